package app.model2;

import k7.KSerializer;
import k7.UnknownFieldException;
import m7.SerialDescriptor;
import n7.CompositeDecoder;
import n7.Decoder;
import o7.GeneratedSerializer;
import o7.IntSerializer;
import o7.PluginExceptionsKt;
import o7.PluginGeneratedSerialDescriptor;
import o7.SerializationConstructorMarker;
import w6.DefaultConstructorMarker;
import w6.Intrinsics;

/**
 * Holds a single required int count.
 */
public final class CountResponse {
    public static final CountResponseCompanion Companion = new CountResponseCompanion(null);
    private final int count;

    public CountResponse(int i, int i2, SerializationConstructorMarker serializationConstructorMarker) {
        // every required field must have been decoded
        if (1 != (i & 1)) {
            PluginExceptionsKt.a(i, 1, CountResponseSerializer.INSTANCE.getDescriptor());
        }
        this.count = i2;
    }

    public static final class CountResponseCompanion {
        private CountResponseCompanion() {
        }

        public CountResponseCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * It always returns the shared serializer instance.
         */
        public final KSerializer<CountResponse> serializer() {
            return CountResponseSerializer.INSTANCE;
        }
    }

    public static final class CountResponseSerializer implements GeneratedSerializer<CountResponse> {
        public static final CountResponseSerializer INSTANCE = new CountResponseSerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.example.app.model.CountResponse", INSTANCE, 1);
            pluginGeneratedSerialDescriptor.m("count", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private CountResponseSerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override // o7.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{IntSerializer.a};
        }

        @Override // o7.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.a(this);
        }

        @Override
        public CountResponse deserialize(Decoder decoder) {
            int i;
            // Defaults to 1 for the branch that reads position 0 directly without tracking; the
            // other branch overwrites it.
            int i2 = 1;
            Intrinsics.e(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoderQ = decoder.q(serialDescriptor);
            if (compositeDecoderQ.i()) {
                i = compositeDecoderQ.k(serialDescriptor, 0);
            } else {
                // If no element with index 0 arrives, i3 stays 0 and the constructor mask check
                // receives 0.
                i = 0;
                int i3 = 0;
                boolean z = true;
                while (z) {
                    int iB = compositeDecoderQ.B(serialDescriptor);
                    if (iB == -1) {
                        z = false;
                    } else {
                        if (iB != 0) {
                            // Only index 0 exists in this descriptor.
                            throw new UnknownFieldException(iB);
                        }
                        i = compositeDecoderQ.k(serialDescriptor, 0);
                        i3 |= 1;
                    }
                }
                i2 = i3;
            }
            compositeDecoderQ.y(serialDescriptor);
            return new CountResponse(i2, i, null);
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CountResponse)) {
            return false;
        }
        return this.count == ((CountResponse) obj).count;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The hash is the count itself, so equal counts give equal hashes, as equals requires.
        return this.count;
    }

    @Override // java.lang.Object
    public String toString() {
        return "CountResponse(count=" + this.count + ")";
    }

    public final int getCount() {
        return this.count;
    }
}

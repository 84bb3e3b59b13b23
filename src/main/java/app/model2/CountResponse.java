/*
 * Holds a single int count and maps it to and from kotlinx.serialization formats through a nested
 * singleton serializer. The static serializer() method and the companion's serializer() both
 * return that singleton, so callers have one entry point. Decoding reads element 0 as an int and
 * records it in a one-bit mask; the marker constructor rejects any input without that bit.
 * Encoding writes the count as element 0.
 */
package app.model2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CountResponse {
    public static final CountResponseCompanion Companion = new CountResponseCompanion(null);

    /**
     * Delegates to the companion, which returns CountResponseSerializer.INSTANCE.
     */
    public static KSerializer<CountResponse> serializer() {
        return Companion.serializer();
    }

    private final int count;

    /**
     * i is the mask of decoded elements and i2 is the count, with bit 1 standing for count.
     * Example: an empty object gives i = 0, and 0 & 1 is 0, so construction throws a missing field
     * exception.
     */
    public CountResponse(int i, int i2, SerializationConstructorMarker serializationConstructorMarker) {
        // every required field must have been decoded
        if (1 != (i & 1)) {
            PluginExceptionsKt.throwMissingFieldException(i, 1, CountResponseSerializer.INSTANCE.getDescriptor());
        }
        this.count = i2;
    }

    public static final class CountResponseCompanion {
        private CountResponseCompanion() {
        }

        public CountResponseCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<CountResponse> serializer() {
            return CountResponseSerializer.INSTANCE;
        }
    }

    public static final class CountResponseSerializer implements GeneratedSerializer<CountResponse> {
        public static final CountResponseSerializer INSTANCE = new CountResponseSerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.example.app.model.CountResponse", INSTANCE, 1);
            pluginGeneratedSerialDescriptor.addElement("count", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private CountResponseSerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{IntSerializer.INSTANCE};
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public CountResponse deserialize(Decoder decoder) {
            int i;
            // i2 starts at 1, the mask for the sequential branch, where count is always read; the
            // unordered branch overwrites it with i3.
            int i2 = 1;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            if (compositeDecoder.decodeSequentially()) {
                i = compositeDecoder.decodeIntElement(serialDescriptor, 0);
            } else {
                // In the unordered branch the count starts at 0 and i3 stays 0 until index 0
                // arrives. A repeated count keeps the last value read, and any index other than 0
                // raises UnknownFieldException.
                i = 0;
                int i3 = 0;
                boolean z = true;
                while (z) {
                    int iB = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (iB == -1) {
                        z = false;
                    } else {
                        if (iB != 0) {
                            throw new UnknownFieldException(iB);
                        }
                        i = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                        i3 |= 1;
                    }
                }
                i2 = i3;
            }
            // The structure is closed before the constructor's mask check runs.
            compositeDecoder.endStructure(serialDescriptor);
            return new CountResponse(i2, i, null);
        }
        @Override
        public void serialize(Encoder encoder, CountResponse value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeIntElement(desc, 0, value.count);
            output.endStructure(desc);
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

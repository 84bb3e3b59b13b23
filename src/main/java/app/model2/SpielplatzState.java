package app.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * This is a single-field wrapper around a name. Equality and hashing depend only on that name.
 */
public final class SpielplatzState {

    public static final Companion Companion = new Companion(null);

    private final String name;

    public static final class Companion {
        private Companion() {
        }

        public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Only bit 1 matters here. Input without "name" leaves mask at 0, and 0 & 1 = 0, so the
     * failure branch runs.
     */
    public SpielplatzState(
            final int mask,
            String name,
            final SerializationConstructorMarker serializationConstructorMarker
    ) {
        // the name field is required
        if (1 != (mask & 1)) {
            PluginExceptionsKt.a(mask, 1, StateSerializer.INSTANCE.getDescriptor());
        }

        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpielplatzState)) return false;
        final SpielplatzState that = (SpielplatzState) other;
        if (!Intrinsics.a(this.name, that.name)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // This matches equals, which compares only the name.
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return "SpielplatzState(name=" + this.name + ")";
    }

    public static final class StateSerializer implements GeneratedSerializer<SpielplatzState> {
        private static final PluginGeneratedSerialDescriptor descriptor;

        public static final StateSerializer INSTANCE;

        private StateSerializer() {
        }

        static {
            final StateSerializer instance = new StateSerializer();
            INSTANCE = instance;
            // The instance comes first because the descriptor is built with it. "name" becomes
            // index 0, the only index the decoder accepts.
            final PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.example.spielplatztreff.model.SpielplatzState", instance, 1);
            serialDescriptor.m("name", false);

            descriptor = serialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            final KSerializer serializer0 = StringSerializer.a;

            return new KSerializer[]{serializer0};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.a(this);
        }

        @Override
        public SpielplatzState deserialize(
                final Decoder decoder) {
            Intrinsics.e(decoder, "decoder");

            final SerialDescriptor serialDesc = getDescriptor();

            final CompositeDecoder output = decoder.q(serialDesc);

            final boolean shouldDecodeSequentially = output.i();

            String name;
            int mask;

            // The one field is read directly and mask is set to 1, so the constructor check
            // passes.
            if (shouldDecodeSequentially) {
                name = output.m(serialDesc, 0);
                mask = 1;
            } else {
                name = null;
                mask = 0;

                boolean item = true;
                // The loop runs until -1. Index 0 is the only known field, and anything else
                // throws UnknownFieldException. A second "name" replaces the first.
                while (item) {
                    int item2 = output.B(serialDesc);

                    switch (item2) {
                        case -1:
                            item = false;
                            break;
                        case 0:
                            name = output.m(serialDesc, 0);

                            mask |= 1;
                            break;
                        default:
                            throw new UnknownFieldException(item2);
                    }
                }
            }

            output.y(serialDesc);
            return new SpielplatzState(mask, name, null);
        }
    }
}

/*
 * Wraps one required String name with a serializer that encodes it as element 0. Decoding reads
 * the name directly when the format guarantees ordered, complete input. Otherwise it loops over
 * element indices and sets bit 1 of a mask when the name is seen. The mask constructor throws
 * MissingFieldException when that bit is clear, so every decoded object has a name. Code reaches
 * the serializer through StateSerializer.INSTANCE.
 */
package app.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class SpielplatzState {

    public static final Companion Companion = new Companion(null);

    /**
     * Immutable, and set only by the mask constructor.
     */
    private final String name;

    public static final class Companion {
        private Companion() {
        }

        public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public SpielplatzState(
            final int mask,
            String name,
            final SerializationConstructorMarker serializationConstructorMarker
    ) {
        // the name field is required
        if (1 != (mask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 1, StateSerializer.INSTANCE.getDescriptor());
        }

        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpielplatzState)) return false;
        final SpielplatzState that = (SpielplatzState) other;
        if (!Intrinsics.areEqual(this.name, that.name)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // name is dereferenced directly. Objects built by deserialize always have a non-null name,
        // because decodeStringElement returns one and the mask check rejects input without it.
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
            // A single element, declared non-optional, so input lacking name fails rather than
            // falling back to a default.
            final PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.example.spielplatztreff.model.SpielplatzState", instance, 1);
            serialDescriptor.addElement("name", false);

            descriptor = serialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public SpielplatzState deserialize(
                final Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");

            final SerialDescriptor serialDesc = getDescriptor();

            final CompositeDecoder input = decoder.beginStructure(serialDesc);

            String name;
            int mask;

            // The sequential path sets the mask to 1 immediately because name is always read
            // there.
            if (input.decodeSequentially()) {
                name = input.decodeStringElement(serialDesc, 0);
                mask = 1;
            } else {
                name = null;
                mask = 0;

                boolean decoding = true;
                while (decoding) {
                    // The decoder returns -1 at the end of the object. Any index other than 0 or
                    // -1 throws UnknownFieldException, and a repeated name overwrites the earlier
                    // one.
                    int index = input.decodeElementIndex(serialDesc);

                    switch (index) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            name = input.decodeStringElement(serialDesc, 0);

                            mask |= 1;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // endStructure closes the object before the mask check. For example, {} leaves name
            // null and the mask at 0, so the constructor throws.
            input.endStructure(serialDesc);
            return new SpielplatzState(mask, name, null);
        }
        @Override
        public void serialize(Encoder encoder, SpielplatzState value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // The name is always written and never skipped, so the output decodes back through the
            // required-field check.
            output.encodeStringElement(desc, 0, value.name);
            output.endStructure(desc);
        }
    }
}

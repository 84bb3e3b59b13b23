/*
 * Wraps a single boolean status and serializes it with kotlinx.serialization through the nested
 * Serializer. The deserializer reads the one element and records its presence in bit 1. The
 * constructor throws if that bit is missing, so an absent status never turns into false. The
 * companion and the static serializer() both hand out the shared Serializer.INSTANCE, and equals
 * and hashCode depend on the flag alone.
 */
package app.model2;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.Decoder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Status response model holding a single status flag
 */
public final class StatusResponse {
    public static final class Serializer implements GeneratedSerializer<StatusResponse> {
        public static final StatusResponse.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        private Serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            // A single element, a non-nullable boolean.
            return new KSerializer[]{BooleanSerializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public StatusResponse deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            boolean status;
            int seenFields;
            // Sequential mode reads element 0 directly and marks it seen with mask 1.
            if (compositeDecoder.decodeSequentially()) {
                status = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
                seenFields = 1;
            } else {
                // false only makes the local definitely assigned. If element 0 never arrives, the
                // bit stays clear and the constructor throws before this value is used.
                status = false;
                seenFields = 0;
                boolean decoding = true;
                while (decoding) {
                    // Loops until -1; a repeated status element overwrites the earlier value.
                    int elementIndex = compositeDecoder.decodeElementIndex(serialDescriptor);
                    switch (elementIndex) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            status = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
                            seenFields |= 1;
                            break;
                        default:
                            // Only index 0 exists, so any other index is rejected.
                            throw new UnknownFieldException(elementIndex);
                    }
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // Example: an empty object leaves mask 0. Then 0 & 1 = 0, which is not 1, so the
            // constructor throws.
            return new StatusResponse(seenFields, status, null);
        }
        @Override
        public void serialize(Encoder encoder, StatusResponse value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // Writes the flag at index 0 between the begin and end of the structure.
            output.encodeBooleanElement(desc, 0, value.status);
            output.endStructure(desc);
        }

        static {
            INSTANCE = new StatusResponse.Serializer();
            // One element, flagged as required, matching the mask 1 in the constructor.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.model.StatusResponse", StatusResponse.Serializer.INSTANCE, 1);
            pluginGeneratedSerialDescriptor.addElement("status", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the shared serializer instance; the static serializer() on the outer class
         * delegates here.
         */
        public final KSerializer<StatusResponse> serializer() {
            return StatusResponse.Serializer.INSTANCE;
        }
    }

    private final boolean status;
    public static final StatusResponse.Companion Companion = new StatusResponse.Companion(null);

    /**
     * A static entry point so callers can reach the serializer without going through the Companion
     * field.
     */
    public static KSerializer<StatusResponse> serializer() {
        return Companion.serializer();
    }

    public StatusResponse(int seenFields, boolean status, SerializationConstructorMarker serializationConstructorMarker) {
        // the status field is required
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, StatusResponse.Serializer.INSTANCE.getDescriptor());
        }
        this.status = status;
    }

    public final boolean getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        return "StatusResponse(status=" + this.status + ')';
    }

    @Override
    public int hashCode() {
        // true hashes to 1 and false to 0, consistent with equals comparing the flag only.
        return this.status ? 1 : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StatusResponse)) {
            return false;
        }
        StatusResponse other = (StatusResponse) obj;
        return this.status == other.status;
    }
}

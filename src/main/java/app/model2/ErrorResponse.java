/*
 * Holds a boolean status and a message string that are encoded and decoded with
 * kotlinx.serialization, and compares instances by both values. The nested serializer reads the
 * two elements either in one fixed order or by index in any order. It records each element it
 * reads as a bit in a mask and passes that mask to the four-argument constructor, which rejects
 * input unless both bits are set. The serializer's static initializer builds the descriptor whose
 * element order (status at 0, message at 1) every encode and decode call depends on, and the
 * companion hands out that single serializer instance.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class ErrorResponse {
    /**
     * Single companion instance; its serializer() method is how callers get the serializer for
     * this type.
     */
    public static final ErrorResponse.Companion Companion = new ErrorResponse.Companion(null);
    private final boolean status;
    private final String message;

    public final String getMessage() {
        return this.message;
    }

    /**
     * deserialize calls this constructor after decoding, passing the collected mask and null for
     * the marker argument.
     */
    public ErrorResponse(int mask, boolean status, String message, SerializationConstructorMarker serializationConstructorMarker) {
        super();
        // Each bit of the mask marks a decoded field; both fields are required.
        if (3 != (mask & 3)) {
            // Example: a payload with only status gives mask 1, and 1 & 3 = 1, which is not 3, so
            // a missing-field error naming message is raised using the descriptor's element names.
            PluginExceptionsKt.throwMissingFieldException(mask, 3, ErrorResponse.ErrorResponseSerializer.INSTANCE.getDescriptor());
        }
        this.status = status;
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ErrorResponse)) {
            return false;
        } else {
            ErrorResponse that = (ErrorResponse) other;
            if (this.status != that.status) {
                return false;
            } else {
                // Intrinsics.areEqual treats two nulls as equal and otherwise defers to
                // String.equals.
                return Intrinsics.areEqual(this.message, that.message) ? true : false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Booleans hash as 1 or 0; e.g. status true with message "a" (hash 97) gives 1 * 31 + 97 =
        // 128.
        int statusHash = this.status ? 1 : 0;
        if (statusHash != 0) {
            statusHash = 1;
        }

        return statusHash * 31 + this.message.hashCode();
    }

    @Override
    public String toString() {
        return "ErrorResponse(status=" + this.status + ", message=" + this.message + ')';
    }

    /**
     * Stateless serializer kept as the singleton INSTANCE; the private constructor leaves the
     * static initializer as the only place one is created.
     */
    public static final class ErrorResponseSerializer implements GeneratedSerializer<ErrorResponse> {
        public static final ErrorResponse.ErrorResponseSerializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        private ErrorResponseSerializer() {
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
        public KSerializer<?>[] childSerializers() {
            // One serializer per element in descriptor index order: boolean for status, string for
            // message.
            return new KSerializer[]{BooleanSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public ErrorResponse deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            // beginStructure is paired with endStructure below, and elements are read through the
            // composite decoder between the two calls.
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int __mask = 0;
            boolean status = false;
            String message = null;
            int index;
            // Formats that report sequential decoding supply every element in index order, so both
            // are read directly and the mask is set to all bits (3).
            if (input.decodeSequentially()) {
                status = input.decodeBooleanElement(descriptor, 0);
                message = input.decodeStringElement(descriptor, 1);
                __mask = 3;
            } else {
                for (int loop = 1; loop != 0; ) {
                    // decodeElementIndex returns the next element's index, or -1 once the
                    // structure is exhausted, which ends the loop.
                    index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            loop = 0;
                            break;
                        case 0:
                            // A repeated key overwrites the earlier value, and the mask bit is set
                            // either way.
                            status = input.decodeBooleanElement(descriptor, 0);
                            __mask |= 1;
                            break;
                        case 1:
                            message = input.decodeStringElement(descriptor, 1);
                            __mask |= 2;
                            break;
                        default:
                            // An index outside 0..1 makes the whole decode fail instead of
                            // skipping the element.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(descriptor);
            // The constructor, not this method, decides whether the collected mask is complete.
            return new ErrorResponse(__mask, status, message, null);
        }
        @Override
        public void serialize(Encoder encoder, ErrorResponse value) {
            // Writes both elements unconditionally, in the index order the descriptor declares.
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeBooleanElement(desc, 0, value.status);
            output.encodeStringElement(desc, 1, value.message);
            output.endStructure(desc);
        }

        static {
            // INSTANCE is assigned before the descriptor is built because the descriptor
            // constructor takes the serializer; the element count 2 must match the addElement
            // calls.
            ErrorResponse.ErrorResponseSerializer serializer = new ErrorResponse.ErrorResponseSerializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.model.ErrorResponse", serializer, 2);
            // The false flag marks each element as required; the names are the keys formats read
            // and write.
            serialDescriptor.addElement("status", false);
            serialDescriptor.addElement("message", false);
            descriptor = serialDescriptor;
        }
    }

    public static final class Companion {
        public final KSerializer<ErrorResponse> serializer() {
            return ErrorResponse.ErrorResponseSerializer.INSTANCE;
        }

        private Companion() {
        }

        /**
         * Public constructor used by the static Companion field; the marker is ignored and only
         * tells it apart from the private no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

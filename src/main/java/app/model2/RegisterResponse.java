/*
 * Carries the outcome of a registration call: a required boolean status and an optional nested
 * RegisterErrorResponse, converted through kotlinx.serialization. Serializer.deserialize reads the
 * two elements and tracks which ones appeared in a presence mask. The marker constructor then
 * requires status and sets errors to null when it is missing. Companion.serializer() hands out the
 * same serializer singleton. serialize writes errors through the nullable path with
 * RegisterErrorResponse's serializer.
 */
package app.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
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

public final class RegisterResponse {
    public static final RegisterResponse.Companion Companion = new RegisterResponse.Companion((DefaultConstructorMarker)null);
    private final boolean status;
    private final RegisterErrorResponse errors;

    // Used by the serializer: each set bit in seen marks a property that was decoded.
    public RegisterResponse(int seen, boolean status, RegisterErrorResponse errors, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 1 stands for status. If it is clear, the required element was missing and
        // throwMissingFieldException reports it against this class's descriptor.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, Serializer.INSTANCE.getDescriptor());
        }
        this.status = status;
        // A missing errors element leaves the property null, so getErrors() returns null for such
        // input.
        if ((seen & 2) == 0) {
            this.errors = null;
        } else {
            this.errors = errors;
        }
    }

    public final boolean getStatus() {
        return this.status;
    }

    public final RegisterErrorResponse getErrors() {
        return this.errors;
    }

    @Override
    public String toString() {
        return "RegisterRepsonse(status=" + this.status + ", errors=" + this.errors + ")";
    }

    @Override
    public int hashCode() {
        // true maps to 1 and false to 0. The check below only sets the nonzero case back to 1.
        int result = this.status ? 1 : 0;
        if (result != 0) {
            result = 1;
        }

        RegisterErrorResponse errors = this.errors;
        // A null errors adds 0. For example, status true with no errors gives 1 * 31 + 0 = 31.
        result = result * 31 + (errors == null ? 0 : errors.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RegisterResponse)) {
            return false;
        } else {
            RegisterResponse that = (RegisterResponse)other;
            // status is compared as a primitive first. errors is then compared with areEqual,
            // which treats two nulls as equal.
            if (this.status != that.status) {
                return false;
            } else {
                return Intrinsics.areEqual(this.errors, that.errors);
            }
        }
    }

    public static final class Companion {
        /**
         * Returns the shared singleton instead of creating a serializer per call.
         */
        public final KSerializer<RegisterResponse> serializer() {
            return RegisterResponse.Serializer.INSTANCE;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class Serializer implements GeneratedSerializer<RegisterResponse> {
        public static final RegisterResponse.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // errors uses a nullable wrapper around RegisterErrorResponse's serializer, so an
            // encoded null is accepted for that element.
            return new KSerializer[]{BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(RegisterErrorResponse.Serializer.INSTANCE)};
        }

        @Override
        public RegisterResponse deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder dec = decoder.beginStructure(descriptor);
            boolean flag = true;
            int seen = 0;
            boolean status = false;
            RegisterErrorResponse errors = null;
            // In sequential mode both elements are read in order and the mask is set to 3, meaning
            // both bits are present.
            if (dec.decodeSequentially()) {
                status = dec.decodeBooleanElement(descriptor, 0);
                errors = dec.decodeNullableSerializableElement(descriptor, 1, RegisterErrorResponse.Serializer.INSTANCE, null);
                seen = 3;
            } else {
                while(flag) {
                    int index = dec.decodeElementIndex(descriptor);
                    switch(index) {
                        case -1:
                            flag = false;
                            break;
                        case 0:
                            status = dec.decodeBooleanElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            // The value read so far is passed as the previous value, in case the
                            // element occurs more than once.
                            errors = dec.decodeNullableSerializableElement(descriptor, 1, RegisterErrorResponse.Serializer.INSTANCE, errors);
                            seen |= 2;
                            break;
                        default:
                            // Only indices 0 and 1 exist, so any other index aborts decoding.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            dec.endStructure(descriptor);
            return new RegisterResponse(seen, status, errors, (SerializationConstructorMarker)null);
        }
        @Override
        public void serialize(Encoder encoder, RegisterResponse value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeBooleanElement(desc, 0, value.status);
            // The nullable path lets a null errors reach the encoder as null instead of going into
            // RegisterErrorResponse's serializer.
            output.encodeNullableSerializableElement(desc, 1, RegisterErrorResponse.Serializer.INSTANCE, value.errors);
            output.endStructure(desc);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        private Serializer() {
        }

        static {
            RegisterResponse.Serializer serializer = new RegisterResponse.Serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.example.spielplatztreff.model.RegisterRepsonse", serializer, 2);
            // status is registered as required (false) and errors as optional (true). These flags
            // match the checks on the mask in the constructor.
            serialDescriptor.addElement("status", false);
            serialDescriptor.addElement("errors", true);
            descriptor = serialDescriptor;
        }
    }
}

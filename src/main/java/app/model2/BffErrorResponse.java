/*
 * Carries an int status and a String error message, both required, through a serializer that maps
 * them to elements 0 and 1. deserialize reads the values in any order and sets bit 1 for status
 * and bit 2 for error as each arrives. The mask constructor then throws MissingFieldException
 * unless both bits are set. serialize always writes both elements in index order. The Companion
 * and the static serializer() hand out the single BffErrorResponseSerializer instance, which is
 * built once in its static block.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class BffErrorResponse {

    public static final Companion Companion = new Companion(null);

    public static KSerializer<BffErrorResponse> serializer() {
        return Companion.serializer();
    }

    private final int status;

    /**
     * Left null only while decoding. decodeStringElement yields a non-null String, and the mask
     * check stops an object from being built when error was never read.
     */
    private final String error;

    public static final class Companion {
        private Companion() {
        }

        public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
            this();

        }

        public KSerializer<BffErrorResponse> serializer() {
            return BffErrorResponseSerializer.INSTANCE;
        }
    }

    public BffErrorResponse(
            final int mask,
            final int status,
            String error,
            final SerializationConstructorMarker serializationConstructorMarker
    ) {
        // both fields are required
        if (3 != (mask & 3)) {
            // Example: input with only status gives mask 1, and 1 & 3 is 1, not 3, so this throws
            // with the descriptor naming error as missing.
            PluginExceptionsKt.throwMissingFieldException(mask, 3, BffErrorResponseSerializer.INSTANCE.getDescriptor());
        }

        this.status = status;
        this.error = error;
    }

    public String getError() {
        return this.error;
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof BffErrorResponse)) return false;
        final BffErrorResponse that = (BffErrorResponse) object;
        if (this.status != that.status) return false;
        // Intrinsics.areEqual is an equals that tolerates null, so the comparison stays defined
        // even when error is null.
        return Intrinsics.areEqual(this.error, that.error);
    }

    @Override
    public int hashCode() {
        int result = this.status;
        // Combines status and then error with the multiplier 31. error is dereferenced here, so it
        // must be non-null, which holds for every decoded object.
        result = 31 * result + this.error.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "BffErrorResponse(status=" + this.status + ", error=" + this.error + ")";
    }

    public static final class BffErrorResponseSerializer implements GeneratedSerializer<BffErrorResponse> {
        private static final PluginGeneratedSerialDescriptor descriptor;

        public static final BffErrorResponseSerializer INSTANCE;

        private BffErrorResponseSerializer() {
        }

        static {
            final BffErrorResponseSerializer instance = new BffErrorResponseSerializer();
            INSTANCE = instance;
            // The element count 2 must match the two addElement calls. Their order fixes the
            // indices 0 and 1 that deserialize and serialize use.
            final PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.example.spielplatztreff.model.BffErrorResponse", instance, 2);
            serialDescriptor.addElement("status", false);
            serialDescriptor.addElement("error", false);
            descriptor = serialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The serializers are listed in element-index order: status first, then error.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public BffErrorResponse deserialize(
                final Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");

            final SerialDescriptor serialDesc = getDescriptor();

            int mask;
            int status;
            String error;
            final CompositeDecoder input = decoder.beginStructure(serialDesc);

            if (input.decodeSequentially()) {
                status = input.decodeIntElement(serialDesc, 0);
                error = input.decodeStringElement(serialDesc, 1);
                mask = 3;
            } else {
                mask = 0;
                status = 0;
                // The null and 0 values are placeholders. Any element that never arrives keeps its
                // placeholder, and its mask bit stays clear.
                error = null;

                boolean decoding = true;
                while (decoding) {
                    // The decoder returns -1 at the end of the object, and indices above 1 throw
                    // UnknownFieldException. A repeated key overwrites the earlier value and
                    // leaves the mask unchanged.
                    final int index = input.decodeElementIndex(serialDesc);

                    switch (index) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            status = input.decodeIntElement(serialDesc, 0);

                            mask |= 1;
                            break;
                        case 1:
                            error = input.decodeStringElement(serialDesc, 1);

                            mask |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(serialDesc);
            return new BffErrorResponse(mask, status, error, null);
        }
        @Override
        public void serialize(Encoder encoder, BffErrorResponse value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeIntElement(desc, 0, value.status);
            output.encodeStringElement(desc, 1, value.error);
            output.endStructure(desc);
        }
    }

}

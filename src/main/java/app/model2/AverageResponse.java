/*
 * Holds a single double average that kotlinx.serialization can read from and write to any format.
 * Decoding goes through AverageResponseSerializer.deserialize, which collects the value and a bit
 * mask of the fields it has seen, then passes both to the mask constructor, which rejects input
 * where average never appeared. Encoding writes the one element back at index 0. The Companion and
 * the static serializer() both return the shared serializer singleton, so callers pass that to a
 * format rather than building their own.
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
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

public final class AverageResponse {

    public static final Companion Companion = new Companion(null);

    public static KSerializer<AverageResponse> serializer() {
        return Companion.serializer();
    }

    /**
     * Immutable, and set only through the mask constructor, which is the only constructor in this
     * class.
     */
    private final double average;

    public double getAverage() {
        return this.average;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof AverageResponse)) return false;
        final AverageResponse that = (AverageResponse) object;
        // Double.compare is used rather than ==, so NaN equals NaN while 0.0 and -0.0 stay
        // different; this matches Double.hashCode, so equal objects hash alike.
        return Double.compare(this.average, that.average) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.average);
    }

    @Override
    public String toString() {
        return "AverageResponse(average=" + this.average + ")";
    }

    public static final class AverageResponseSerializer implements GeneratedSerializer<AverageResponse> {
        private static final PluginGeneratedSerialDescriptor descriptor;

        public static final AverageResponseSerializer INSTANCE;

        private AverageResponseSerializer() {
        }

        static {
            final AverageResponseSerializer instance = new AverageResponseSerializer();
            INSTANCE = instance;
            // The last argument is the element count and must match the addElement calls below.
            // The false flag marks average as not optional, so input without it fails to decode.
            final PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.example.spielplatztreff.model.AverageResponse", instance, 1);
            serialDescriptor.addElement("average", false);
            descriptor = serialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{DoubleSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public AverageResponse deserialize(
                final Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");

            final SerialDescriptor serialDesc = getDescriptor();

            int mask;
            double average;
            final CompositeDecoder input = decoder.beginStructure(serialDesc);

            // Formats that promise every element in declared order skip the index loop. The mask
            // is set to 1 at once because average is always read on that path.
            if (input.decodeSequentially()) {
                average = input.decodeDoubleElement(serialDesc, 0);
                mask = 1;
            } else {
                mask = 0;
                average = 0.0;

                boolean decoding = true;
                while (decoding) {
                    // The decoder returns -1 when the object ends. Any index other than 0 means
                    // the input names an element this descriptor lacks, so UnknownFieldException
                    // is thrown.
                    int index = input.decodeElementIndex(serialDesc);

                    switch (index) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            average = input.decodeDoubleElement(serialDesc, 0);

                            mask |= 1;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // endStructure closes the object before construction. The constructor then throws if
            // bit 1 is clear; for example, an empty object leaves the mask at 0, and 0 & 1 is not
            // 1.
            input.endStructure(serialDesc);
            return new AverageResponse(mask, average, null);
        }
        @Override
        public void serialize(Encoder encoder, AverageResponse value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeDoubleElement(desc, 0, value.average);
            output.endStructure(desc);
        }
    }

    public AverageResponse(
            final int mask,
            final double average,
            final SerializationConstructorMarker serializationConstructorMarker
    ) {
        // the average field is required
        if (1 != (mask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 1, AverageResponseSerializer.INSTANCE.getDescriptor());
        }

        this.average = average;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public KSerializer<AverageResponse> serializer() {
            return AverageResponseSerializer.INSTANCE;
        }
    }
}

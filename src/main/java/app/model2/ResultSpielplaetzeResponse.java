/*
 * Wraps a set of ResultSpielplatz entries under one required element, playgrounds, and converts it
 * through kotlinx.serialization. Decoding reads that element as a LinkedHashSet, with
 * ResultSpielplatz.Serializer handling each entry. The marker constructor then throws if the
 * element was never seen. Companion.serializer() returns the same singleton serializer used here,
 * and equals and hashCode delegate to the set.
 */
package app.model2;

import java.util.Set;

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
import kotlinx.serialization.internal.LinkedHashSetSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

public final class ResultSpielplaetzeResponse {
    public static final ResultSpielplaetzeResponse.Companion Companion = new ResultSpielplaetzeResponse.Companion((DefaultConstructorMarker)null);
    private final Set<ResultSpielplatz> playgrounds;

    // Used by the serializer: each set bit in seen marks a property that was decoded.
    public ResultSpielplaetzeResponse(int seen, Set<ResultSpielplatz> playgrounds, SerializationConstructorMarker serializationConstructorMarker) {
        // There is only one element, so mask 1 is both the required set and the full set. If the
        // element is missing, the missing-field exception is thrown and no instance is created.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, Serializer.INSTANCE.getDescriptor());
        }
        this.playgrounds = playgrounds;
    }

    public final Set<ResultSpielplatz> getPlaygrounds() {
        return this.playgrounds;
    }

    @Override
    public String toString() {
        return "ResultSpielplaetzeResponse(playgrounds=" + this.playgrounds + ")";
    }

    @Override
    public int hashCode() {
        // Delegates to the set's hash, which under the Set contract is the sum of its element
        // hashes, so entry order does not change it.
        return this.playgrounds.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ResultSpielplaetzeResponse)) {
            return false;
        } else {
            ResultSpielplaetzeResponse that = (ResultSpielplaetzeResponse)other;
            // Set equality ignores iteration order, so two responses with the same entries in a
            // different order are equal.
            return Intrinsics.areEqual(this.playgrounds, that.playgrounds);
        }
    }

    public static final class Companion {
        public final KSerializer<ResultSpielplaetzeResponse> serializer() {
            return ResultSpielplaetzeResponse.Serializer.INSTANCE;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class Serializer implements GeneratedSerializer<ResultSpielplaetzeResponse> {
        public static final ResultSpielplaetzeResponse.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // A new LinkedHashSetSerializer is built on every call. It keeps entries in input
            // order and collapses entries that ResultSpielplatz.equals treats as the same.
            return new KSerializer[]{new LinkedHashSetSerializer<>(ResultSpielplatz.Serializer.INSTANCE)};
        }

        @Override
        public ResultSpielplaetzeResponse deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder dec = decoder.beginStructure(descriptor);
            boolean flag = true;
            int seen = 0;
            Set<ResultSpielplatz> playgrounds = null;
            if (dec.decodeSequentially()) {
                // Sequential formats deliver the single element directly, so the mask is set to 1
                // without looping.
                playgrounds = (Set) dec.decodeSerializableElement(descriptor, 0, new LinkedHashSetSerializer<>(ResultSpielplatz.Serializer.INSTANCE), null);
                seen = 1;
            } else {
                while(flag) {
                    int index = dec.decodeElementIndex(descriptor);
                    switch(index) {
                        case -1:
                            flag = false;
                            break;
                        case 0:
                            // The set read so far is passed as the previous value, in case
                            // playgrounds appears more than once.
                            playgrounds = (Set) dec.decodeSerializableElement(descriptor, 0, new LinkedHashSetSerializer<>(ResultSpielplatz.Serializer.INSTANCE), playgrounds);
                            seen |= 1;
                            break;
                        default:
                            // Index 0 is the only valid element, so any other index aborts
                            // decoding.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            dec.endStructure(descriptor);
            return new ResultSpielplaetzeResponse(seen, playgrounds, (SerializationConstructorMarker)null);
        }
        @Override
        public void serialize(Encoder encoder, ResultSpielplaetzeResponse value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // Encodes with a newly built set serializer of the same kind used for decoding.
            // Entries are written in the set's iteration order.
            output.encodeSerializableElement(desc, 0, new LinkedHashSetSerializer<>(ResultSpielplatz.Serializer.INSTANCE), value.playgrounds);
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
            ResultSpielplaetzeResponse.Serializer serializer = new ResultSpielplaetzeResponse.Serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.example.spielplatztreff.model.ResultSpielplaetzeResponse", serializer, 1);
            // playgrounds is registered as required (false), which matches the missing-field check
            // in the constructor.
            serialDescriptor.addElement("playgrounds", false);
            descriptor = serialDescriptor;
        }
    }
}

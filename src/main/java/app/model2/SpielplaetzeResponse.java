/*
 * Wraps a set of Playground entries under one required element, playgrounds, and converts it
 * through kotlinx.serialization. The static serializer() forwards to Companion.serializer(), which
 * returns the nested Serializer singleton. That serializer reads and writes the set with a
 * LinkedHashSetSerializer built around Playground.PlaygroundSerializer. Decoding records whether
 * the element appeared, and the marker constructor throws if it did not. equals and hashCode
 * delegate to the set.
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

public final class SpielplaetzeResponse {
    public static final SpielplaetzeResponse.Companion Companion = new SpielplaetzeResponse.Companion((DefaultConstructorMarker)null);

    /**
     * Static entry point, so callers can get the serializer without going through the Companion
     * field. It returns the same singleton.
     */
    public static KSerializer<SpielplaetzeResponse> serializer() {
        return Companion.serializer();
    }

    private final Set<Playground> playgrounds;

    // Used by the serializer: each set bit in seen marks a property that was decoded.
    public SpielplaetzeResponse(int seen, Set<Playground> playgrounds, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 1 is the only element. If it is clear, the required playgrounds element was missing
        // and the missing-field exception is thrown.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, Serializer.INSTANCE.getDescriptor());
        }
        this.playgrounds = playgrounds;
    }

    public final Set<Playground> getPlaygrounds() {
        return this.playgrounds;
    }

    @Override
    public String toString() {
        return "SpielplaetzeResponse(playgrounds=" + this.playgrounds + ")";
    }

    @Override
    public int hashCode() {
        // Delegates to the set's hash, which is the sum of the element hashes and so does not
        // depend on entry order.
        return this.playgrounds.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SpielplaetzeResponse)) {
            return false;
        } else {
            SpielplaetzeResponse that = (SpielplaetzeResponse)other;
            // Set equality ignores order, so only the membership of entries decides the result.
            return Intrinsics.areEqual(this.playgrounds, that.playgrounds);
        }
    }

    public static final class Companion {
        public final KSerializer<SpielplaetzeResponse> serializer() {
            return SpielplaetzeResponse.Serializer.INSTANCE;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class Serializer implements GeneratedSerializer<SpielplaetzeResponse> {
        public static final SpielplaetzeResponse.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // A new set serializer is built on each call. It keeps entries in input order and
            // merges entries that Playground's equals treats as the same.
            return new KSerializer[]{new LinkedHashSetSerializer<>(Playground.PlaygroundSerializer.INSTANCE)};
        }

        @Override
        public SpielplaetzeResponse deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder dec = decoder.beginStructure(descriptor);
            boolean flag = true;
            int seen = 0;
            Set<Playground> playgrounds = null;
            // Sequential formats deliver the single element directly, so the mask is set to 1
            // without looping.
            if (dec.decodeSequentially()) {
                playgrounds = (Set) dec.decodeSerializableElement(descriptor, 0, new LinkedHashSetSerializer<>(Playground.PlaygroundSerializer.INSTANCE), null);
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
                            // playgrounds occurs more than once.
                            playgrounds = (Set) dec.decodeSerializableElement(descriptor, 0, new LinkedHashSetSerializer<>(Playground.PlaygroundSerializer.INSTANCE), playgrounds);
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
            return new SpielplaetzeResponse(seen, playgrounds, (SerializationConstructorMarker)null);
        }
        @Override
        public void serialize(Encoder encoder, SpielplaetzeResponse value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // Writes the set with a newly built serializer of the same kind used for decoding, in
            // the set's iteration order.
            output.encodeSerializableElement(desc, 0, new LinkedHashSetSerializer<>(Playground.PlaygroundSerializer.INSTANCE), value.playgrounds);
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
            SpielplaetzeResponse.Serializer serializer = new SpielplaetzeResponse.Serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.example.spielplatztreff.model.SpielplaetzeResponse", serializer, 1);
            // playgrounds is registered as required (false), which matches the missing-field check
            // in the constructor.
            serialDescriptor.addElement("playgrounds", false);
            descriptor = serialDescriptor;
        }
    }
}

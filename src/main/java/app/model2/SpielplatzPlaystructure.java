/*
 * Holds four required values (an int id, a String name, a BigInteger multiplier and an int rank)
 * together with the serializer that reads and writes them as elements 0 to 3. During decoding each
 * element sets its own mask bit, worth 1, 2, 4 and 8, and the mask constructor then demands all
 * four, a total of 15. The multiplier goes through BigIntegerSerializer, so the encoded form holds
 * it as a decimal string rather than a number. Code outside this class reaches the serializer
 * through PlaystructureSerializer.INSTANCE.
 */
package app.model2;

import java.math.BigInteger;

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

public final class SpielplatzPlaystructure {

    public static final Companion Companion = new Companion(null);

    private final int id;

    private final String name;

    /**
     * Arbitrary precision keeps values past Long.MAX_VALUE exact. The value is compared and hashed
     * by BigInteger's own equals and hashCode.
     */
    private final BigInteger multiplier;

    private final int rank;

    public static final class Companion {
        private Companion() {
        }

        public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public SpielplatzPlaystructure(
            final int mask,
            final int id,
            String name,
            final BigInteger multiplier,
            final int rank,
            final SerializationConstructorMarker serializationConstructorMarker
    ) {
        // all four fields are required
        if (15 != (mask & 15)) {
            // Example: id, name and rank present but multiplier absent gives 1|2|8 = 11, and 11 &
            // 15 is 11, not 15, so this throws.
            PluginExceptionsKt.throwMissingFieldException(mask, 15, PlaystructureSerializer.INSTANCE.getDescriptor());
        }

        this.id = id;
        this.name = name;
        this.multiplier = multiplier;
        this.rank = rank;
    }

    public int getId() {
        return this.id;
    }

    public BigInteger getMultiplier() {
        return this.multiplier;
    }

    public String getName() {
        return this.name;
    }

    public int getRank() {
        return this.rank;
    }

    @Override
    public boolean equals(Object other2) {
        if (this == other2) return true;
        if (!(other2 instanceof SpielplatzPlaystructure)) return false;
        final SpielplatzPlaystructure that = (SpielplatzPlaystructure) other2;
        if (this.id != that.id) return false;
        if (!Intrinsics.areEqual(this.name, that.name)) return false;
        // BigInteger equality compares numeric value, so the same number decoded twice compares
        // equal.
        if (!Intrinsics.areEqual(this.multiplier, that.multiplier)) return false;
        return this.rank == that.rank;
    }

    @Override
    public int hashCode() {
        int result = this.id;
        // Fields are combined in declaration order with the multiplier 31. name and multiplier are
        // dereferenced, so both must be non-null, which holds for objects that pass the mask
        // check.
        result = 31 * result + this.name.hashCode();
        result = 31 * result + this.multiplier.hashCode();
        result = 31 * result + this.rank;
        return result;
    }

    @Override
    public String toString() {
        return "SpielplatzPlaystructure(id=" + this.id + ", name=" + this.name + ", multiplier=" + this.multiplier + ", rank=" + this.rank + ")";
    }

    public static final class PlaystructureSerializer implements GeneratedSerializer<SpielplatzPlaystructure> {
        private static final PluginGeneratedSerialDescriptor descriptor;

        public static final PlaystructureSerializer INSTANCE;

        private PlaystructureSerializer() {
        }

        static {
            final PlaystructureSerializer instance = new PlaystructureSerializer();
            INSTANCE = instance;
            // The element count 4 matches the four addElement calls, and their order fixes the
            // indices used throughout this serializer.
            final PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.example.spielplatztreff.model.SpielplatzPlaystructure", instance, 4);
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("name", false);
            serialDescriptor.addElement("multiplier", false);
            serialDescriptor.addElement("rank", false);

            descriptor = serialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The third slot is BigIntegerSerializer, so the descriptor tree reports multiplier as
            // a string primitive.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, BigIntegerSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public SpielplatzPlaystructure deserialize(
                final Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");

            final SerialDescriptor serialDesc = getDescriptor();

            final CompositeDecoder input = decoder.beginStructure(serialDesc);

            int mask;
            int id;
            String name;
            // Declared as Object because decodeSerializableElement returns an untyped value; it is
            // cast back to BigInteger when the object is constructed.
            Object multiplier;
            int rank;

            if (input.decodeSequentially()) {
                id = input.decodeIntElement(serialDesc, 0);
                name = input.decodeStringElement(serialDesc, 1);
                // null is passed as the previous value because nothing has been read yet on the
                // sequential path.
                multiplier = input.decodeSerializableElement(serialDesc, 2, BigIntegerSerializer.INSTANCE, null);
                rank = input.decodeIntElement(serialDesc, 3);
                mask = 15;
            } else {
                mask = 0;
                id = 0;
                name = null;
                multiplier = null;
                rank = 0;

                boolean decoding = true;
                while (decoding) {
                    int index = input.decodeElementIndex(serialDesc);

                    switch (index) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            id = input.decodeIntElement(serialDesc, 0);

                            mask |= 1;
                            break;
                        case 1:
                            name = input.decodeStringElement(serialDesc, 1);

                            mask |= 2;
                            break;
                        case 2:
                            // The current multiplier is passed as the previous value, so the
                            // format decides how a repeated key replaces it.
                            multiplier = input.decodeSerializableElement(serialDesc, 2, BigIntegerSerializer.INSTANCE, multiplier);

                            mask |= 4;
                            break;
                        case 3:
                            rank = input.decodeIntElement(serialDesc, 3);

                            mask |= 8;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(serialDesc);
            // A cast of null succeeds, so a missing multiplier reaches the constructor, whose mask
            // check throws before any field is stored.
            return new SpielplatzPlaystructure(mask, id, name, (BigInteger) multiplier, rank, null);
        }
        @Override
        public void serialize(Encoder encoder, SpielplatzPlaystructure value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeIntElement(desc, 0, value.id);
            output.encodeStringElement(desc, 1, value.name);
            // Written with the same serializer used on read, so the string form round-trips.
            output.encodeSerializableElement(desc, 2, BigIntegerSerializer.INSTANCE, value.multiplier);
            output.encodeIntElement(desc, 3, value.rank);
            output.endStructure(desc);
        }
    }
}

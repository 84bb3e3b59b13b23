/*
 * Holds an immutable record of an integer id, a name, an integer multiplier and an integer rank,
 * and converts it to and from kotlinx.serialization formats. The nested serializer reads elements
 * in the decoder's order into locals, records each in a four-bit mask, and passes everything to
 * the constructor, which refuses incomplete input. Encoding writes id, name, multiplier and rank
 * at indices 0 to 3. The static descriptor that defines those indices is used by decoding,
 * encoding and the constructor's error report alike.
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

public final class PlaygroundCategory {

    public static final PlaygroundCategoryCompanion Companion = new PlaygroundCategoryCompanion(null);
    private final int id;
    private final String name;
    private final int multiplier;
    private final int rank;

    // Used by the generated serializer; every field is required, one bit of seen1 per field.
    public PlaygroundCategory(int seen1, int id, String name, int multiplier, int rank, SerializationConstructorMarker serializationConstructorMarker) {
        super();
        // All four mask bits must be present. For example, a payload carrying only id and name
        // gives seen1 = 1|2 = 3, and 3 & 15 != 15, so construction fails with the missing-field
        // error.
        if (15 != (seen1 & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 15, PlaygroundCategorySerializer.INSTANCE.getDescriptor());
        }
        this.id = id;
        this.name = name;
        this.multiplier = multiplier;
        this.rank = rank;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final int getMultiplier() {
        return this.multiplier;
    }

    public final int getRank() {
        return this.rank;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlaygroundCategory)) {
            return false;
        } else {
            PlaygroundCategory that = (PlaygroundCategory) other;
            // Compares id, name, multiplier and rank in turn, and stops at the first mismatch.
            if (this.id != that.id) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else if (this.multiplier != that.multiplier) {
                return false;
            } else {
                return this.rank == that.rank;
            }
        }
    }

    @Override
    public int hashCode() {
        // 31-based fold over all four fields, with int overflow wrapping. For example, id 2, a
        // name hashing to 1, multiplier 0 and rank 4 give ((2*31+1)*31+0)*31+4 = 1953*31+4 =
        // 60547.
        return (((this.id * 31 + this.name.hashCode()) * 31 + this.multiplier) * 31 + this.rank);
    }

    @Override
    public String toString() {
        // Uses the last segment of the serial name as the label, not the Java class name.
        return "SpielplatzCategory(id=" + this.id + ", name=" + this.name + ", multiplier=" + this.multiplier + ", rank=" + this.rank + ')';
    }

    public static final class PlaygroundCategorySerializer implements GeneratedSerializer<PlaygroundCategory> {
        /**
         * Single shared instance. The constructor also uses it to fetch the descriptor when
         * reporting missing elements.
         */
        public static final PlaygroundCategorySerializer INSTANCE = new PlaygroundCategorySerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        private PlaygroundCategorySerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One serializer per element, in index order: int, string, int, int.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Uses the interface default, since there are no type parameters.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public PlaygroundCategory deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            // Must be matched by endStructure once all elements have been read.
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int id = 0;
            String name = null;
            int multiplier = 0;
            int rank = 0;
            int seen = 0;
            boolean cont = true;
            // Sequential mode: the decoder promises every element in index order, so no index
            // lookups are needed.
            if (input.decodeSequentially()) {
                id = input.decodeIntElement(descriptor, 0);
                name = input.decodeStringElement(descriptor, 1);
                multiplier = input.decodeIntElement(descriptor, 2);
                rank = input.decodeIntElement(descriptor, 3);
                // Each of the four elements was read, so the full mask is set directly.
                seen = 15;
            } else {
                while (cont) {
                    // -1 ends the loop. A repeated index simply overwrites the earlier value.
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            cont = false;
                            break;
                        case 0:
                            id = input.decodeIntElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            name = input.decodeStringElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            multiplier = input.decodeIntElement(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            rank = input.decodeIntElement(descriptor, 3);
                            seen |= 8;
                            break;
                        default:
                            // Indices above 3 are rejected with an exception, which leaves the
                            // structure unclosed.
                            throw (new UnknownFieldException(index));
                    }
                }
            }
            input.endStructure(descriptor);
            // Locals for absent elements still hold their defaults. The constructor's mask check
            // turns that into an error instead of an object.
            return new PlaygroundCategory(seen, id, name, multiplier, rank, null);
        }
        @Override
        public void serialize(Encoder encoder, PlaygroundCategory value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // All four elements are always written, in index order.
            output.encodeIntElement(desc, 0, value.id);
            output.encodeStringElement(desc, 1, value.name);
            output.encodeIntElement(desc, 2, value.multiplier);
            output.encodeIntElement(desc, 3, value.rank);
            output.endStructure(desc);
        }

        static {
            // The serial name differs from the Java class name and is what formats recording a
            // type name will see. The count 4 must equal the number of elements added below.
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("app.playgrounds.model.SpielplatzCategory", INSTANCE, 4);
            // false marks each element as required, consistent with the constructor's 15 mask.
            pluginDescriptor.addElement("id", false);
            pluginDescriptor.addElement("name", false);
            pluginDescriptor.addElement("multiplier", false);
            pluginDescriptor.addElement("rank", false);
            descriptor = pluginDescriptor;
        }
    }

    /**
     * Companion holder with nothing in it but constructors.
     */
    public static final class PlaygroundCategoryCompanion {
        private PlaygroundCategoryCompanion() {
            super();
        }

        /**
         * The marker is unused. The static Companion field is built through this constructor with
         * null.
         */
        public PlaygroundCategoryCompanion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}

/*
 * Holds an immutable record of an integer id, a name, an integer multiplier and an integer rank,
 * and converts it to and from kotlinx.serialization formats. Decoding runs through the nested
 * serializer, which gathers elements into locals and a four-bit mask and hands both to the
 * mask-checking constructor. Encoding writes the four elements in index order. The shared static
 * descriptor fixes indices 0 to 3 for id, name, multiplier and rank. The same indices appear in
 * childSerializers, deserialize and serialize and must stay aligned.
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

public final class PlaygroundAgeRecommendation {

    public static final PlaygroundAgeRecommendationCompanion Companion = new PlaygroundAgeRecommendationCompanion(null);
    private final int id;
    private final String name;
    private final int multiplier;
    private final int rank;

    // Used by the generated serializer; every field is required, one bit of seen1 per field.
    public PlaygroundAgeRecommendation(int seen1, int id, String name, int multiplier, int rank, SerializationConstructorMarker serializationConstructorMarker) {
        super();
        // 15 covers the four low bits. For example, a payload without rank leaves seen1 = 1|2|4 =
        // 7, and 7 & 15 != 15, so the missing-field error is raised before any field is set.
        if (15 != (seen1 & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 15, PlaygroundAgeRecommendationSerializer.INSTANCE.getDescriptor());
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
        } else if (!(other instanceof PlaygroundAgeRecommendation)) {
            return false;
        } else {
            PlaygroundAgeRecommendation that = (PlaygroundAgeRecommendation) other;
            // All four fields must match. The name goes through Intrinsics.areEqual, and the three
            // ints use plain ==.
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
        // Combines the fields with multiplier 31. For example, with id 1, a name hashing to 5,
        // multiplier 2 and rank 3: ((1*31+5)*31+2)*31+3 = (1118)*31+3 = 34661.
        return (((this.id * 31 + this.name.hashCode()) * 31 + this.multiplier) * 31 + this.rank);
    }

    @Override
    public String toString() {
        // The printed label is the final segment of the descriptor's serial name, not the Java
        // class name.
        return "SpielplatzAgerecommendation(id=" + this.id + ", name=" + this.name + ", multiplier=" + this.multiplier + ", rank=" + this.rank + ')';
    }

    public static final class PlaygroundAgeRecommendationSerializer implements GeneratedSerializer<PlaygroundAgeRecommendation> {
        /**
         * Shared stateless singleton. It is also used by the constructor to name the descriptor in
         * its missing-field error.
         */
        public static final PlaygroundAgeRecommendationSerializer INSTANCE = new PlaygroundAgeRecommendationSerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        private PlaygroundAgeRecommendationSerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Element kinds in index order: int, string, int, int.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Delegates to the interface default; the class takes no type parameters.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public PlaygroundAgeRecommendation deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            // Every element read between here and endStructure is addressed by its index in the
            // shared descriptor.
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int id = 0;
            String name = null;
            int multiplier = 0;
            int rank = 0;
            int seen = 0;
            boolean cont = true;
            // In the sequential mode the decoder guarantees index order with nothing missing, so
            // the elements are read directly.
            if (input.decodeSequentially()) {
                id = input.decodeIntElement(descriptor, 0);
                name = input.decodeStringElement(descriptor, 1);
                multiplier = input.decodeIntElement(descriptor, 2);
                rank = input.decodeIntElement(descriptor, 3);
                // All four bits are set, because all four elements were consumed.
                seen = 15;
            } else {
                while (cont) {
                    // Returns the next element index or -1 at the end. A duplicate index replaces
                    // the earlier value without changing the mask.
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
                            // An index beyond 3 ends decoding with an exception.
                            throw (new UnknownFieldException(index));
                    }
                }
            }
            input.endStructure(descriptor);
            // The mask decides validity. Defaults of 0 or null left by absent elements cause the
            // constructor to throw instead of building an object.
            return new PlaygroundAgeRecommendation(seen, id, name, multiplier, rank, null);
        }
        @Override
        public void serialize(Encoder encoder, PlaygroundAgeRecommendation value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // Writes all four elements unconditionally and in index order.
            output.encodeIntElement(desc, 0, value.id);
            output.encodeStringElement(desc, 1, value.name);
            output.encodeIntElement(desc, 2, value.multiplier);
            output.encodeIntElement(desc, 3, value.rank);
            output.endStructure(desc);
        }

        static {
            // The serial name does not match the Java class name. Formats that store a type name
            // use this string. The count 4 must equal the addElement calls below.
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("app.playgrounds.model.SpielplatzAgerecommendation", INSTANCE, 4);
            // false makes each element required, in line with the 15 mask check.
            pluginDescriptor.addElement("id", false);
            pluginDescriptor.addElement("name", false);
            pluginDescriptor.addElement("multiplier", false);
            pluginDescriptor.addElement("rank", false);
            descriptor = pluginDescriptor;
        }
    }

    /**
     * Member-less companion holder.
     */
    public static final class PlaygroundAgeRecommendationCompanion {
        private PlaygroundAgeRecommendationCompanion() {
            super();
        }

        /**
         * Ignores its marker argument and is used with null to build the static Companion field.
         */
        public PlaygroundAgeRecommendationCompanion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}

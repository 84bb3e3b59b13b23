/*
 * Holds an immutable record of an integer id, a name, an integer multiplier and an integer rank,
 * and converts it to and from kotlinx.serialization formats. The nested serializer collects
 * decoded elements into locals while setting one mask bit per element, and the constructor refuses
 * any record whose mask lacks a bit. Encoding writes the four elements at indices 0 to 3. The
 * static descriptor that fixes these indices is shared by decoding, encoding and the constructor's
 * error report.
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

public final class PlaygroundFacility {

    public static final PlaygroundFacilityCompanion Companion = new PlaygroundFacilityCompanion(null);
    private final int id;
    private final String name;
    private final int multiplier;
    private final int rank;

    // Used by the generated serializer; every field is required, one bit of seen1 per field.
    public PlaygroundFacility(int seen1, int id, String name, int multiplier, int rank, SerializationConstructorMarker serializationConstructorMarker) {
        super();
        // Needs all of bits 1, 2, 4 and 8. For example, input without multiplier gives seen1 =
        // 1|2|8 = 11, and 11 & 15 != 15, so the missing-field error is raised.
        if (15 != (seen1 & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 15, PlaygroundFacilitySerializer.INSTANCE.getDescriptor());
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
        } else if (!(other instanceof PlaygroundFacility)) {
            return false;
        } else {
            PlaygroundFacility that = (PlaygroundFacility) other;
            // Equal only when id, name, multiplier and rank all match. The name comparison uses
            // Intrinsics.areEqual.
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
        // 31-based fold with wrapping int arithmetic. For example, id 0, a name hashing to 3,
        // multiplier 1 and rank 1 give ((0*31+3)*31+1)*31+1 = 94*31+1 = 2915.
        return (((this.id * 31 + this.name.hashCode()) * 31 + this.multiplier) * 31 + this.rank);
    }

    @Override
    public String toString() {
        // The label is the serial name's last segment, not this Java class name.
        return "SpielplatzFacility(id=" + this.id + ", name=" + this.name + ", multiplier=" + this.multiplier + ", rank=" + this.rank + ')';
    }

    public static final class PlaygroundFacilitySerializer implements GeneratedSerializer<PlaygroundFacility> {
        /**
         * Stateless singleton. The constructor also uses it to obtain the descriptor for its
         * error.
         */
        public static final PlaygroundFacilitySerializer INSTANCE = new PlaygroundFacilitySerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        private PlaygroundFacilitySerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Per-element serializers in index order: int, string, int, int.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Interface default, since no type parameters exist.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public PlaygroundFacility deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            // Every element up to endStructure is read against this same descriptor.
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int id = 0;
            String name = null;
            int multiplier = 0;
            int rank = 0;
            int seen = 0;
            boolean cont = true;
            // In sequential mode all four elements come in index order, so they are read without
            // index lookups.
            if (input.decodeSequentially()) {
                id = input.decodeIntElement(descriptor, 0);
                name = input.decodeStringElement(descriptor, 1);
                multiplier = input.decodeIntElement(descriptor, 2);
                rank = input.decodeIntElement(descriptor, 3);
                // The full mask is set directly, because every element was consumed.
                seen = 15;
            } else {
                while (cont) {
                    // -1 marks the end. A duplicate index replaces the earlier value and keeps its
                    // bit.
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
                            // An index beyond 3 throws and leaves the structure open.
                            throw (new UnknownFieldException(index));
                    }
                }
            }
            input.endStructure(descriptor);
            // Elements absent from the input leave 0 or null behind. The constructor's mask check
            // rejects such a record.
            return new PlaygroundFacility(seen, id, name, multiplier, rank, null);
        }
        @Override
        public void serialize(Encoder encoder, PlaygroundFacility value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // Writes every element unconditionally, in index order.
            output.encodeIntElement(desc, 0, value.id);
            output.encodeStringElement(desc, 1, value.name);
            output.encodeIntElement(desc, 2, value.multiplier);
            output.encodeIntElement(desc, 3, value.rank);
            output.endStructure(desc);
        }

        static {
            // The serial name is not the Java class name, and formats storing a type name see this
            // string. The count 4 must equal the addElement calls.
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("app.playgrounds.model.SpielplatzFacility", INSTANCE, 4);
            // false marks each element as required, consistent with the 15 mask.
            pluginDescriptor.addElement("id", false);
            pluginDescriptor.addElement("name", false);
            pluginDescriptor.addElement("multiplier", false);
            pluginDescriptor.addElement("rank", false);
            descriptor = pluginDescriptor;
        }
    }

    /**
     * Companion holder with no members.
     */
    public static final class PlaygroundFacilityCompanion {
        private PlaygroundFacilityCompanion() {
            super();
        }

        /**
         * The marker is unused. The static Companion field is built through this constructor with
         * null.
         */
        public PlaygroundFacilityCompanion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}

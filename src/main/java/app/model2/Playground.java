/*
 * Holds an immutable record of an integer id, a name, a latitude/longitude pair of doubles and
 * street, zip and city strings, and converts it to and from kotlinx.serialization formats.
 * Decoding goes through PlaygroundSerializer.deserialize. It reads elements in whatever order the
 * decoder reports, marks each one in a bit mask, and passes values and mask to the mask-taking
 * constructor, which rejects the record unless all seven bits are set. Encoding writes the seven
 * elements in fixed index order. One static descriptor is shared by decoding, encoding and the
 * constructor's error report, so its element order defines the index each field has everywhere.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Value type whose equals, hashCode and toString cover all seven fields, so two instances decoded
 * from identical input compare equal and hash alike.
 */
public final class Playground {

    public static final PlaygroundCompanion Companion = new PlaygroundCompanion(null);
    private final int id;
    private final String name;
    private final double lat;
    private final double lng;
    private final String street;
    private final String zip;
    private final String city;

    // Used by the generated serializer; every field is required, one bit of seen1 per field.
    public Playground(int seen1, int id, String name, double lat, double lng, String street, String zip, String city, SerializationConstructorMarker serializationConstructorMarker) {
        super();
        // 127 covers the low seven bits, one per element index 0 to 6. For example, input without
        // lat yields seen1 = 1|2|8|16|32|64 = 123, and 123 & 127 != 127, so the missing-field
        // error is raised with the descriptor before any field is assigned.
        if (127 != (seen1 & 127)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 127, PlaygroundSerializer.INSTANCE.getDescriptor());
        }
        this.id = id;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.street = street;
        this.zip = zip;
        this.city = city;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final String getStreet() {
        return this.street;
    }

    public final String getZip() {
        return this.zip;
    }

    public final String getCity() {
        return this.city;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Playground)) {
            return false;
        } else {
            Playground that = (Playground) other;
            // Fields are compared in declaration order and the first difference returns false; the
            // set of fields compared must stay the same as the set hashed below.
            if (this.id != that.id) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else if (Double.compare(this.lat, that.lat) != 0) {
                return false;
            } else if (Double.compare(this.lng, that.lng) != 0) {
                return false;
            } else if (!Intrinsics.areEqual(this.street, that.street)) {
                return false;
            } else if (!Intrinsics.areEqual(this.zip, that.zip)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.city, that.city);
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, and int overflow wraps silently. It calls hashCode
        // on the four strings directly, whereas equals uses the null-tolerant Intrinsics.areEqual.
        return (((((this.id * 31 + this.name.hashCode()) * 31 + Double.hashCode(this.lat)) * 31 + Double.hashCode(this.lng)) * 31 + this.street.hashCode()) * 31 + this.zip.hashCode()) * 31 + this.city.hashCode();
    }

    @Override
    public String toString() {
        // The label printed here is the last segment of the serial name in the descriptor, not
        // this Java class name, so logs show that label.
        return "Spielplatz(id=" + this.id + ", name=" + this.name + ", lat=" + this.lat + ", lng=" + this.lng + ", street=" + this.street + ", zip=" + this.zip + ", city=" + this.city + ')';
    }

    /**
     * Stateless singleton. INSTANCE is declared above the static block, so it is already non-null
     * when the descriptor is built with it as owner.
     */
    public static final class PlaygroundSerializer implements GeneratedSerializer<Playground> {
        public static final PlaygroundSerializer INSTANCE = new PlaygroundSerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        private PlaygroundSerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The order must match element indices 0 to 6: int, string, two doubles, then three
            // strings.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, DoubleSerializer.INSTANCE, DoubleSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Falls back to the interface default, because this serializer has no type parameters.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public Playground deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            // Opens the structure; it is closed by endStructure below, and the elements in between
            // are read by index against the same descriptor.
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int id = 0;
            String street = null;
            String name = null;
            double lat = 0.0;
            double lng = 0.0;
            String zip = null;
            String city = null;
            int seen = 0;
            boolean cont = true;
            // The decoder reports that elements arrive in index order and all present, so each is
            // read once without asking for indices.
            if (input.decodeSequentially()) {
                id = input.decodeIntElement(descriptor, 0);
                name = input.decodeStringElement(descriptor, 1);
                lat = input.decodeDoubleElement(descriptor, 2);
                lng = input.decodeDoubleElement(descriptor, 3);
                street = input.decodeStringElement(descriptor, 4);
                zip = input.decodeStringElement(descriptor, 5);
                city = input.decodeStringElement(descriptor, 6);
                // All seven elements were read, so every bit of the mask is set at once.
                seen = 127;
            } else {
                while (cont) {
                    // An index of -1 means the structure has ended. A repeated index overwrites
                    // the earlier value and leaves its bit set.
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
                            lat = input.decodeDoubleElement(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            lng = input.decodeDoubleElement(descriptor, 3);
                            seen |= 8;
                            break;
                        case 4:
                            street = input.decodeStringElement(descriptor, 4);
                            seen |= 16;
                            break;
                        case 5:
                            zip = input.decodeStringElement(descriptor, 5);
                            seen |= 32;
                            break;
                        case 6:
                            city = input.decodeStringElement(descriptor, 6);
                            seen |= 64;
                            break;
                        default:
                            // Any index outside 0 to 6 aborts decoding, and endStructure is then
                            // never reached.
                            throw (new UnknownFieldException(index));
                    }
                }
            }
            // Closes the structure. It is skipped when a decode call above throws.
            input.endStructure(descriptor);
            // Missing elements leave 0, 0.0 or null in the locals. The constructor's mask check
            // rejects them, so these defaults never reach a finished object.
            return new Playground(seen, id, name, lat, lng, street, zip, city, null);
        }
        @Override
        public void serialize(Encoder encoder, Playground value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // Every element is written unconditionally and in index order, so decoding such output
            // in a sequential decoder yields the full 127 mask.
            output.encodeIntElement(desc, 0, value.id);
            output.encodeStringElement(desc, 1, value.name);
            output.encodeDoubleElement(desc, 2, value.lat);
            output.encodeDoubleElement(desc, 3, value.lng);
            output.encodeStringElement(desc, 4, value.street);
            output.encodeStringElement(desc, 5, value.zip);
            output.encodeStringElement(desc, 6, value.city);
            output.endStructure(desc);
        }

        static {
            // The serial name differs from this Java class name. Formats that record a type name
            // use this string, so changing it changes how stored data is matched. The count 7 must
            // equal the number of addElement calls.
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("app.playgrounds.model.Spielplatz", INSTANCE, 7);
            // false marks the element as required, matching the constructor's demand for all seven
            // mask bits.
            pluginDescriptor.addElement("id", false);
            pluginDescriptor.addElement("name", false);
            pluginDescriptor.addElement("lat", false);
            pluginDescriptor.addElement("lng", false);
            pluginDescriptor.addElement("street", false);
            pluginDescriptor.addElement("zip", false);
            pluginDescriptor.addElement("city", false);
            descriptor = pluginDescriptor;
        }
    }

    /**
     * Companion holder with no members besides its constructors.
     */
    public static final class PlaygroundCompanion {
        private PlaygroundCompanion() {
            super();
        }

        /**
         * The marker argument is never read. The static Companion field is built through this
         * constructor with null.
         */
        public PlaygroundCompanion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}

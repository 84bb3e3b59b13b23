/*
 * Describes one playground search result with kotlinx.serialization support: a numeric id, a name,
 * address parts, an optional image, a rating string and a nested PlaygroundCity. The nested
 * Serializer reads eight indexed elements and sets one bit per element it sees. It passes the mask
 * to the marker constructor, which throws unless every element except image was present, and which
 * leaves image null when it is missing. serialize writes the same eight elements in index order.
 * Instances are entries of the LinkedHashSet in ResultSpielplaetzeResponse, so equals and hashCode
 * decide which entries count as duplicates there.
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class ResultSpielplatz {
    public static final ResultSpielplatz.Companion Companion = new ResultSpielplatz.Companion((DefaultConstructorMarker)null);
    private final int id;
    private final String name;
    private final String street;
    private final String zip;
    private final String city;
    private final String image;
    private final String rating;
    /**
     * Element 7, read and written with PlaygroundCity.PlaygroundCitySerializer.
     */
    private final PlaygroundCity cityEntity;

    // Used by the serializer: each set bit in seen marks a property that was decoded; only image is optional.
    public ResultSpielplatz(int seen, int id, String name, String street, String zip, String city, String image, String rating, PlaygroundCity cityEntity, SerializationConstructorMarker serializationConstructorMarker) {
        // 0xdf (223) is binary 11011111. Bits 0 to 4 and 6 to 7 (id, name, street, zip, city,
        // rating, cityEntity) must all be set, while bit 5 (image) is masked out. Example: input
        // without rating gives seen 0xbf, and 0xbf & 0xdf is 0x9f, not 0xdf, so the exception is
        // raised.
        if (223 != (seen & 0xdf)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 223, Serializer.INSTANCE.getDescriptor());
        }
        // Required values are stored as passed, because the check above has proved each of them
        // was decoded.
        this.id = id;
        this.name = name;
        this.street = street;
        this.zip = zip;
        this.city = city;
        // Bit 0x20 stands for image, the only property here that falls back to a default (null)
        // when it is missing.
        if ((seen & 0x20) == 0) {
            this.image = null;
        } else {
            this.image = image;
        }
        this.rating = rating;
        this.cityEntity = cityEntity;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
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

    public final String getImage() {
        return this.image;
    }

    public final String getRating() {
        return this.rating;
    }

    @Override
    public String toString() {
        return "ResultSpielplatz(id=" + this.id + ", name=" + this.name + ", street=" + this.street + ", zip=" + this.zip + ", city=" + this.city + ", image=" + this.image + ", rating=" + this.rating + ", cityEntity=" + this.cityEntity + ")";
    }

    @Override
    public int hashCode() {
        // Folds the eight properties with multiplier 31 in declaration order, starting from the
        // primitive id.
        int result = ((((this.id * 31 + this.name.hashCode()) * 31 + this.street.hashCode()) * 31 + this.zip.hashCode()) * 31 + this.city.hashCode()) * 31;
        String image = this.image;
        // A null image contributes 0. The other properties are hashed directly, in the same order
        // equals compares them.
        return ((result + (image == null ? 0 : image.hashCode())) * 31 + this.rating.hashCode()) * 31 + this.cityEntity.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ResultSpielplatz)) {
            return false;
        } else {
            ResultSpielplatz that = (ResultSpielplatz)other;
            // id is compared as a primitive first. The rest are compared with areEqual, so two
            // null images count as equal.
            if (this.id != that.id) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.street, that.street)) {
                return false;
            } else if (!Intrinsics.areEqual(this.zip, that.zip)) {
                return false;
            } else if (!Intrinsics.areEqual(this.city, that.city)) {
                return false;
            } else if (!Intrinsics.areEqual(this.image, that.image)) {
                return false;
            } else if (!Intrinsics.areEqual(this.rating, that.rating)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.cityEntity, that.cityEntity);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class Serializer implements GeneratedSerializer<ResultSpielplatz> {
        public static final ResultSpielplatz.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // The order matches element indices 0 to 7. Only image (index 5) is wrapped as
            // nullable.
            return new KSerializer[]{IntSerializer.INSTANCE, stringSerializer, stringSerializer, stringSerializer, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), stringSerializer, PlaygroundCity.PlaygroundCitySerializer.INSTANCE};
        }

        @Override
        public ResultSpielplatz deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder dec = decoder.beginStructure(descriptor);
            boolean flag = true;
            int seen = 0;
            int id = 0;
            String name = null;
            String street = null;
            String zip = null;
            String city = null;
            String image = null;
            String rating = null;
            PlaygroundCity cityEntity = null;
            // In sequential mode all eight elements are read in order and seen becomes 255 (all
            // eight bits set), so the required check in the constructor passes.
            if (dec.decodeSequentially()) {
                id = dec.decodeIntElement(descriptor, 0);
                name = dec.decodeStringElement(descriptor, 1);
                street = dec.decodeStringElement(descriptor, 2);
                zip = dec.decodeStringElement(descriptor, 3);
                city = dec.decodeStringElement(descriptor, 4);
                // image goes through the nullable path, so an encoded null decodes to null instead
                // of failing.
                image = dec.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, null);
                rating = dec.decodeStringElement(descriptor, 6);
                cityEntity = dec.decodeSerializableElement(descriptor, 7, PlaygroundCity.PlaygroundCitySerializer.INSTANCE, null);
                seen = 255;
            } else {
                // Index mode runs until the decoder returns -1. Each case sets the bit for its
                // element, in the same positions that the 0xdf and 0x20 checks test.
                while(flag) {
                    int index = dec.decodeElementIndex(descriptor);
                    switch(index) {
                        case -1:
                            flag = false;
                            break;
                        case 0:
                            id = dec.decodeIntElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            name = dec.decodeStringElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            street = dec.decodeStringElement(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            zip = dec.decodeStringElement(descriptor, 3);
                            seen |= 8;
                            break;
                        case 4:
                            city = dec.decodeStringElement(descriptor, 4);
                            seen |= 16;
                            break;
                        case 5:
                            // The previous image value is passed along in case the element occurs
                            // more than once. The same applies to cityEntity below.
                            image = dec.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, image);
                            seen |= 32;
                            break;
                        case 6:
                            rating = dec.decodeStringElement(descriptor, 6);
                            seen |= 64;
                            break;
                        case 7:
                            cityEntity = dec.decodeSerializableElement(descriptor, 7, PlaygroundCity.PlaygroundCitySerializer.INSTANCE, cityEntity);
                            seen |= 128;
                            break;
                        default:
                            // Indices outside 0 to 7 do not map to any property, so decoding
                            // aborts.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            dec.endStructure(descriptor);
            // The placeholder values (0 and null) never reach an instance when a required element
            // is missing, because the constructor throws first.
            return new ResultSpielplatz(seen, id, name, street, zip, city, image, rating, cityEntity, (SerializationConstructorMarker)null);
        }
        @Override
        public void serialize(Encoder encoder, ResultSpielplatz value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeIntElement(desc, 0, value.id);
            output.encodeStringElement(desc, 1, value.name);
            output.encodeStringElement(desc, 2, value.street);
            output.encodeStringElement(desc, 3, value.zip);
            output.encodeStringElement(desc, 4, value.city);
            // image uses the nullable path because it may be null. Every other element is written
            // unconditionally.
            output.encodeNullableSerializableElement(desc, 5, StringSerializer.INSTANCE, value.image);
            output.encodeStringElement(desc, 6, value.rating);
            output.encodeSerializableElement(desc, 7, PlaygroundCity.PlaygroundCitySerializer.INSTANCE, value.cityEntity);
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
            ResultSpielplatz.Serializer serializer = new ResultSpielplatz.Serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.example.spielplatztreff.model.ResultSpielplatz", serializer, 8);
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("name", false);
            serialDescriptor.addElement("street", false);
            serialDescriptor.addElement("zip", false);
            serialDescriptor.addElement("city", false);
            // Only image is flagged optional, which matches the bit left out of the 0xdf mask in
            // the constructor.
            serialDescriptor.addElement("image", true);
            serialDescriptor.addElement("rating", false);
            serialDescriptor.addElement("cityEntity", false);

            descriptor = serialDescriptor;
        }
    }
}

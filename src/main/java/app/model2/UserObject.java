/*
 * Holds a user profile of twelve elements and serializes it with kotlinx.serialization through the
 * nested Serializer. Seven elements are required and five are optional. The deserializer builds a
 * twelve-bit mask of the elements it saw. The constructor checks the required bits, then uses each
 * optional bit to choose between the decoded value and a default: null for partnerName, text and
 * contact, true for showaddress, and "n" for profileType. The contact element goes through
 * ContactResponse.ContactResponseSerializer wrapped as nullable. Encoding writes all twelve
 * elements in index order.
 */
package app.model2;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.Decoder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a user object
 */
public final class UserObject {
    private final int id;

    private final String username;

    private final String partnerName;

    private final String text;

    private final String image;

    private final String zip;

    private final String city;

    /**
     * Kept as the string received; nothing here parses it as a date.
     */
    private final String registrationDate;

    private final String lastloginDate;

    // optional; null when absent from the input
    private final ContactResponse contact;

    /**
     * Becomes true when the element is missing from the input.
     */
    private final boolean showaddress;

    /**
     * Becomes "n" when absent. It is serialized under the element name profiletype, in lower case,
     * while the field and getter use profileType.
     */
    private final String profileType;

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * The required mask is 499 = 1 + 2 + 16 + 32 + 64 + 128 + 256, the bits of id, username,
     * image, zip, city, registrationDate and lastloginDate. Bits 4, 8, 512, 1024 and 2048 are left
     * out and handled one by one below.
     */
    public UserObject(int seenFields, int id, String username, String partnerName, String text, String image, String zip, String city, String registrationDate, String lastloginDate, ContactResponse contact, boolean showaddress, String profileType, SerializationConstructorMarker serializationConstructorMarker) {
        // bits of the required fields; the others fall back to defaults
        if (499 != (seenFields & 499)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 499, UserObject.Serializer.INSTANCE.getDescriptor());
        }
        this.id = id;
        this.username = username;
        // Bit 4 clear means partnerName was absent, so null is stored whatever the argument holds.
        // When the bit is set, a decoded null is kept as null.
        if ((seenFields & 4) == 0) {
            this.partnerName = null;
        } else {
            this.partnerName = partnerName;
        }
        if ((seenFields & 8) == 0) {
            this.text = null;
        } else {
            this.text = text;
        }
        this.image = image;
        this.zip = zip;
        this.city = city;
        this.registrationDate = registrationDate;
        this.lastloginDate = lastloginDate;
        // Bit 512 chooses between the decoded contact and null.
        if ((seenFields & 512) == 0) {
            this.contact = null;
        } else {
            this.contact = contact;
        }
        // The default is true, not the false that the decoder starts with, so this bit test
        // decides the value. Example: input without showaddress leaves bit 1024 clear, and
        // showaddress becomes true.
        if ((seenFields & 1024) == 0) {
            this.showaddress = true;
        } else {
            this.showaddress = showaddress;
        }
        // Bit 2048 clear means profiletype was absent, and the literal "n" is stored.
        if ((seenFields & 2048) == 0) {
            this.profileType = "n";
        } else {
            this.profileType = profileType;
        }
    }

    public final int getId() {
        return this.id;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getProfileType() {
        return this.profileType;
    }

    public final String getRegistrationDate() {
        return this.registrationDate;
    }

    public final String getText() {
        return this.text;
    }

    public final String getUsername() {
        return this.username;
    }

    public final String getZip() {
        return this.zip;
    }

    @Override
    public String toString() {
        return "UserObject(id=" + this.id + ", username=" + this.username + ", partnerName=" + this.partnerName + ", text=" + this.text + ", image=" + this.image + ", zip=" + this.zip + ", city=" + this.city + ", registrationDate=" + this.registrationDate + ", lastloginDate=" + this.lastloginDate + ", contact=" + this.contact + ", showaddress=" + this.showaddress + ", profiletype=" + this.profileType + ')';
    }

    @Override
    public int hashCode() {
        // Base-31 polynomial over all twelve fields in declaration order. partnerName, text and
        // contact add 0 when null, and showaddress adds 1 for true and 0 for false.
        int result = (this.id * 31 + this.username.hashCode()) * 31;
        String partnerName = this.partnerName;
        int result2 = (result + (partnerName == null ? 0 : partnerName.hashCode())) * 31;
        String text = this.text;
        int result3 = ((((((result2 + (text == null ? 0 : text.hashCode())) * 31 + this.image.hashCode()) * 31 + this.zip.hashCode()) * 31
                + this.city.hashCode()) * 31 + this.registrationDate.hashCode()) * 31 + this.lastloginDate.hashCode()) * 31;
        ContactResponse contact = this.contact;
        int result4 = (result3 + (contact != null ? contact.hashCode() : 0)) * 31;
        int showaddress = this.showaddress ? 1 : 0;
        return (result4 + (showaddress != 0 ? 1 : showaddress)) * 31 + this.profileType.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserObject)) {
            return false;
        }
        UserObject other = (UserObject) obj;
        // Compares every field in declaration order, primitives with == and the rest with
        // null-tolerant equality, so two instances with null contact are equal on that field.
        if (this.id != other.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.username, other.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.partnerName, other.partnerName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, other.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.image, other.image)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.zip, other.zip)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.city, other.city)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.registrationDate, other.registrationDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastloginDate, other.lastloginDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contact, other.contact)) {
            return false;
        }
        if (this.showaddress != other.showaddress) {
            return false;
        }
        if (!Intrinsics.areEqual(this.profileType, other.profileType)) {
            return false;
        }
        return true;
    }

    public static final class Serializer implements GeneratedSerializer<UserObject> {
        public static final UserObject.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        private Serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            // Twelve serializers in index order: partnerName, text and contact use nullable
            // wrappers, and the rest are non-nullable.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(ContactResponse.ContactResponseSerializer.INSTANCE), BooleanSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public UserObject deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            // Read once up front; it selects the decode branch below.
            boolean sequential = compositeDecoder.decodeSequentially();
            int seenFields = 0;
            Object partnerName;
            Object text;
            Object contact;
            int id;
            String profiletype;
            boolean showaddress;
            String registrationDate;
            String city;
            String zip;
            String lastloginDate;
            String image;
            String username;
            // Sequential mode supplies all twelve elements in order, so no defaults apply and the
            // mask becomes 4095, all twelve bits set.
            if (sequential) {
                // elements arrive in declaration order
                id = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                username = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                // Nullable reads take a previous value; none exists in sequential mode, so null is
                // passed.
                partnerName = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, null);
                text = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, null);
                image = compositeDecoder.decodeStringElement(serialDescriptor, 4);
                zip = compositeDecoder.decodeStringElement(serialDescriptor, 5);
                city = compositeDecoder.decodeStringElement(serialDescriptor, 6);
                registrationDate = compositeDecoder.decodeStringElement(serialDescriptor, 7);
                lastloginDate = compositeDecoder.decodeStringElement(serialDescriptor, 8);
                contact = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 9, ContactResponse.ContactResponseSerializer.INSTANCE, null);
                showaddress = compositeDecoder.decodeBooleanElement(serialDescriptor, 10);
                profiletype = compositeDecoder.decodeStringElement(serialDescriptor, 11);
                seenFields = 4095;
            } else {
                // Indexed mode gives every local an initial value so it is definitely assigned.
                // For a required element this value never reaches an object, because the
                // constructor throws when the bit is clear. For an optional element the
                // constructor uses its own default instead.
                contact = null;
                text = null;
                partnerName = null;
                username = null;
                image = null;
                zip = null;
                city = null;
                registrationDate = null;
                lastloginDate = null;
                profiletype = null;
                id = 0;
                showaddress = false;
                boolean decoding = true;
                while (decoding) {
                    // -1 ends the object; element i sets bit 1 << i, and a repeated element
                    // overwrites the earlier value.
                    int elementIndex = compositeDecoder.decodeElementIndex(serialDescriptor);
                    switch (elementIndex) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            id = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                            seenFields |= 1;
                            break;
                        case 1:
                            username = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                            seenFields |= 2;
                            break;
                        case 2:
                            partnerName = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, partnerName);
                            seenFields |= 4;
                            break;
                        case 3:
                            text = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, text);
                            seenFields |= 8;
                            break;
                        case 4:
                            image = compositeDecoder.decodeStringElement(serialDescriptor, 4);
                            seenFields |= 16;
                            break;
                        case 5:
                            zip = compositeDecoder.decodeStringElement(serialDescriptor, 5);
                            seenFields |= 32;
                            break;
                        case 6:
                            city = compositeDecoder.decodeStringElement(serialDescriptor, 6);
                            seenFields |= 64;
                            break;
                        case 7:
                            registrationDate = compositeDecoder.decodeStringElement(serialDescriptor, 7);
                            seenFields |= 128;
                            break;
                        case 8:
                            lastloginDate = compositeDecoder.decodeStringElement(serialDescriptor, 8);
                            seenFields |= 256;
                            break;
                        case 9:
                            // Decodes a nested ContactResponse through its own serializer, or
                            // null, passing the current value as the previous one.
                            contact = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 9, ContactResponse.ContactResponseSerializer.INSTANCE, contact);
                            seenFields |= 512;
                            break;
                        case 10:
                            // An explicit false sets bit 1024 and is kept; only a missing element
                            // turns into true.
                            showaddress = compositeDecoder.decodeBooleanElement(serialDescriptor, 10);
                            seenFields |= 1024;
                            break;
                        case 11:
                            profiletype = compositeDecoder.decodeStringElement(serialDescriptor, 11);
                            seenFields |= 2048;
                            break;
                        default:
                            // Indexes above 11 are rejected.
                            throw new UnknownFieldException(elementIndex);
                    }
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // The casts narrow the Object results of the nullable reads. Example: the seven
            // required elements plus profiletype give mask 499 | 2048 = 2547, which passes the 499
            // check. The constructor then stores null for partnerName, text and contact, and true
            // for showaddress.
            return new UserObject(seenFields, id, username, (String) partnerName, (String) text, image, zip, city, registrationDate, lastloginDate, (ContactResponse) contact, showaddress, profiletype, null);
        }
        @Override
        public void serialize(Encoder encoder, UserObject value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // All twelve elements are written unconditionally in index order, so a default such as
            // showaddress true or profileType "n" is passed to the encoder even if it was absent
            // from the input.
            output.encodeIntElement(desc, 0, value.id);
            output.encodeStringElement(desc, 1, value.username);
            output.encodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, value.partnerName);
            output.encodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, value.text);
            output.encodeStringElement(desc, 4, value.image);
            output.encodeStringElement(desc, 5, value.zip);
            output.encodeStringElement(desc, 6, value.city);
            output.encodeStringElement(desc, 7, value.registrationDate);
            output.encodeStringElement(desc, 8, value.lastloginDate);
            output.encodeNullableSerializableElement(desc, 9, ContactResponse.ContactResponseSerializer.INSTANCE, value.contact);
            output.encodeBooleanElement(desc, 10, value.showaddress);
            output.encodeStringElement(desc, 11, value.profileType);
            output.endStructure(desc);
        }

        static {
            // INSTANCE is assigned first because the descriptor constructor receives it as the
            // owning serializer.
            INSTANCE = new UserObject.Serializer();
            // Twelve elements. The true flag marks partnerName, text, contact, showaddress and
            // profiletype as optional, the same five whose bits the 499 mask leaves out.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.model.UserObject", UserObject.Serializer.INSTANCE, 12);
            pluginGeneratedSerialDescriptor.addElement("id", false);
            pluginGeneratedSerialDescriptor.addElement("username", false);
            pluginGeneratedSerialDescriptor.addElement("partnerName", true);
            pluginGeneratedSerialDescriptor.addElement("text", true);
            pluginGeneratedSerialDescriptor.addElement("image", false);
            pluginGeneratedSerialDescriptor.addElement("zip", false);
            pluginGeneratedSerialDescriptor.addElement("city", false);
            pluginGeneratedSerialDescriptor.addElement("registrationDate", false);
            pluginGeneratedSerialDescriptor.addElement("lastloginDate", false);
            pluginGeneratedSerialDescriptor.addElement("contact", true);
            pluginGeneratedSerialDescriptor.addElement("showaddress", true);
            pluginGeneratedSerialDescriptor.addElement("profiletype", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}

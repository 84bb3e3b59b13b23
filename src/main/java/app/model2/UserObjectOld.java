/*
 * Models a user record with eleven elements and maps it to and from kotlinx.serialization formats:
 * an int id, seven required strings, two optional nullable strings, an optional nullable
 * ContactResponse and an optional boolean. The nested serializer's descriptor fixes indices 0 to
 * 10 and marks which elements are optional. deserialize collects the values and an eleven-bit mask
 * of what was present; the marker constructor checks the required bits and fills in defaults for
 * absent optional elements. serialize writes all eleven elements every time, and only the contact
 * is exposed through a getter.
 */
package app.model2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserObjectOld {
    public static final UserObjectOldCompanion Companion = new UserObjectOldCompanion(null);
    private final ContactResponse contact;
    private final String city;
    private final int id;
    private final String lastLoginDate;
    private final String name;
    private final String partnerName;
    private final String text;
    private final String profilbild;
    private final String registerDate;
    private final boolean showAddress;
    private final String zip;

    /**
     * Parameters follow element order: i is the presence mask, then id, name, partnerName, text,
     * profilbild, zip, city, registerDate, lastLoginDate, contact and showAddress. 499 is the sum
     * of bits 1, 2, 16, 32, 64, 128 and 256, which covers indices 0, 1 and 4 to 8, the elements
     * added with false.
     */
    public UserObjectOld(int i, int i2, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, ContactResponse contactResponse, boolean z, SerializationConstructorMarker serializationConstructorMarker) {
        // every required field must have been decoded; optional ones fall back to defaults
        if (499 != (i & 499)) {
            // Example: input with every element except city gives i = 2047 - 64 = 1983, and 1983 &
            // 499 is 435, not 499, so this throws. The descriptor lets the exception name the
            // absent required field.
            PluginExceptionsKt.throwMissingFieldException(i, 499, UserObjectOldSerializer.INSTANCE.getDescriptor());
        }
        this.id = i2;
        this.name = str;
        // Bit 4 is partnerName at index 2 and bit 8 is text at index 3; when a bit is absent the
        // field is set to null rather than to whatever the decoder passed in.
        if ((i & 4) == 0) {
            this.partnerName = null;
        } else {
            this.partnerName = str2;
        }
        if ((i & 8) == 0) {
            this.text = null;
        } else {
            this.text = str3;
        }
        this.profilbild = str4;
        this.zip = str5;
        this.city = str6;
        this.registerDate = str7;
        this.lastLoginDate = str8;
        // Bit 512 is contact at index 9 and bit 1024 is showAddress at index 10. An absent
        // showAddress becomes true, not the false the unordered decode loop starts with; for
        // example, a mask of 1023 yields showAddress true.
        if ((i & 512) == 0) {
            this.contact = null;
        } else {
            this.contact = contactResponse;
        }
        if ((i & 1024) == 0) {
            this.showAddress = true;
        } else {
            this.showAddress = z;
        }
    }

    public static final class UserObjectOldCompanion {
        private UserObjectOldCompanion() {
        }

        public UserObjectOldCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class UserObjectOldSerializer implements GeneratedSerializer<UserObjectOld> {
        public static final UserObjectOldSerializer INSTANCE = new UserObjectOldSerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // Eleven elements: the true flags on partnerName, text, contact and showAddress mark
            // them optional, matching the defaults the constructor sets. The call order fixes each
            // index used by childSerializers, deserialize and serialize.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.example.app.model.UserObjectOld", INSTANCE, 11);
            pluginGeneratedSerialDescriptor.addElement("id", false);
            pluginGeneratedSerialDescriptor.addElement("name", false);
            pluginGeneratedSerialDescriptor.addElement("partnerName", true);
            pluginGeneratedSerialDescriptor.addElement("text", true);
            pluginGeneratedSerialDescriptor.addElement("profilbild", false);
            pluginGeneratedSerialDescriptor.addElement("zip", false);
            pluginGeneratedSerialDescriptor.addElement("city", false);
            pluginGeneratedSerialDescriptor.addElement("registerDate", false);
            pluginGeneratedSerialDescriptor.addElement("lastLoginDate", false);
            pluginGeneratedSerialDescriptor.addElement("contact", true);
            pluginGeneratedSerialDescriptor.addElement("showAddress", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private UserObjectOldSerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            // Entries must follow the descriptor's eleven indices, so inserting an element means
            // shifting this array, the masks and both coding methods together.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Only the optional string and contact entries are wrapped by getNullable;
            // required strings, the int and the boolean use their serializers directly.
            return new KSerializer[]{IntSerializer.INSTANCE, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, BuiltinSerializersKt.getNullable(ContactResponse.ContactResponseSerializer.INSTANCE), BooleanSerializer.INSTANCE};
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public UserObjectOld deserialize(Decoder decoder) {
            int id;
            String name;
            Object partnerName;
            Object text;
            String profilbild;
            String zip;
            String city;
            String registerDate;
            String lastLoginDate;
            Object contact;
            boolean showAddress;
            int i;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            // Sequential mode reads every element once, in index order: required strings through
            // decodeStringElement and nullable ones through the nullable element call. The mask is
            // set to 2047, all eleven bits, so the constructor keeps every decoded value,
            // showAddress included.
            if (compositeDecoder.decodeSequentially()) {
                id = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                name = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                partnerName = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, null);
                text = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, null);
                profilbild = compositeDecoder.decodeStringElement(serialDescriptor, 4);
                zip = compositeDecoder.decodeStringElement(serialDescriptor, 5);
                city = compositeDecoder.decodeStringElement(serialDescriptor, 6);
                registerDate = compositeDecoder.decodeStringElement(serialDescriptor, 7);
                lastLoginDate = compositeDecoder.decodeStringElement(serialDescriptor, 8);
                contact = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 9, ContactResponse.ContactResponseSerializer.INSTANCE, null);
                showAddress = compositeDecoder.decodeBooleanElement(serialDescriptor, 10);
                i = 2047;
            } else {
                // The locals start as null, 0 or false so that elements never seen still have a
                // value to pass on. The constructor then replaces absent optional elements with
                // their defaults by mask, and throws if a required one is missing.
                contact = null;
                text = null;
                partnerName = null;
                name = null;
                profilbild = null;
                zip = null;
                city = null;
                registerDate = null;
                lastLoginDate = null;
                id = 0;
                showAddress = false;
                i = 0;
                boolean z = true;
                while (z) {
                    int iB = compositeDecoder.decodeElementIndex(serialDescriptor);
                    // Each case decodes one index and sets the bit 1 shifted left by that index;
                    // for example, index 7 sets 128. -1 ends the loop, any other index reaches the
                    // default branch and throws UnknownFieldException, and a repeated element
                    // overwrites the earlier value.
                    switch (iB) {
                        case -1:
                            z = false;
                            continue;
                        case 0:
                            id = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                            i |= 1;
                            continue;
                        case 1:
                            name = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                            i |= 2;
                            continue;
                        case 2:
                            partnerName = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, partnerName);
                            i |= 4;
                            continue;
                        case 3:
                            text = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, text);
                            i |= 8;
                            continue;
                        case 4:
                            profilbild = compositeDecoder.decodeStringElement(serialDescriptor, 4);
                            i |= 16;
                            continue;
                        case 5:
                            zip = compositeDecoder.decodeStringElement(serialDescriptor, 5);
                            i |= 32;
                            continue;
                        case 6:
                            city = compositeDecoder.decodeStringElement(serialDescriptor, 6);
                            i |= 64;
                            continue;
                        case 7:
                            registerDate = compositeDecoder.decodeStringElement(serialDescriptor, 7);
                            i |= 128;
                            continue;
                        case 8:
                            lastLoginDate = compositeDecoder.decodeStringElement(serialDescriptor, 8);
                            i |= 256;
                            continue;
                        case 9:
                            contact = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 9, ContactResponse.ContactResponseSerializer.INSTANCE, contact);
                            i |= 512;
                            continue;
                        case 10:
                            showAddress = compositeDecoder.decodeBooleanElement(serialDescriptor, 10);
                            i |= 1024;
                            continue;
                        default:
                            throw new UnknownFieldException(iB);
                    }
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // The nullable values held as Object are cast back to String and ContactResponse here;
            // the mask decides in the constructor which of them are kept.
            return new UserObjectOld(i, id, name, (String) partnerName, (String) text, profilbild, zip, city, registerDate, lastLoginDate, (ContactResponse) contact, showAddress, null);
        }
        @Override
        public void serialize(Encoder encoder, UserObjectOld value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeIntElement(desc, 0, value.id);
            output.encodeStringElement(desc, 1, value.name);
            output.encodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, value.partnerName);
            output.encodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, value.text);
            output.encodeStringElement(desc, 4, value.profilbild);
            output.encodeStringElement(desc, 5, value.zip);
            output.encodeStringElement(desc, 6, value.city);
            output.encodeStringElement(desc, 7, value.registerDate);
            output.encodeStringElement(desc, 8, value.lastLoginDate);
            output.encodeNullableSerializableElement(desc, 9, ContactResponse.ContactResponseSerializer.INSTANCE, value.contact);
            output.encodeBooleanElement(desc, 10, value.showAddress);
            output.endStructure(desc);
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserObjectOld)) {
            return false;
        }
        UserObjectOld userObjectOld = (UserObjectOld) obj;
        // Compares id and showAddress with != and every reference field with Intrinsics.areEqual,
        // which counts two nulls as equal, so the nullable partnerName, text and contact need no
        // separate null check.
        if (this.id != userObjectOld.id || !Intrinsics.areEqual(this.name, userObjectOld.name) || !Intrinsics.areEqual(this.partnerName, userObjectOld.partnerName) || !Intrinsics.areEqual(this.text, userObjectOld.text) || !Intrinsics.areEqual(this.profilbild, userObjectOld.profilbild) || !Intrinsics.areEqual(this.zip, userObjectOld.zip) || !Intrinsics.areEqual(this.city, userObjectOld.city) || !Intrinsics.areEqual(this.registerDate, userObjectOld.registerDate) || !Intrinsics.areEqual(this.lastLoginDate, userObjectOld.lastLoginDate) || !Intrinsics.areEqual(this.contact, userObjectOld.contact) || this.showAddress != userObjectOld.showAddress) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31. The nullable partnerName, text
        // and contact add 0 when null, while hashCode is called directly on the other strings.
        int iHashCode = ((this.id * 31) + this.name.hashCode()) * 31;
        String str = this.partnerName;
        int iHashCode2 = (iHashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.text;
        int iHashCode3 = (((((((((((iHashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31) + this.profilbild.hashCode()) * 31) + this.zip.hashCode()) * 31) + this.city.hashCode()) * 31) + this.registerDate.hashCode()) * 31) + this.lastLoginDate.hashCode()) * 31;
        ContactResponse contactResponse = this.contact;
        int iHashCode4 = (iHashCode3 + (contactResponse == null ? 0 : contactResponse.hashCode())) * 31;
        // The boolean is the last term, adding 1 for true and 0 for false.
        boolean z = this.showAddress;
        int i = z ? 1 : 0;
        if (i != 0) {
            i = 1;
        }
        return iHashCode4 + i;
    }

    @Override // java.lang.Object
    public String toString() {
        return "UserObjectOld(id=" + this.id + ", name=" + this.name + ", partnerName=" + this.partnerName + ", text=" + this.text + ", profilbild=" + this.profilbild + ", zip=" + this.zip + ", city=" + this.city + ", registerDate=" + this.registerDate + ", lastLoginDate=" + this.lastLoginDate + ", contact=" + this.contact + ", showAddress=" + this.showAddress + ")";
    }

    public final ContactResponse getContact() {
        return this.contact;
    }
}

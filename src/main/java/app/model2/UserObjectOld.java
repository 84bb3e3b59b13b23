package app.model2;

import k7.KSerializer;
import k7.UnknownFieldException;
import l7.BuiltinSerializersKt;
import m7.SerialDescriptor;
import n7.CompositeDecoder;
import n7.Decoder;
import o7.BooleanSerializer;
import o7.GeneratedSerializer;
import o7.IntSerializer;
import o7.PluginExceptionsKt;
import o7.PluginGeneratedSerialDescriptor;
import o7.SerializationConstructorMarker;
import o7.StringSerializer;
import w6.DefaultConstructorMarker;
import w6.Intrinsics;

/**
 * Eleven fields; seven are required, while partnerName, text, contact and showAddress may be
 * absent and get defaults.
 */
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

    public UserObjectOld(int i, int i2, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, ContactResponse contactResponse, boolean z, SerializationConstructorMarker serializationConstructorMarker) {
        // every required field must have been decoded; optional ones fall back to defaults
        if (499 != (i & 499)) {
            PluginExceptionsKt.a(i, 499, UserObjectOldSerializer.INSTANCE.getDescriptor());
        }
        this.id = i2;
        this.name = str;
        // Bit 4 is position 2; if partnerName was never read its argument is ignored and the field
        // becomes null.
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
        // Bit 512 is position 9, contact.
        if ((i & 512) == 0) {
            this.contact = null;
        } else {
            this.contact = contactResponse;
        }
        // Bit 1024 is position 10; a missing showAddress defaults to true, not to the false the
        // decode loop starts with.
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
            // Element order must stay aligned with the switch indices, the mask bits 1 to 1024 and
            // the childSerializers array; the boolean marks which elements are optional.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.example.app.model.UserObjectOld", INSTANCE, 11);
            pluginGeneratedSerialDescriptor.m("id", false);
            pluginGeneratedSerialDescriptor.m("name", false);
            pluginGeneratedSerialDescriptor.m("partnerName", true);
            pluginGeneratedSerialDescriptor.m("text", true);
            pluginGeneratedSerialDescriptor.m("profilbild", false);
            pluginGeneratedSerialDescriptor.m("zip", false);
            pluginGeneratedSerialDescriptor.m("city", false);
            pluginGeneratedSerialDescriptor.m("registerDate", false);
            pluginGeneratedSerialDescriptor.m("lastLoginDate", false);
            pluginGeneratedSerialDescriptor.m("contact", true);
            pluginGeneratedSerialDescriptor.m("showAddress", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private UserObjectOldSerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override // o7.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.a;
            // Only the optional string and contact entries are wrapped by BuiltinSerializersKt.o;
            // required strings, the int and the boolean use their serializers directly.
            return new KSerializer[]{IntSerializer.a, stringSerializer, BuiltinSerializersKt.o(stringSerializer), BuiltinSerializersKt.o(stringSerializer), stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, BuiltinSerializersKt.o(ContactResponse.ContactResponseSerializer.INSTANCE), BooleanSerializer.a};
        }

        @Override // o7.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.a(this);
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
            Intrinsics.e(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoderQ = decoder.q(serialDescriptor);
            // In this branch every position 0 to 10 is read, so the mask is 2047 (all eleven bits)
            // and no default applies.
            if (compositeDecoderQ.i()) {
                id = compositeDecoderQ.k(serialDescriptor, 0);
                name = compositeDecoderQ.m(serialDescriptor, 1);
                StringSerializer stringSerializer = StringSerializer.a;
                partnerName = compositeDecoderQ.l(serialDescriptor, 2, stringSerializer, null);
                text = compositeDecoderQ.l(serialDescriptor, 3, stringSerializer, null);
                profilbild = compositeDecoderQ.m(serialDescriptor, 4);
                zip = compositeDecoderQ.m(serialDescriptor, 5);
                city = compositeDecoderQ.m(serialDescriptor, 6);
                registerDate = compositeDecoderQ.m(serialDescriptor, 7);
                lastLoginDate = compositeDecoderQ.m(serialDescriptor, 8);
                contact = compositeDecoderQ.l(serialDescriptor, 9, ContactResponse.ContactResponseSerializer.INSTANCE, null);
                showAddress = compositeDecoderQ.o(serialDescriptor, 10);
                i = 2047;
            } else {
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
                // These starting values only matter if the matching bit stays clear, in which case
                // the constructor either rejects the mask or substitutes its own default.
                showAddress = false;
                i = 0;
                boolean z = true;
                while (z) {
                    int iB = compositeDecoderQ.B(serialDescriptor);
                    switch (iB) {
                        case -1:
                            z = false;
                            continue;
                        case 0:
                            id = compositeDecoderQ.k(serialDescriptor, 0);
                            i |= 1;
                            continue;
                        case 1:
                            name = compositeDecoderQ.m(serialDescriptor, 1);
                            i |= 2;
                            continue;
                        case 2:
                            partnerName = compositeDecoderQ.l(serialDescriptor, 2, StringSerializer.a, partnerName);
                            i |= 4;
                            continue;
                        case 3:
                            text = compositeDecoderQ.l(serialDescriptor, 3, StringSerializer.a, text);
                            i |= 8;
                            continue;
                        case 4:
                            profilbild = compositeDecoderQ.m(serialDescriptor, 4);
                            i |= 16;
                            continue;
                        case 5:
                            zip = compositeDecoderQ.m(serialDescriptor, 5);
                            i |= 32;
                            continue;
                        case 6:
                            city = compositeDecoderQ.m(serialDescriptor, 6);
                            i |= 64;
                            continue;
                        case 7:
                            registerDate = compositeDecoderQ.m(serialDescriptor, 7);
                            i |= 128;
                            continue;
                        case 8:
                            lastLoginDate = compositeDecoderQ.m(serialDescriptor, 8);
                            i |= 256;
                            continue;
                        case 9:
                            contact = compositeDecoderQ.l(serialDescriptor, 9, ContactResponse.ContactResponseSerializer.INSTANCE, contact);
                            i |= 512;
                            continue;
                        case 10:
                            showAddress = compositeDecoderQ.o(serialDescriptor, 10);
                            i |= 1024;
                            continue;
                        default:
                            // Indices outside 0 to 10 abort decoding.
                            throw new UnknownFieldException(iB);
                    }
                }
            }
            compositeDecoderQ.y(serialDescriptor);
            return new UserObjectOld(i, id, name, (String) partnerName, (String) text, profilbild, zip, city, registerDate, lastLoginDate, (ContactResponse) contact, showAddress, null);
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
        if (this.id != userObjectOld.id || !Intrinsics.a(this.name, userObjectOld.name) || !Intrinsics.a(this.partnerName, userObjectOld.partnerName) || !Intrinsics.a(this.text, userObjectOld.text) || !Intrinsics.a(this.profilbild, userObjectOld.profilbild) || !Intrinsics.a(this.zip, userObjectOld.zip) || !Intrinsics.a(this.city, userObjectOld.city) || !Intrinsics.a(this.registerDate, userObjectOld.registerDate) || !Intrinsics.a(this.lastLoginDate, userObjectOld.lastLoginDate) || !Intrinsics.a(this.contact, userObjectOld.contact) || this.showAddress != userObjectOld.showAddress) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // name, profilbild, zip, city, registerDate and lastLoginDate are hashed without a null
        // check, relying on the required-field mask having been satisfied.
        int iHashCode = ((this.id * 31) + this.name.hashCode()) * 31;
        String str = this.partnerName;
        int iHashCode2 = (iHashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.text;
        int iHashCode3 = (((((((((((iHashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31) + this.profilbild.hashCode()) * 31) + this.zip.hashCode()) * 31) + this.city.hashCode()) * 31) + this.registerDate.hashCode()) * 31) + this.lastLoginDate.hashCode()) * 31;
        ContactResponse contactResponse = this.contact;
        int iHashCode4 = (iHashCode3 + (contactResponse == null ? 0 : contactResponse.hashCode())) * 31;
        boolean z = this.showAddress;
        // true contributes 1 and false 0 to the final hash.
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

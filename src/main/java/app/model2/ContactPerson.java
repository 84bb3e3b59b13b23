/*
 * Maps a contact person with four nullable text fields (name, position, mail, phone) to and from
 * any kotlinx.serialization format, and gives the type value semantics. The nested serializer
 * builds one static descriptor that lists the four elements in a fixed order. Its deserialize
 * method reads them through a CompositeDecoder, records each index it sees as a bit, and hands the
 * values and the bit mask to the marker constructor, which rejects any mask that lacks a field.
 * serialize writes the same four elements in the same index order, so the indices must stay
 * aligned across the descriptor, childSerializers, deserialize and serialize.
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ContactPerson {
    /**
     * Companion singleton built through the constructor that takes a DefaultConstructorMarker; it
     * holds no state and has no members beyond its constructors.
     */
    public static final ContactPersonCompanion Companion = new ContactPersonCompanion(null);
    private final String name;
    private final String position;
    private final String mail;
    private final String phone;

    /**
     * Constructor used by deserialize: i is the mask of decoded elements, with bit 0 for name
     * through bit 3 for phone, and the marker argument is passed as null and never read. All four
     * elements are required even though each value may be null, so the mask must contain 15.
     */
    public ContactPerson(int i, String str, String str2, String str3, String str4, SerializationConstructorMarker serializationConstructorMarker) {
        // every required field must have been decoded
        if (15 != (i & 15)) {
            // Example: if phone never appeared, i is 7, and 7 & 15 is 7, not 15, so this throws a
            // missing field exception built from the mask and the descriptor.
            PluginExceptionsKt.throwMissingFieldException(i, 15, ContactPersonSerializer.INSTANCE.getDescriptor());
        }
        this.name = str;
        this.position = str2;
        this.mail = str3;
        this.phone = str4;
    }

    public static final class ContactPersonCompanion {
        private ContactPersonCompanion() {
        }

        public ContactPersonCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class ContactPersonSerializer implements GeneratedSerializer<ContactPerson> {
        public static final ContactPersonSerializer INSTANCE = new ContactPersonSerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // The descriptor takes the serial name, this serializer and an element count of 4.
            // Each addElement call with false marks that element as required, and the order of the
            // calls fixes indices 0 to 3 for everything below.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.example.app.model.ContactPerson", INSTANCE, 4);
            pluginGeneratedSerialDescriptor.addElement("name", false);
            pluginGeneratedSerialDescriptor.addElement("position", false);
            pluginGeneratedSerialDescriptor.addElement("mail", false);
            pluginGeneratedSerialDescriptor.addElement("phone", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private ContactPersonSerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Each entry is the string serializer wrapped by getNullable, one per
            // descriptor element and in the same order.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public ContactPerson deserialize(Decoder decoder) {
            Object obj;
            Object obj2;
            int i;
            Object obj3;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            // beginStructure opens the object in the input; endStructure must close it again
            // before the ContactPerson is built.
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            Object obj4 = null;
            // In sequential mode the decoder supplies every element in index order, so each is
            // read once and the mask is set to 15 without tracking. In this branch obj3 holds
            // name, obj holds position, obj4 holds mail and obj2 holds phone.
            if (compositeDecoder.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                Object objL = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, stringSerializer, null);
                Object objL2 = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, stringSerializer, null);
                Object objL3 = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, null);
                obj3 = objL;
                obj2 = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, null);
                i = 15;
                obj = objL2;
                obj4 = objL3;
            } else {
                Object obj5 = null;
                obj = null;
                obj2 = null;
                boolean z = true;
                int i2 = 0;
                // Here elements may arrive in any order. The loop asks for the next index until -1
                // ends the object, sets the matching bit for each index read, and throws
                // UnknownFieldException for any index outside 0 to 3. The value held so far is
                // passed as the previous value, and a later read of the same index replaces it.
                while (z) {
                    int iB = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (iB == -1) {
                        z = false;
                    } else if (iB == 0) {
                        obj4 = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, obj4);
                        i2 |= 1;
                    } else if (iB == 1) {
                        obj = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, obj);
                        i2 |= 2;
                    } else if (iB == 2) {
                        obj5 = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, obj5);
                        i2 |= 4;
                    } else {
                        if (iB != 3) {
                            throw new UnknownFieldException(iB);
                        }
                        obj2 = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, obj2);
                        i2 |= 8;
                    }
                }
                // The loop kept name in obj4 and mail in obj5; these moves put them in obj3 and
                // obj4, so both branches reach the constructor call with the same variable roles.
                obj3 = obj4;
                obj4 = obj5;
                i = i2;
            }
            compositeDecoder.endStructure(serialDescriptor);
            // An input with no elements gives mask 0, so the constructor throws rather than build
            // a ContactPerson with a field skipped.
            return new ContactPerson(i, (String) obj3, (String) obj, (String) obj4, (String) obj2, null);
        }
        @Override
        public void serialize(Encoder encoder, ContactPerson value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, value.name);
            output.encodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, value.position);
            output.encodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, value.mail);
            output.encodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, value.phone);
            output.endStructure(desc);
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactPerson)) {
            return false;
        }
        ContactPerson contactPerson = (ContactPerson) obj;
        // Intrinsics.areEqual counts two nulls as equal and a null against a string as unequal, so
        // each field compares by value, null included.
        if (!Intrinsics.areEqual(this.name, contactPerson.name) || !Intrinsics.areEqual(this.position, contactPerson.position) || !Intrinsics.areEqual(this.mail, contactPerson.mail) || !Intrinsics.areEqual(this.phone, contactPerson.phone)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Folds the four field hashes with multiplier 31, using 0 for a null field; with all four
        // fields null the result is 0. The arithmetic wraps on int overflow.
        String str = this.name;
        int iHashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.position;
        int iHashCode2 = (iHashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.mail;
        int iHashCode3 = (iHashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.phone;
        return iHashCode3 + (str4 != null ? str4.hashCode() : 0);
    }

    @Override // java.lang.Object
    public String toString() {
        return "ContactPerson(name=" + this.name + ", position=" + this.position + ", mail=" + this.mail + ", phone=" + this.phone + ")";
    }

    public final String getMail() {
        return this.mail;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getPosition() {
        return this.position;
    }
}

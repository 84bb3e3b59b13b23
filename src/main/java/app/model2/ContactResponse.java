/*
 * Maps a contact record made of one address and two lists, persons and links, to and from
 * kotlinx.serialization formats, with value-based equals, hashCode and toString. The nested
 * serializer's descriptor fixes the element order as address, persons, links. deserialize decodes
 * each element with its child serializer and tracks the indices it sees in a bit mask that the
 * marker constructor checks; serialize writes the same three elements in that order. Persons go
 * through ContactPerson's serializer wrapped in an ArrayListSerializer, so the contact person
 * rules apply to every item in that list.
 */
package app.model2;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ContactResponse {
    public static final ContactResponseCompanion Companion = new ContactResponseCompanion(null);
    private final ContactAddressResponse address;
    private final List<ContactLink> links;
    private final List<ContactPerson> persons;

    /**
     * Mask bits are 1 for address, 2 for persons and 4 for links, and all three are required.
     * Example: input holding only address and links gives i = 5, and 5 & 7 is 5, not 7, so
     * construction throws. The marker argument is never read.
     */
    public ContactResponse(int i, ContactAddressResponse contactAddressResponse, List list, List list2, SerializationConstructorMarker serializationConstructorMarker) {
        // every required field must have been decoded
        if (7 != (i & 7)) {
            PluginExceptionsKt.throwMissingFieldException(i, 7, ContactResponseSerializer.INSTANCE.getDescriptor());
        }
        this.address = contactAddressResponse;
        this.persons = list;
        this.links = list2;
    }

    public static final class ContactResponseCompanion {
        private ContactResponseCompanion() {
        }

        public ContactResponseCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class ContactResponseSerializer implements GeneratedSerializer<ContactResponse> {
        public static final ContactResponseSerializer INSTANCE = new ContactResponseSerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // Three elements, each marked required by false; the call order makes address index 0,
            // persons index 1 and links index 2.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.example.app.model.ContactResponse", INSTANCE, 3);
            pluginGeneratedSerialDescriptor.addElement("address", false);
            pluginGeneratedSerialDescriptor.addElement("persons", false);
            pluginGeneratedSerialDescriptor.addElement("links", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private ContactResponseSerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            // Entries must follow the descriptor's index order; each ArrayListSerializer wraps the
            // element serializer for its list items.
            return new KSerializer[]{ContactAddressResponse.Serializer.INSTANCE, new ArrayListSerializer(ContactPerson.ContactPersonSerializer.INSTANCE), new ArrayListSerializer(ContactLink.Serializer.INSTANCE)};
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public ContactResponse deserialize(Decoder decoder) {
            Object obj;
            Object obj2;
            int i;
            Object obj3;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            Object obj4 = null;
            // Sequential mode reads the three elements once each, in index order, and sets the
            // full mask 7.
            if (compositeDecoder.decodeSequentially()) {
                obj3 = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, ContactAddressResponse.Serializer.INSTANCE, null);
                obj = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer(ContactPerson.ContactPersonSerializer.INSTANCE), null);
                obj2 = compositeDecoder.decodeSerializableElement(serialDescriptor, 2, new ArrayListSerializer(ContactLink.Serializer.INSTANCE), null);
                i = 7;
            } else {
                boolean z = true;
                int i2 = 0;
                Object obj5 = null;
                obj2 = null;
                // Unordered mode keeps address in obj4, persons in obj5 and links in obj2, setting
                // a bit for each. -1 ends the loop, and any index other than 0 to 2 raises
                // UnknownFieldException. A new ArrayListSerializer is built for each list read.
                while (z) {
                    int iB = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (iB == -1) {
                        z = false;
                    } else if (iB == 0) {
                        obj4 = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, ContactAddressResponse.Serializer.INSTANCE, obj4);
                        i2 |= 1;
                    } else if (iB == 1) {
                        obj5 = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer(ContactPerson.ContactPersonSerializer.INSTANCE), obj5);
                        i2 |= 2;
                    } else {
                        if (iB != 2) {
                            throw new UnknownFieldException(iB);
                        }
                        obj2 = compositeDecoder.decodeSerializableElement(serialDescriptor, 2, new ArrayListSerializer(ContactLink.Serializer.INSTANCE), obj2);
                        i2 |= 4;
                    }
                }
                // Moves persons into obj and address into obj3, so the constructor call below
                // matches the variable roles of the sequential branch.
                obj = obj5;
                i = i2;
                obj3 = obj4;
            }
            compositeDecoder.endStructure(serialDescriptor);
            return new ContactResponse(i, (ContactAddressResponse) obj3, (List) obj, (List) obj2, null);
        }
        @Override
        public void serialize(Encoder encoder, ContactResponse value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeSerializableElement(desc, 0, ContactAddressResponse.Serializer.INSTANCE, value.address);
            output.encodeSerializableElement(desc, 1, new ArrayListSerializer(ContactPerson.ContactPersonSerializer.INSTANCE), value.persons);
            output.encodeSerializableElement(desc, 2, new ArrayListSerializer(ContactLink.Serializer.INSTANCE), value.links);
            output.endStructure(desc);
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactResponse)) {
            return false;
        }
        ContactResponse contactResponse = (ContactResponse) obj;
        if (!Intrinsics.areEqual(this.address, contactResponse.address) || !Intrinsics.areEqual(this.persons, contactResponse.persons) || !Intrinsics.areEqual(this.links, contactResponse.links)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Combines the three field hashes with multiplier 31 in field order, calling hashCode on
        // each field directly. The list hashes follow the List contract and combine their element
        // hashes in order.
        return (((this.address.hashCode() * 31) + this.persons.hashCode()) * 31) + this.links.hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        return "ContactResponse(address=" + this.address + ", persons=" + this.persons + ", links=" + this.links + ")";
    }

    public final ContactAddressResponse getAddress() {
        return this.address;
    }

    public final List<ContactLink> getLinks() {
        return this.links;
    }

    public final List<ContactPerson> getPersons() {
        return this.persons;
    }
}

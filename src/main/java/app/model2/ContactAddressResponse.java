/*
 * Holds an address record of four strings (description, street, zip, city) and converts it to and
 * from any kotlinx.serialization format through the nested Serializer. Decoding reads each element
 * into a local and records which ones arrived in a bit mask. The mask goes to the constructor,
 * which rejects the object unless all four bits are set. Encoding writes the fields in the same
 * index order, 0 to 3, that the static descriptor declares, so the descriptor, the decoder switch
 * and the encoder must change together.
 */
package app.model2;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.Decoder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ContactAddressResponse {
    /**
     * One shared instance; deserialize and serialize both rely on the descriptor built in the
     * static block, whose element indexes tie the two methods together.
     */
    public static final class Serializer implements GeneratedSerializer<ContactAddressResponse> {
        public static final ContactAddressResponse.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        private Serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            // One child serializer per element, in descriptor index order; all four are plain
            // string serializers, not nullable wrappers.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The class has no type parameters, so the interface default is used.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public ContactAddressResponse deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            // Must be paired with the endStructure call on the same descriptor further down.
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            String description;
            String city;
            String zip;
            String street;
            int seenFields;
            // Sequential mode reads every element once without asking for indexes, and sets the
            // mask to 15 (binary 1111), one bit for each of the four elements.
            if (compositeDecoder.decodeSequentially()) {
                // elements arrive in declaration order
                description = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                street = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                zip = compositeDecoder.decodeStringElement(serialDescriptor, 2);
                city = compositeDecoder.decodeStringElement(serialDescriptor, 3);
                seenFields = 15;
            } else {
                // Indexed mode starts with null fields and an empty mask; each element read sets
                // its own bit: description 1, street 2, zip 4, city 8. An element that never
                // appears keeps null and leaves its bit clear.
                description = null;
                city = null;
                zip = null;
                street = null;
                seenFields = 0;
                boolean decoding = true;
                while (decoding) {
                    // Returns the index of the next element in the input, or -1 at the end of the
                    // object. A repeated element is decoded again, the later value wins, and
                    // OR-ing sets the same bit again.
                    int elementIndex = compositeDecoder.decodeElementIndex(serialDescriptor);
                    switch (elementIndex) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            description = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                            seenFields |= 1;
                            break;
                        case 1:
                            street = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                            seenFields |= 2;
                            break;
                        case 2:
                            zip = compositeDecoder.decodeStringElement(serialDescriptor, 2);
                            seenFields |= 4;
                            break;
                        case 3:
                            city = compositeDecoder.decodeStringElement(serialDescriptor, 3);
                            seenFields |= 8;
                            break;
                        default:
                            // Any index outside -1 to 3 is rejected.
                            throw new UnknownFieldException(elementIndex);
                    }
                }
            }
            // The structure is closed before the constructor runs, so a missing-field error is
            // raised only after the whole object has been consumed.
            compositeDecoder.endStructure(serialDescriptor);
            // Example: input with only description, street and zip gives mask 7. Then 7 & 15 = 7,
            // which is not 15, so the constructor throws a missing-field exception built from the
            // mask and the descriptor.
            return new ContactAddressResponse(seenFields, description, street, zip, city, null);
        }
        @Override
        public void serialize(Encoder encoder, ContactAddressResponse value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // All four elements are written unconditionally, in index order, since none is
            // optional.
            output.encodeStringElement(desc, 0, value.description);
            output.encodeStringElement(desc, 1, value.street);
            output.encodeStringElement(desc, 2, value.zip);
            output.encodeStringElement(desc, 3, value.city);
            output.endStructure(desc);
        }

        static {
            // INSTANCE is assigned first because the descriptor constructor receives it as the
            // owning serializer.
            INSTANCE = new ContactAddressResponse.Serializer();
            // The element count 4 must match the addElement calls below; the false flag marks each
            // element as required, consistent with the 15 mask in the constructor.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.model.ContactAddressResponse", ContactAddressResponse.Serializer.INSTANCE, 4);
            pluginGeneratedSerialDescriptor.addElement("description", false);
            pluginGeneratedSerialDescriptor.addElement("street", false);
            pluginGeneratedSerialDescriptor.addElement("zip", false);
            pluginGeneratedSerialDescriptor.addElement("city", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final String description;

    private final String street;

    private final String zip;

    private final String city;
    public static final ContactAddressResponse.Companion Companion = new ContactAddressResponse.Companion(null);

    /**
     * Called by deserialize with the seen-fields mask first and null for the trailing marker. The
     * check runs before any field is assigned.
     */
    public ContactAddressResponse(int seenFields, String description, String street, String zip, String city, SerializationConstructorMarker serializationConstructorMarker) {
        // all four fields are required
        if (15 != (seenFields & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 15, ContactAddressResponse.Serializer.INSTANCE.getDescriptor());
        }
        this.description = description;
        this.street = street;
        this.zip = zip;
        this.city = city;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getStreet() {
        return this.street;
    }

    public final String getZip() {
        return this.zip;
    }

    /**
     * Compares all four strings with null-tolerant equality, in declaration order.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactAddressResponse)) {
            return false;
        }
        ContactAddressResponse other = (ContactAddressResponse) obj;
        if (!Intrinsics.areEqual(this.description, other.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.street, other.street)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.zip, other.zip)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.city, other.city)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Base-31 polynomial over the four fields in declaration order. It calls hashCode on each
        // field directly, as all four are declared non-nullable.
        return ((this.description.hashCode() * 31 + this.street.hashCode()) * 31 + this.zip.hashCode()) * 31 + this.city.hashCode();
    }

    @Override
    public String toString() {
        return "ContactAddressResponse(description=" + this.description + ", street=" + this.street + ", zip=" + this.zip + ", city=" + this.city + ')';
    }
}

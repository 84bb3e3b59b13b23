/*
 * Holds a link made of an href and a name, both nullable strings, with a kotlinx.serialization
 * serializer nested inside. Both elements must be present in decoded input, yet either may carry a
 * null value. The decoder sets a bit for each element it sees, and the constructor checks that
 * mask, not the values. equals and hashCode treat null as an ordinary value.
 */
package app.model2;

import kotlinx.serialization.internal.GeneratedSerializer;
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

public final class ContactLink {
    public static final class Serializer implements GeneratedSerializer<ContactLink> {
        public static final ContactLink.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        private Serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            // Both children are wrapped as nullable, so a null href or name can be decoded and
            // encoded rather than being an error for the string serializer.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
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
        public ContactLink deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            Object href;
            Object name;
            int seenFields;
            if (compositeDecoder.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                // The last argument is the previous value of the element; in sequential mode there
                // is none, so null is passed.
                href = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, stringSerializer, null);
                name = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, stringSerializer, null);
                // 3 = 1 | 2, so both elements count as seen.
                seenFields = 3;
            } else {
                // Indexed mode starts from null values and an empty mask; href sets bit 1 and name
                // sets bit 2.
                name = null;
                href = null;
                seenFields = 0;
                boolean decoding = true;
                while (decoding) {
                    int elementIndex = compositeDecoder.decodeElementIndex(serialDescriptor);
                    switch (elementIndex) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            // The current href is handed in as the previous value; the result
                            // replaces it, so a repeated href element keeps the last one read.
                            href = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, href);
                            seenFields |= 1;
                            break;
                        case 1:
                            name = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, name);
                            seenFields |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(elementIndex);
                    }
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // The casts narrow the Object results of the nullable reads. Example: {"href": null,
            // "name": "x"} gives mask 3 and passes with href null, while {"name": "x"} gives mask
            // 2 and the constructor throws.
            return new ContactLink(seenFields, (String) href, (String) name, null);
        }
        @Override
        public void serialize(Encoder encoder, ContactLink value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // The nullable element path passes a null field to the encoder as null instead of
            // requiring a string.
            output.encodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, value.href);
            output.encodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, value.name);
            output.endStructure(desc);
        }

        static {
            INSTANCE = new ContactLink.Serializer();
            // Two elements, both flagged as required, matching the mask 3 used by the constructor.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.model.ContactLink", ContactLink.Serializer.INSTANCE, 2);
            pluginGeneratedSerialDescriptor.addElement("href", false);
            pluginGeneratedSerialDescriptor.addElement("name", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final String href;

    private final String name;
    public static final ContactLink.Companion Companion = new ContactLink.Companion(null);

    /**
     * Throws before assigning anything when a bit is clear. Example: mask 1 gives 1 & 3 = 1, which
     * is not 3, so name is reported as missing.
     */
    public ContactLink(int seenFields, String href, String name, SerializationConstructorMarker serializationConstructorMarker) {
        // both fields must be present, though their values may be null
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, ContactLink.Serializer.INSTANCE.getDescriptor());
        }
        this.href = href;
        this.name = name;
    }

    public final String getHref() {
        return this.href;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactLink)) {
            return false;
        }
        ContactLink other = (ContactLink) obj;
        // Null-tolerant: two links whose hrefs are both null are equal if their names match.
        if (!Intrinsics.areEqual(this.href, other.href)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String href = this.href;
        // A null field contributes 0. Example: href null and name "a" give 0 * 31 + 97 = 97, since
        // "a".hashCode() is 97.
        int result = (href == null ? 0 : href.hashCode()) * 31;
        String name = this.name;
        return result + (name != null ? name.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ContactLink(href=" + this.href + ", name=" + this.name + ')';
    }
}

/*
 * Converts a playground picture to and from JSON with kotlinx.serialization and holds it as an
 * immutable value. The nested Serializer describes two elements: index 0 is "filename" and index 1
 * is "url". deserialize records in a bit mask which of them it read and hands that mask to the
 * constructor, which rejects a missing filename and leaves an absent url null. serialize writes
 * both elements in index order.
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
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlin.jvm.internal.Intrinsics;

/**
 * One picture of a playground ({@code PlaygroundDetail.pictures}): the file name under
 * "/spielplatzbild/" (required) and its address (optional, default null).
 */
public final class Picture {
    /**
     * Shared through INSTANCE; the descriptor it returns is built once in the static block.
     */
    public static final class Serializer implements GeneratedSerializer<Picture> {
        public static final Picture.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        private Serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            // The order follows the element indices: a plain string for filename, then a nullable
            // string for url.
            return new KSerializer[]{StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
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
        public Picture deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            String filename = null;
            String url = null;
            // Bit 1 marks filename as read and bit 2 marks url; the constructor checks this mask.
            int seenFields = 0;
            // In sequential mode the decoder supplies the elements in index order without giving
            // indices, so both are read and the mask is set to 3 at once.
            if (input.decodeSequentially()) {
                filename = input.decodeStringElement(desc, 0);
                url = input.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, null);
                seenFields = 3;
            } else {
                boolean decoding = true;
                while (decoding) {
                    // -1 means no elements remain; any index other than 0 or 1 is not an element
                    // of this type and fails the decode.
                    int elementIndex = input.decodeElementIndex(desc);
                    switch (elementIndex) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            filename = input.decodeStringElement(desc, 0);
                            seenFields |= 1;
                            break;
                        case 1:
                            url = input.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, url);
                            seenFields |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(elementIndex);
                    }
                }
            }
            input.endStructure(desc);
            // Example: {"filename":"a.jpg"} leaves the mask at 1, so url stays null; {"url":"x"}
            // leaves it at 2, and the constructor throws.
            return new Picture(seenFields, filename, url, null);
        }

        @Override
        public void serialize(Encoder encoder, Picture value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeStringElement(desc, 0, value.filename);
            output.encodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, value.url);
            output.endStructure(desc);
        }

        static {
            // INSTANCE is set before the descriptor is built, because the descriptor takes the
            // serializer as an argument.
            INSTANCE = new Picture.Serializer();
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.model.Picture", Picture.Serializer.INSTANCE, 2);
            pluginGeneratedSerialDescriptor.addElement("filename", false);
            // The true flag marks url as optional, so input without it still decodes.
            pluginGeneratedSerialDescriptor.addElement("url", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }

    private final String filename;

    private final String url;

    public Picture(int seenFields, String filename, String url, SerializationConstructorMarker serializationConstructorMarker) {
        // filename is required; a missing url stays null
        if (1 != (seenFields & 1)) {
            // 1 is the mask of required elements; the check fails whenever bit 1 is missing from
            // seenFields.
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, Picture.Serializer.INSTANCE.getDescriptor());
        }
        this.filename = filename;
        // Whenever bit 2 is unset, url is null even if a value was passed in.
        this.url = (seenFields & 2) == 0 ? null : url;
    }

    public final String getFilename() {
        return this.filename;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Picture)) {
            return false;
        }
        Picture other = (Picture) obj;
        // areEqual compares nullable values, so two pictures with the same filename and no url are
        // equal.
        return Intrinsics.areEqual(this.filename, other.filename) && Intrinsics.areEqual(this.url, other.url);
    }

    @Override
    public int hashCode() {
        // Multiplies filename's hash by 31 and adds url's hash, using 0 for a null url; this
        // relies on filename not being null.
        return this.filename.hashCode() * 31 + (this.url != null ? this.url.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Picture(filename=" + this.filename + ", url=" + this.url + ')';
    }
}

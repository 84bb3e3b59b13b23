/*
 * Holds an image and a link that may be null, an integer interval and a non-null title, with a
 * kotlinx.serialization serializer. ConfigDataSerializer.deserialize collects the four elements
 * either in declared order or by index, setting bits 1, 2, 4 and 8 as each is read. The marker
 * constructor throws unless the mask covers all of 15. The image and link are read with nullable
 * decoding and the title with plain string decoding, so only image and link accept a null value.
 * The other constructor checks only the title.
 */
package app.model;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.Decoder;

public final class ConfigData {
    public static final Companion Companion = new Companion(null);
    private final String image;
    private String link;
    private int interval;
    private final String title;

    // Used by the serializer; seen is the bit mask of the decoded fields.
    public ConfigData(int seen, String image, String link, int interval, String title, SerializationConstructorMarker serializationConstructorMarker) {
        // Mask 15 is bits 1, 2, 4 and 8 for image, link, interval and title. For example, seen 7
        // (title absent) gives 7 & 15 = 7, so it throws and the null title is never stored.
        if (15 != (seen & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, ConfigDataSerializer.INSTANCE.getDescriptor());
        }
        this.image = image;
        this.link = link;
        this.interval = interval;
        this.title = title;
    }

    /**
     * Only title is null-checked; image and link may be null, matching their nullable serializers.
     */
    public ConfigData(String image, String link, int interval, String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.image = image;
        this.link = link;
        this.interval = interval;
        this.title = title;
    }

    public final String getImage() {
        return this.image;
    }

    public final int getInterval() {
        return this.interval;
    }

    public final String getLink() {
        return this.link;
    }

    /**
     * Two nulls compare equal through areEqual; interval is compared as a primitive.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfigData)) {
            return false;
        }
        ConfigData configData = (ConfigData) obj;
        if (!Intrinsics.areEqual(this.image, configData.image)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.link, configData.link)) {
            return false;
        }
        if (this.interval != configData.interval) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, configData.title)) {
            return false;
        }
        return true;
    }

    /**
     * A null image or link contributes 0. For example, both null, interval 30 and title hash 7
     * give ((0+0)*31+30)*31+7 = 937.
     */
    public int hashCode() {
        String image = this.image;
        int hashCode = 0;
        int hashCode2 = (image == null ? 0 : image.hashCode()) * 31;
        String link = this.link;
        if (link != null) {
            hashCode = link.hashCode();
        }
        return ((((hashCode2 + hashCode) * 31) + this.interval) * 31) + this.title.hashCode();
    }

    public String toString() {
        return "ConfigData(image=" + this.image + ", link=" + this.link + ", interval=" + this.interval + ", title=" + this.title + ')';
    }

    public static final class ConfigDataSerializer implements GeneratedSerializer<ConfigData> {
        public static final ConfigDataSerializer INSTANCE = new ConfigDataSerializer();
        /**
         * Count 4 must match the four addElement calls, whose order sets indices 0 to 3.
         */
        private static final PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.content.ConfigData", INSTANCE, 4);

        private ConfigDataSerializer() {
        }

        static {
            // All four are marked non-optional, so even the nullable image and link must appear,
            // possibly as null, for the mask to fill.
            descriptor.addElement("image", false);
            descriptor.addElement("link", false);
            descriptor.addElement("interval", false);
            descriptor.addElement("title", false);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // One entry per index: a nullable string twice, an int, then a non-null string.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), IntSerializer.INSTANCE, stringSerializer};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public ConfigData deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            String image;
            String link;
            String title;
            int interval;
            int seen;
            // In sequential mode all four are read in index order and the mask is set to 15
            // directly.
            if (compositeDecoder.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                image = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
                link = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                interval = compositeDecoder.decodeIntElement(descriptor, 2);
                title = compositeDecoder.decodeStringElement(descriptor, 3);
                seen = 15;
            } else {
                // These are the defaults for the loop. Any element left unread keeps null or 0,
                // but its missing bit makes the constructor throw.
                image = null;
                link = null;
                title = null;
                interval = 0;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    int index = compositeDecoder.decodeElementIndex(descriptor);
                    if (index != -1) {
                        if (index == 0) {
                            image = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, image);
                            seen |= 1;
                        } else if (index == 1) {
                            link = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, link);
                            seen |= 2;
                        } else if (index != 2) {
                            if (index != 3) {
                                throw new UnknownFieldException(index);
                            }
                            // Title is read with non-nullable string decoding, unlike image and
                            // link.
                            title = compositeDecoder.decodeStringElement(descriptor, 3);
                            seen |= 8;
                        } else {
                            interval = compositeDecoder.decodeIntElement(descriptor, 2);
                            seen |= 4;
                        }
                    } else {
                        reading = false;
                    }
                }
            }
            compositeDecoder.endStructure(descriptor);
            // The mask is validated inside this constructor.
            return new ConfigData(seen, image, link, interval, title, null);
        }
        @Override
        public void serialize(Encoder encoder, ConfigData value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, value.image);
            output.encodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, value.link);
            output.encodeIntElement(desc, 2, value.interval);
            output.encodeStringElement(desc, 3, value.title);
            output.endStructure(desc);
        }
    }

    /**
     * This Companion has no serializer method; Config reaches this type through
     * ConfigDataSerializer.INSTANCE.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

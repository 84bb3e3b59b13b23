/*
 * Holds a flag and two nested records, and carries a kotlinx.serialization serializer for them.
 * Decoding runs through ConfigSerializer.deserialize, which reads the elements either in declared
 * order or by index and sets one bit per element read. It passes that mask to the marker
 * constructor, which throws unless all three bits are present. The data and urls elements are
 * delegated to the ConfigData and ConfigUrls serializers, so their own required-element rules
 * apply during the same decode. Companion.serializer() hands out the single serializer instance.
 */
package app.model;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.Decoder;

public final class Config {
    /**
     * Static holder whose serializer() is the entry point for encoding and decoding this type.
     */
    public static final Companion Companion = new Companion(null);
    private final boolean aktion;
    private final ConfigData data;
    private final ConfigUrls urls;

    // Used by the serializer; seen is the bit mask of the decoded fields.
    public Config(int seen, boolean aktion, ConfigData configData, ConfigUrls configUrls, SerializationConstructorMarker serializationConstructorMarker) {
        // Mask 7 has one bit per element: aktion is 1, data is 2 and urls is 4. For example, seen
        // 5 means data was absent; 5 & 7 is 5, not 7, so the call throws before any field is set.
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, ConfigSerializer.INSTANCE.getDescriptor());
        }
        this.aktion = aktion;
        this.data = configData;
        this.urls = configUrls;
    }

    /**
     * On this path a null data or urls fails immediately. The primitive flag needs no check.
     */
    public Config(boolean aktion, ConfigData data, ConfigUrls urls) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(urls, "urls");
        this.aktion = aktion;
        this.data = data;
        this.urls = urls;
    }

    public final boolean getAktion() {
        return this.aktion;
    }

    public final ConfigData getData() {
        return this.data;
    }

    public final ConfigUrls getUrls() {
        return this.urls;
    }

    /**
     * Equal only when the flag matches and both nested records are equal by their own equals.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Config)) {
            return false;
        }
        Config config = (Config) obj;
        if (this.aktion != config.aktion) {
            return false;
        }
        if (!Intrinsics.areEqual(this.data, config.data)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.urls, config.urls)) {
            return false;
        }
        return true;
    }

    /**
     * The flag contributes 1 or 0, then the usual 31-multiplier mixing follows. For example, true
     * with data hash 2 and urls hash 5 gives ((1*31)+2)*31+5 = 1028. Large hashes wrap silently in
     * int arithmetic.
     */
    public int hashCode() {
        boolean aktion = this.aktion;
        int result = aktion ? 1 : 0;
        if (aktion) {
            result = 1;
        }
        return (((result * 31) + this.data.hashCode()) * 31) + this.urls.hashCode();
    }

    public String toString() {
        return "Config(aktion=" + this.aktion + ", data=" + this.data + ", urls=" + this.urls + ')';
    }

    public static final class ConfigSerializer implements GeneratedSerializer<Config> {
        public static final ConfigSerializer INSTANCE = new ConfigSerializer();
        /**
         * The element count 3 must match the addElement calls below. Their order fixes the indices
         * 0, 1 and 2 used by deserialize, serialize and childSerializers.
         */
        private static final PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.content.Config", INSTANCE, 3);

        private ConfigSerializer() {
        }

        static {
            // The false argument marks each element as not optional, which is why the mask must
            // reach 7.
            descriptor.addElement("aktion", false);
            descriptor.addElement("data", false);
            descriptor.addElement("urls", false);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Order matches the element indices: the boolean first, then the two nested
            // serializers.
            return new KSerializer[]{BooleanSerializer.INSTANCE, ConfigData.ConfigDataSerializer.INSTANCE, ConfigUrls.ConfigUrlsSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public Config deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            ConfigData configData;
            ConfigUrls configUrls;
            boolean aktion;
            int seen;
            int seenFields;
            // The format chooses sequential mode when it reads every element in declared order.
            // The mask is then set to 7 directly, without tracking each element.
            if (compositeDecoder.decodeSequentially()) {
                aktion = compositeDecoder.decodeBooleanElement(descriptor, 0);
                configData = compositeDecoder.decodeSerializableElement(descriptor, 1, ConfigData.ConfigDataSerializer.INSTANCE, null);
                configUrls = compositeDecoder.decodeSerializableElement(descriptor, 2, ConfigUrls.ConfigUrlsSerializer.INSTANCE, null);
                seen = 7;
            } else {
                boolean decodedAktion = false;
                boolean reading = true;
                seenFields = 0;
                configData = null;
                configUrls = null;
                while (reading) {
                    // Returns the next element's index, or -1 once the structure has no more
                    // elements, which ends the loop.
                    int index = compositeDecoder.decodeElementIndex(descriptor);
                    if (index != -1) {
                        if (index == 0) {
                            decodedAktion = compositeDecoder.decodeBooleanElement(descriptor, 0);
                            seenFields |= 1;
                        } else if (index == 1) {
                            // The value read so far is passed as the previous value in case the
                            // element appears twice.
                            configData = compositeDecoder.decodeSerializableElement(descriptor, 1, ConfigData.ConfigDataSerializer.INSTANCE, configData);
                            seenFields |= 2;
                        } else if (index != 2) {
                            // Any index outside 0 to 2 aborts decoding with UnknownFieldException.
                            throw new UnknownFieldException(index);
                        } else {
                            configUrls = compositeDecoder.decodeSerializableElement(descriptor, 2, ConfigUrls.ConfigUrlsSerializer.INSTANCE, configUrls);
                            seenFields |= 4;
                        }
                    } else {
                        reading = false;
                    }
                }
                // An unread flag stays false here, but the constructor's mask check throws in that
                // case anyway.
                aktion = decodedAktion;
                seen = seenFields;
            }
            // endStructure pairs with beginStructure and must run before the object is built.
            compositeDecoder.endStructure(descriptor);
            return new Config(seen, aktion, configData, configUrls, null);
        }
        @Override
        public void serialize(Encoder encoder, Config value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeBooleanElement(desc, 0, value.aktion);
            output.encodeSerializableElement(desc, 1, ConfigData.ConfigDataSerializer.INSTANCE, value.data);
            output.encodeSerializableElement(desc, 2, ConfigUrls.ConfigUrlsSerializer.INSTANCE, value.urls);
            output.endStructure(desc);
        }
    }

    /**
     * Private constructor, plus a marker-taking one that the static field above uses.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<Config> serializer() {
            return ConfigSerializer.INSTANCE;
        }
    }
}

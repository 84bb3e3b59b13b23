/*
 * Holds two base strings, both allowed to be null, with a kotlinx.serialization serializer that
 * Config uses for its urls element. ConfigUrlsSerializer.deserialize reads the pair in declared
 * order or by index, setting bit 1 for imagebase and bit 2 for bffbase. The marker constructor
 * throws unless both bits are set. Encoding writes both in the same order, nulls included. Only
 * imagebase has a getter.
 */
package app.model;

import kotlinx.serialization.descriptors.SerialDescriptor;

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

public final class ConfigUrls {
    public static final Companion Companion = new Companion(null);
    private final String imagebase;
    private final String bffbase;

    // Used by the serializer; seen is the bit mask of the decoded fields.
    public ConfigUrls(int seen, String imagebase, String bffbase, SerializationConstructorMarker serializationConstructorMarker) {
        // Mask 3 covers both elements. For example, if only bffbase was decoded, seen is 2 and 2 &
        // 3 = 2, so it throws even though null would have been an acceptable value.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, ConfigUrlsSerializer.INSTANCE.getDescriptor());
        }
        this.imagebase = imagebase;
        this.bffbase = bffbase;
    }

    /**
     * No null checks: both values may be null here, as in decoding.
     */
    public ConfigUrls(String imagebase, String bffbase) {
        this.imagebase = imagebase;
        this.bffbase = bffbase;
    }

    public final String getImagebase() {
        return this.imagebase;
    }

    /**
     * Compares field by field; two nulls count as equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfigUrls)) {
            return false;
        }
        ConfigUrls configUrls = (ConfigUrls) obj;
        if (!Intrinsics.areEqual(this.imagebase, configUrls.imagebase)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bffbase, configUrls.bffbase)) {
            return false;
        }
        return true;
    }

    /**
     * A null field contributes 0. For example, imagebase hash 2 with a null bffbase gives 2*31+0 =
     * 62.
     */
    public int hashCode() {
        String imagebase = this.imagebase;
        int hashCode = 0;
        int hashCode2 = (imagebase == null ? 0 : imagebase.hashCode()) * 31;
        String bffbase = this.bffbase;
        if (bffbase != null) {
            hashCode = bffbase.hashCode();
        }
        return hashCode2 + hashCode;
    }

    public String toString() {
        return "ConfigUrls(imagebase=" + this.imagebase + ", bffbase=" + this.bffbase + ')';
    }

    public static final class ConfigUrlsSerializer implements GeneratedSerializer<ConfigUrls> {
        public static final ConfigUrlsSerializer INSTANCE = new ConfigUrlsSerializer();
        /**
         * Count 2 matches the two addElement calls, whose order fixes indices 0 and 1.
         */
        private static final PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.content.ConfigUrls", INSTANCE, 2);

        private ConfigUrlsSerializer() {
        }

        static {
            // false marks both as non-optional, so each element must be present even when its
            // value is null.
            descriptor.addElement("imagebase", false);
            descriptor.addElement("bffbase", false);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Both children are nullable string serializers, one per index.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public ConfigUrls deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            String imagebase;
            String bffbase;
            int seen;
            // Sequential mode reads index 0 then index 1 and sets the mask to 3 directly.
            if (compositeDecoder.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                String first = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
                bffbase = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                imagebase = first;
                seen = 3;
            } else {
                // Both start null. An element never read stays null, but its missing bit makes the
                // constructor throw, so an absent element is told apart from an explicit null.
                bffbase = null;
                imagebase = null;
                int seenFields = 0;
                boolean reading = true;
                while (reading) {
                    int index = compositeDecoder.decodeElementIndex(descriptor);
                    if (index != -1) {
                        // Only indices 0 and 1 are accepted; anything else throws
                        // UnknownFieldException, and -1 ends the loop.
                        if (index == 0) {
                            // The current value is passed as the previous value, so a repeated
                            // element is decoded with its earlier result supplied.
                            imagebase = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, imagebase);
                            seenFields |= 1;
                        } else if (index != 1) {
                            throw new UnknownFieldException(index);
                        } else {
                            bffbase = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, bffbase);
                            seenFields |= 2;
                        }
                    } else {
                        reading = false;
                    }
                }
                seen = seenFields;
            }
            compositeDecoder.endStructure(descriptor);
            // The mask is validated inside this constructor.
            return new ConfigUrls(seen, imagebase, bffbase, null);
        }
        @Override
        public void serialize(Encoder encoder, ConfigUrls value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, value.imagebase);
            output.encodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, value.bffbase);
            output.endStructure(desc);
        }
    }

    /**
     * This Companion has no serializer method; Config reaches this type through
     * ConfigUrlsSerializer.INSTANCE.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

/*
 * Wraps a single required name string and converts it to and from kotlinx.serialization formats.
 * PlaygroundCity embeds it as an optional nested element through
 * PlaygroundCountrySerializer.INSTANCE. Decoding records in a one-bit mask whether element 0
 * arrived, and the sole constructor rejects input without it. equals and hashCode depend on the
 * name alone.
 */
package app.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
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

public final class PlaygroundCountry {

    public static final PlaygroundCountryCompanion Companion = new PlaygroundCountryCompanion(null);
    private final String name;

    // Used by the generated serializer; name is required.
    public PlaygroundCountry(int seen1, String name, SerializationConstructorMarker serializationConstructorMarker) {
        super();
        // An empty structure leaves seen1 = 0, and 0 & 1 != 1, so decoding it fails with the
        // missing-field error.
        if (1 != (seen1 & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 1, PlaygroundCountrySerializer.INSTANCE.getDescriptor());
        }
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlaygroundCountry)) {
            return false;
        } else {
            PlaygroundCountry that = (PlaygroundCountry) other;
            // Two instances are equal exactly when their names are equal.
            return Intrinsics.areEqual(this.name, that.name);
        }
    }

    @Override
    public int hashCode() {
        // The hash is just the name's hash, which keeps it consistent with equals.
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        // The label is the last segment of the serial name, not the Java class name.
        return "SpielplatzCountry(name=" + this.name + ')';
    }

    public static final class PlaygroundCountrySerializer implements GeneratedSerializer<PlaygroundCountry> {
        /**
         * Shared singleton, referenced both here and by PlaygroundCity's serializer for the nested
         * element.
         */
        public static final PlaygroundCountrySerializer INSTANCE = new PlaygroundCountrySerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        private PlaygroundCountrySerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // A single string serializer for element 0.
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Interface default; the class has no type parameters.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public PlaygroundCountry deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            // Paired with endStructure below.
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int seen = 0;
            String name = null;
            boolean cont = true;
            // Sequential mode guarantees element 0 is present, so the mask is set to 1 directly.
            if (input.decodeSequentially()) {
                name = input.decodeStringElement(descriptor, 0);
                seen = 1;
            } else {
                while (cont) {
                    // -1 ends the structure. A repeated name element overwrites the earlier one.
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            cont = false;
                            break;
                        case 0:
                            name = input.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            break;
                        default:
                            // Any index other than 0 is an unknown element and aborts decoding.
                            throw (new UnknownFieldException(index));
                    }
                }
            }
            input.endStructure(descriptor);
            // If no name arrived, the mask is 0 and the constructor throws instead of returning an
            // object with a null name.
            return new PlaygroundCountry(seen, name, null);
        }
        @Override
        public void serialize(Encoder encoder, PlaygroundCountry value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // Always writes the name as element 0.
            output.encodeStringElement(desc, 0, value.name);
            output.endStructure(desc);
        }

        static {
            // The serial name differs from the Java class name. The count 1 matches the single
            // element added.
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("app.playgrounds.model.SpielplatzCountry", INSTANCE, 1);
            // false marks name as required, matching the constructor's check.
            pluginDescriptor.addElement("name", false);
            descriptor = pluginDescriptor;
        }
    }

    /**
     * Companion holder without members.
     */
    public static final class PlaygroundCountryCompanion {
        private PlaygroundCountryCompanion() {
            super();
        }

        /**
         * Marker argument ignored. The static Companion field is created with null.
         */
        public PlaygroundCountryCompanion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}

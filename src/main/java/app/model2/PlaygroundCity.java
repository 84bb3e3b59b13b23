/*
 * Holds a required name plus an optional state object and an optional country object, each nested
 * as its own structure, and converts the whole to and from kotlinx.serialization formats. The
 * nested serializer delegates the two nested objects to SpielplatzState.StateSerializer and
 * PlaygroundCountrySerializer, wrapped as nullable, and tracks which of the three elements arrived
 * in a bit mask. The mask-taking constructor insists only on bit 1 for name and stores null for
 * any optional element whose bit is clear. A second public constructor builds instances directly
 * and rejects a null name.
 */
package app.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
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

public final class PlaygroundCity {

    public static final PlaygroundCityCompanion Companion = new PlaygroundCityCompanion(null);
    private final String name;
    private final SpielplatzState stateEntity;
    private final PlaygroundCountry countryEntity;

    // Used by the generated serializer; only name is required, absent optional fields stay null.
    public PlaygroundCity(int seen1, String name, SpielplatzState stateEntity, PlaygroundCountry countryEntity, SerializationConstructorMarker serializationConstructorMarker) {
        super();
        // Only bit 1 is mandatory. A payload with just name gives seen1 = 1 and passes; one with
        // state and country but no name gives seen1 = 6, and 6 & 1 = 0, so it fails.
        if (1 != (seen1 & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 1, PlaygroundCitySerializer.INSTANCE.getDescriptor());
        }
        this.name = name;
        // The mask, not the argument, decides: a clear bit stores null even if a non-null value
        // was passed in.
        if ((seen1 & 2) == 0) {
            this.stateEntity = null;
        } else {
            this.stateEntity = stateEntity;
        }
        if ((seen1 & 4) == 0) {
            this.countryEntity = null;
        } else {
            this.countryEntity = countryEntity;
        }
    }

    /**
     * Direct constructor with no mask. state and country may be null, but name may not.
     */
    public PlaygroundCity(String name, SpielplatzState stateEntity, PlaygroundCountry countryEntity) {
        super();
        // Throws for a null name, so the name-based hashCode below can rely on it when objects
        // come through here.
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.stateEntity = stateEntity;
        this.countryEntity = countryEntity;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlaygroundCity)) {
            return false;
        } else {
            PlaygroundCity that = (PlaygroundCity) other;
            // Uses Intrinsics.areEqual for all three fields, so two nulls in an optional field
            // compare equal.
            if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.stateEntity, that.stateEntity)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.countryEntity, that.countryEntity);
            }
        }
    }

    @Override
    public int hashCode() {
        // name is hashed directly, while the two optional fields add 0 when null. For example, a
        // name hashing to 2 with both optionals null gives (2*31+0)*31+0 = 1922.
        int result = this.name.hashCode() * 31;
        SpielplatzState state = this.stateEntity;
        int combined = (result + (state == null ? 0 : state.hashCode())) * 31;
        PlaygroundCountry country = this.countryEntity;
        return combined + (country == null ? 0 : country.hashCode());
    }

    @Override
    public String toString() {
        // Prints the nested objects through their own toString, or "null" when absent. The label
        // is the serial name's last segment.
        return "SpielplatzCity(name=" + this.name + ", stateEntity=" + this.stateEntity + ", countryEntity=" + this.countryEntity + ')';
    }

    public static final class PlaygroundCitySerializer implements GeneratedSerializer<PlaygroundCity> {
        /**
         * Stateless singleton, also used by the constructor when it reports a missing name.
         */
        public static final PlaygroundCitySerializer INSTANCE = new PlaygroundCitySerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        private PlaygroundCitySerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The nullable wrappers let the state and country elements carry an explicit null, in
            // addition to being absent.
            return new KSerializer[]{StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(SpielplatzState.StateSerializer.INSTANCE), BuiltinSerializersKt.getNullable(PlaygroundCountry.PlaygroundCountrySerializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public PlaygroundCity deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // The optional locals start as null, so an element that never arrives decodes as null.
            SpielplatzState stateEntity = null;
            PlaygroundCountry countryEntity = null;
            int seen = 0;
            String name = null;
            boolean cont = true;
            if (input.decodeSequentially()) {
                name = input.decodeStringElement(descriptor, 0);
                // The current local (null here) is passed as the previous value, which the decoder
                // may use as a starting point.
                stateEntity = input.decodeNullableSerializableElement(descriptor, 1, SpielplatzState.StateSerializer.INSTANCE, stateEntity);
                countryEntity = input.decodeNullableSerializableElement(descriptor, 2, PlaygroundCountry.PlaygroundCountrySerializer.INSTANCE, countryEntity);
                // All three bits are set even when a nested value decoded as null. An explicit
                // null counts as present and is stored as null.
                seen = 7;
            } else {
                while (cont) {
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            cont = false;
                            break;
                        case 0:
                            name = input.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            // On a repeated index, the value decoded earlier is passed as the
                            // previous value and the new result replaces it.
                            stateEntity = input.decodeNullableSerializableElement(descriptor, 1, SpielplatzState.StateSerializer.INSTANCE, stateEntity);
                            seen |= 2;
                            break;
                        case 2:
                            countryEntity = input.decodeNullableSerializableElement(descriptor, 2, PlaygroundCountry.PlaygroundCountrySerializer.INSTANCE, countryEntity);
                            seen |= 4;
                            break;
                        default:
                            // Indices beyond 2 abort decoding.
                            throw (new UnknownFieldException(index));
                    }
                }
            }
            input.endStructure(descriptor);
            // A missing name leaves bit 1 clear and makes the constructor throw. Missing optionals
            // just stay null.
            return new PlaygroundCity(seen, name, stateEntity, countryEntity, null);
        }
        @Override
        public void serialize(Encoder encoder, PlaygroundCity value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeStringElement(desc, 0, value.name);
            // Both optional elements are always handed to the encoder, null included.
            output.encodeNullableSerializableElement(desc, 1, SpielplatzState.StateSerializer.INSTANCE, value.stateEntity);
            output.encodeNullableSerializableElement(desc, 2, PlaygroundCountry.PlaygroundCountrySerializer.INSTANCE, value.countryEntity);
            output.endStructure(desc);
        }

        static {
            // The serial name differs from the Java class name. The count 3 must match the
            // addElement calls.
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("app.playgrounds.model.SpielplatzCity", INSTANCE, 3);
            pluginDescriptor.addElement("name", false);
            // true marks stateEntity and countryEntity as optional, matching the constructor's
            // single-bit check.
            pluginDescriptor.addElement("stateEntity", true);
            pluginDescriptor.addElement("countryEntity", true);
            descriptor = pluginDescriptor;
        }
    }

    /**
     * Empty companion holder.
     */
    public static final class PlaygroundCityCompanion {
        private PlaygroundCityCompanion() {
            super();
        }

        /**
         * The marker argument is not read. The static Companion field is built with null.
         */
        public PlaygroundCityCompanion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}

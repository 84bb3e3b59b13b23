/*
 * Carries four filter lists (facilities, categories, play structures, age recommendations) and an
 * optional refresh timestamp, compares instances by value, and provides a kotlinx.serialization
 * serializer for them. Decoding reads each list through an ArrayListSerializer that wraps the
 * element type's own serializer, and reads the timestamp through a nullable long serializer. Each
 * element seen sets one bit in a five-bit mask. The mask-taking constructor then rejects input
 * that lacks any element, so the timestamp key has to be present in the input even though its
 * value may be null. The static initializer fixes the element order 0 to 4 that childSerializers,
 * deserialize and serialize all index by.
 */
package app.model2;

import java.util.List;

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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

public final class FilterOptions {
    public static final FilterOptions.Companion Companion = new FilterOptions.Companion(null);
    /**
     * The getters return these list references directly, as received from the constructor.
     */
    private final List<PlaygroundFacility> facilities;
    private final List<PlaygroundCategory> categories;
    private final List<SpielplatzPlaystructure> playstructures;
    private final List<PlaygroundAgeRecommendation> agerecommendations;
    /**
     * Nullable value that must still appear in the input; see the mask check in the constructor.
     */
    private final Long refreshTimestamp;

    public final List<PlaygroundAgeRecommendation> getAgerecommendations() {
        return this.agerecommendations;
    }

    public final List<PlaygroundCategory> getCategories() {
        return this.categories;
    }

    public final List<PlaygroundFacility> getFacilities() {
        return this.facilities;
    }

    public final List<SpielplatzPlaystructure> getPlaystructures() {
        return this.playstructures;
    }

    public final Long getRefreshTimestamp() {
        return this.refreshTimestamp;
    }

    /**
     * Called by deserialize with raw List types, so the element types are not checked at this
     * point.
     */
    public FilterOptions(int mask, List facilities, List categories, List playstructures, List agerecommendations, Long refreshTimestamp, SerializationConstructorMarker serializationConstructorMarker) {
        super();
        // Each bit of the mask marks a decoded field; all five fields are required.
        if (31 != (mask & 31)) {
            // Example: input without refreshTimestamp yields mask 1+2+4+8 = 15, and 15 & 31 = 15,
            // which is not 31, so decoding fails even though the timestamp may be null.
            PluginExceptionsKt.throwMissingFieldException(mask, 31, FilterOptions.FilterOptionsSerializer.INSTANCE.getDescriptor());
        }
        this.facilities = facilities;
        this.categories = categories;
        this.playstructures = playstructures;
        this.agerecommendations = agerecommendations;
        this.refreshTimestamp = refreshTimestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FilterOptions)) {
            return false;
        } else {
            FilterOptions that = (FilterOptions) other;
            // Lists compare element by element in order, so the same entries in a different order
            // are unequal.
            if (!Intrinsics.areEqual(this.facilities, that.facilities)) {
                return false;
            } else if (!Intrinsics.areEqual(this.categories, that.categories)) {
                return false;
            } else if (!Intrinsics.areEqual(this.playstructures, that.playstructures)) {
                return false;
            } else if (!Intrinsics.areEqual(this.agerecommendations, that.agerecommendations)) {
                return false;
            } else {
                // Two null timestamps compare equal here.
                return Intrinsics.areEqual(this.refreshTimestamp, that.refreshTimestamp) ? true : false;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.facilities.hashCode();
        // Each field is folded in with a multiplier of 31, so the order of these steps determines
        // the resulting value.
        result = (result * 31 + this.categories.hashCode()) * 31 + this.playstructures.hashCode();
        result = result * 31 + this.agerecommendations.hashCode();
        // A null timestamp contributes 0, the same as 0L, so (lists, null) and (lists, 0L) hash
        // alike but are still unequal.
        result = result * 31 + (this.refreshTimestamp == null ? 0 : this.refreshTimestamp.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FilterOptions(facilities=" + this.facilities + ", categories=" + this.categories + ", playstructures=" + this.playstructures + ", agerecommendations=" + this.agerecommendations + ", refreshTimestamp=" + this.refreshTimestamp + ')';
    }

    /**
     * Stateless serializer kept as the singleton INSTANCE; the private constructor leaves the
     * static initializer as the only place one is created.
     */
    public static final class FilterOptionsSerializer implements GeneratedSerializer<FilterOptions> {
        public static final FilterOptions.FilterOptionsSerializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        private FilterOptionsSerializer() {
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
        public KSerializer<?>[] childSerializers() {
            // Index order matches the descriptor: four list serializers wrapping each element
            // type's serializer, then a nullable long.
            return new KSerializer[]{new ArrayListSerializer(PlaygroundFacility.PlaygroundFacilitySerializer.INSTANCE), new ArrayListSerializer(PlaygroundCategory.PlaygroundCategorySerializer.INSTANCE), new ArrayListSerializer(SpielplatzPlaystructure.PlaystructureSerializer.INSTANCE), new ArrayListSerializer(PlaygroundAgeRecommendation.PlaygroundAgeRecommendationSerializer.INSTANCE), BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE)};
        }

        @Override
        public FilterOptions deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Held as Object because the generic element decoders return untyped values; they are
            // cast back to List and Long only when the result is built.
            Object facilities = null;
            Object categories = null;
            Object playstructures = null;
            Object agerecommendations = null;
            Object refreshTimestamp = null;
            int __mask = 0;
            int index;
            if (input.decodeSequentially()) {
                // The current value is passed as the old value to the element decoder; on this
                // path it is still null, so each list is read fresh.
                facilities = input.decodeSerializableElement(descriptor, 0, new ArrayListSerializer(PlaygroundFacility.PlaygroundFacilitySerializer.INSTANCE), facilities);
                categories = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer(PlaygroundCategory.PlaygroundCategorySerializer.INSTANCE), categories);
                playstructures = input.decodeSerializableElement(descriptor, 2, new ArrayListSerializer(SpielplatzPlaystructure.PlaystructureSerializer.INSTANCE), playstructures);
                agerecommendations = input.decodeSerializableElement(descriptor, 3, new ArrayListSerializer(PlaygroundAgeRecommendation.PlaygroundAgeRecommendationSerializer.INSTANCE), agerecommendations);
                // The nullable decode accepts an explicit null for the timestamp.
                refreshTimestamp = input.decodeNullableSerializableElement(descriptor, 4, LongSerializer.INSTANCE, refreshTimestamp);
                // 31 sets all five bits, so the constructor's check passes on this path.
                __mask = 31;
            } else {
                for (int loop = 1; loop != 0; ) {
                    // Keyed formats may deliver elements in any order or leave some out; -1
                    // signals the end of the structure.
                    index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            loop = 0;
                            break;
                        case 0:
                            facilities = input.decodeSerializableElement(descriptor, 0, new ArrayListSerializer(PlaygroundFacility.PlaygroundFacilitySerializer.INSTANCE), facilities);
                            __mask |= 1;
                            break;
                        case 1:
                            categories = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer(PlaygroundCategory.PlaygroundCategorySerializer.INSTANCE), categories);
                            __mask |= 2;
                            break;
                        case 2:
                            playstructures = input.decodeSerializableElement(descriptor, 2, new ArrayListSerializer(SpielplatzPlaystructure.PlaystructureSerializer.INSTANCE), playstructures);
                            __mask |= 4;
                            break;
                        case 3:
                            agerecommendations = input.decodeSerializableElement(descriptor, 3, new ArrayListSerializer(PlaygroundAgeRecommendation.PlaygroundAgeRecommendationSerializer.INSTANCE), agerecommendations);
                            __mask |= 8;
                            break;
                        case 4:
                            refreshTimestamp = input.decodeNullableSerializableElement(descriptor, 4, LongSerializer.INSTANCE, refreshTimestamp);
                            // Bit 16 is set even when the decoded value is null, so an explicit
                            // null timestamp counts as present.
                            __mask |= 16;
                            break;
                        default:
                            // An index outside 0..4 makes the whole decode fail.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(descriptor);
            // The unchecked casts rely on each slot having been filled by its matching serializer;
            // a slot never decoded stays null, and the constructor's mask check then rejects the
            // input.
            return new FilterOptions(__mask, (List) facilities, (List) categories, (List) playstructures, (List) agerecommendations, (Long) refreshTimestamp, null);
        }
        @Override
        public void serialize(Encoder encoder, FilterOptions value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // Each call wraps the element serializer in a new ArrayListSerializer; the calls must
            // follow element indices 0 to 4.
            output.encodeSerializableElement(desc, 0, new ArrayListSerializer(PlaygroundFacility.PlaygroundFacilitySerializer.INSTANCE), value.facilities);
            output.encodeSerializableElement(desc, 1, new ArrayListSerializer(PlaygroundCategory.PlaygroundCategorySerializer.INSTANCE), value.categories);
            output.encodeSerializableElement(desc, 2, new ArrayListSerializer(SpielplatzPlaystructure.PlaystructureSerializer.INSTANCE), value.playstructures);
            output.encodeSerializableElement(desc, 3, new ArrayListSerializer(PlaygroundAgeRecommendation.PlaygroundAgeRecommendationSerializer.INSTANCE), value.agerecommendations);
            // A null timestamp is written through the nullable path.
            output.encodeNullableSerializableElement(desc, 4, LongSerializer.INSTANCE, value.refreshTimestamp);
            output.endStructure(desc);
        }

        static {
            // INSTANCE is assigned before the descriptor is built because the descriptor
            // constructor takes the serializer; the count 5 must match the addElement calls.
            FilterOptions.FilterOptionsSerializer serializer = new FilterOptions.FilterOptionsSerializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.model.FilterOptions", serializer, 5);
            // false marks each of the five elements as required, in line with the mask 31 checked
            // by the constructor.
            serialDescriptor.addElement("facilities", false);
            serialDescriptor.addElement("categories", false);
            serialDescriptor.addElement("playstructures", false);
            serialDescriptor.addElement("agerecommendations", false);
            serialDescriptor.addElement("refreshTimestamp", false);
            descriptor = serialDescriptor;
        }
    }

    public static final class Companion {
        public final KSerializer<FilterOptions> serializer() {
            return FilterOptions.FilterOptionsSerializer.INSTANCE;
        }

        private Companion() {
        }

        /**
         * Public constructor used by the static Companion field; the marker is ignored and only
         * tells it apart from the private no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

/*
 * Holds one playground's detail data and converts it to and from any kotlinx.serialization format
 * through the nested Serializer. Its descriptor marks lat, lng, street, ortsteil and zip as
 * required and the other 16 elements as optional. Decoding gathers values together with a bit mask
 * of the elements it saw, then hands both to the mask constructor. That constructor rejects input
 * lacking a required element and fills each absent optional one with null, an empty string or a
 * new empty list, while encoding always writes all 21 elements in index order. The name helpers
 * build display text from lists sorted by the package's three rank comparators, getFullAddress
 * builds an address line, and isComplete tests four fields for content.
 */
package app.model2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LinkedHashSetSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Model for one playground's detail record, serialized under the descriptor name
 * "de.cymelia.spielplatztreff.model.DetailSpielplatz". Element indexes 0 to 20 follow the field
 * order here, and the descriptor, childSerializers, both decode paths and the seen-mask
 * constructor all depend on that order.
 */
public final class PlaygroundDetail {
    /**
     * Single shared companion whose serializer() is the lookup point for the serializer; the
     * static serializer() below forwards to it.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Static entry point returning the same Serializer.INSTANCE as Companion.serializer(), so
     * callers can get the KSerializer without going through the companion.
     */
    public static KSerializer<PlaygroundDetail> serializer() {
        return Companion.serializer();
    }

    /**
     * Optional element 0; final with no setter, so it is fixed at construction and is null
     * whenever the input lacked it.
     */
    private final Integer id;
    private String name;
    /**
     * lat and lng are primitive doubles and required on decode, so they are never null; after
     * construction only their setters change them.
     */
    private double lat;
    private double lng;
    /**
     * street, ortsteil and zip are required elements held as non-null strings; the public
     * constructor and their setters reject null.
     */
    private String street;
    private String ortsteil;
    private String zip;
    private String city;
    /**
     * Defaults to an empty string when absent on decode; isComplete counts an empty value as
     * incomplete.
     */
    private String description;
    /**
     * The four lists are non-null: the public constructor and setters reject null, and decoding
     * substitutes a fresh empty ArrayList when an element is absent.
     */
    private List<PlaygroundAgeRecommendation> agerecommendations;
    /**
     * Final, non-null string that defaults to empty when absent on decode; it has no setter.
     */
    private final String agestring;
    private List<PlaygroundCategory> categories;
    private List<PlaygroundFacility> facilities;
    private List<SpielplatzPlaystructure> playstructures;
    /**
     * Nullable; getFullAddress takes the city name from this object, not from the city string
     * field.
     */
    private PlaygroundCity cityEntity;
    /**
     * Nullable final set, decoded through a LinkedHashSetSerializer, so order follows the input
     * and entries equal by equals are kept once.
     */
    private final Set<Picture> pictures;
    /**
     * url, lasteditingdate and user are nullable, final and have no setters; each is null when the
     * input omits it.
     */
    private final String url;
    private final String lasteditingdate;
    private final SpielplatzUser user;
    /**
     * ratingValue and ratingText are nullable and can be changed through their setters; absent on
     * decode means null.
     */
    private Integer ratingValue;
    private String ratingText;

    /**
     * Holds the serializer accessor; the marker-taking constructor only delegates to the private
     * one and is the one the outer static field calls.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<PlaygroundDetail> serializer() {
            return PlaygroundDetail.Serializer.INSTANCE;
        }
    }


    /**
     * Stateless singleton implementing GeneratedSerializer; all shared state is the static
     * descriptor, so one INSTANCE serves every encode and decode call.
     */
    public static final class Serializer implements GeneratedSerializer<PlaygroundDetail> {
        /**
         * Must be initialized before the static block below, which passes INSTANCE into the
         * descriptor; Java runs static initializers in textual order, so moving this line after
         * the block would hand the descriptor null.
         */
        public static final Serializer INSTANCE = new Serializer();
        /**
         * Built once in the static block and returned by getDescriptor for every call.
         */
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // 21 is the element count; each addElement call takes the next index, so this call
            // order is what gives "id" index 0 and "ratingText" index 20.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.model.DetailSpielplatz", INSTANCE, 21);
            // The boolean marks the element optional: true lets the input omit it, and the mask
            // constructor then supplies a default.
            desc.addElement("id", true);
            desc.addElement("name", true);
            // lat through zip are added as required (false), matching the mask the constructor
            // checks: bits 2 to 6 give 4+8+16+32+64 = 124, which is 0x7C.
            desc.addElement("lat", false);
            desc.addElement("lng", false);
            desc.addElement("street", false);
            desc.addElement("ortsteil", false);
            desc.addElement("zip", false);
            desc.addElement("city", true);
            desc.addElement("description", true);
            desc.addElement("agerecommendations", true);
            desc.addElement("agestring", true);
            desc.addElement("categories", true);
            desc.addElement("facilities", true);
            desc.addElement("playstructures", true);
            desc.addElement("cityEntity", true);
            desc.addElement("pictures", true);
            desc.addElement("url", true);
            desc.addElement("lasteditingdate", true);
            desc.addElement("user", true);
            desc.addElement("ratingValue", true);
            desc.addElement("ratingText", true);
            descriptor = desc;
        }

        private Serializer() {}

        /**
         * Returns the one static descriptor shared by every call.
         */
        @Override
        public SerialDescriptor getDescriptor() {
            return Serializer.descriptor;
        }

        /**
         * Supplies one serializer per element index, with nullable wrappers where the element may
         * hold null, so a format can inspect the structure without decoding it.
         */
        @Override
        public KSerializer<?>[] childSerializers() {
            KSerializer[] serializers = new KSerializer[21];
            KSerializer nullableIntSerializer = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
            KSerializer nullableStringSerializer = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
            KSerializer doubleSerializer = DoubleSerializer.INSTANCE;
            serializers[0] = nullableIntSerializer;
            serializers[1] = nullableStringSerializer;
            serializers[2] = doubleSerializer;
            serializers[3] = doubleSerializer;
            KSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[4] = stringSerializer;
            serializers[5] = stringSerializer;
            serializers[6] = stringSerializer;
            // Index 7 (city) is nullable, while index 8 (description) and index 10 (agestring) use
            // the plain string serializer because those fields are never null.
            serializers[7] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[8] = stringSerializer;
            // The four list elements use ArrayListSerializer over the element type's serializer
            // and are not wrapped as nullable.
            serializers[9] = new ArrayListSerializer(PlaygroundAgeRecommendation.PlaygroundAgeRecommendationSerializer.INSTANCE);
            serializers[10] = stringSerializer;
            serializers[11] = new ArrayListSerializer(PlaygroundCategory.PlaygroundCategorySerializer.INSTANCE);
            serializers[12] = new ArrayListSerializer(PlaygroundFacility.PlaygroundFacilitySerializer.INSTANCE);
            serializers[13] = new ArrayListSerializer(SpielplatzPlaystructure.PlaystructureSerializer.INSTANCE);
            serializers[14] = BuiltinSerializersKt.getNullable(PlaygroundCity.PlaygroundCitySerializer.INSTANCE);
            // Index 15 wraps the LinkedHashSetSerializer in a nullable serializer because pictures
            // may be null.
            serializers[15] = BuiltinSerializersKt.getNullable(new LinkedHashSetSerializer(Picture.Serializer.INSTANCE));
            serializers[16] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[17] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[18] = BuiltinSerializersKt.getNullable(SpielplatzUser.UserSerializer.INSTANCE);
            serializers[19] = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
            serializers[20] = BuiltinSerializersKt.getNullable(stringSerializer);
            return serializers;
        }

        /**
         * Decodes one structure into a PlaygroundDetail: values land in locals, each element read
         * sets its bit in seen, and the mask constructor turns that mask into validation and
         * defaults.
         */
        @Override
        public PlaygroundDetail deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            // Every element read goes through this composite decoder, and it must be closed by the
            // endStructure call below.
            CompositeDecoder composite = decoder.beginStructure(desc);
            int seen;
            Integer id;
            String name;
            double lat;
            double lng;
            String street;
            String ortsteil;
            String zip;
            String city;
            String description;
            List<PlaygroundAgeRecommendation> agerecommendations;
            String agestring;
            List<PlaygroundCategory> categories;
            List<PlaygroundFacility> facilities;
            List<SpielplatzPlaystructure> playstructures;
            PlaygroundCity cityEntity;
            Set<Picture> pictures;
            String url;
            String lasteditingdate;
            SpielplatzUser user;
            Integer ratingValue;
            String ratingText;
            // When the format reports sequential decoding, all 21 elements arrive in index order,
            // so each is read directly without asking for an index.
            if(composite.decodeSequentially()) {
                id = composite.decodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE, null);
                name = composite.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, null);
                lat = composite.decodeDoubleElement(desc, 2);
                lng = composite.decodeDoubleElement(desc, 3);
                street = composite.decodeStringElement(desc, 4);
                ortsteil = composite.decodeStringElement(desc, 5);
                zip = composite.decodeStringElement(desc, 6);
                city = composite.decodeNullableSerializableElement(desc, 7, StringSerializer.INSTANCE, null);
                description = composite.decodeStringElement(desc, 8);
                // This path has no earlier value, so null is passed as the previous value.
                agerecommendations = (List) composite.decodeSerializableElement(desc, 9, new ArrayListSerializer<>(PlaygroundAgeRecommendation.PlaygroundAgeRecommendationSerializer.INSTANCE), null);
                agestring = composite.decodeStringElement(desc, 10);
                categories = (List) composite.decodeSerializableElement(desc, 11, new ArrayListSerializer<>(PlaygroundCategory.PlaygroundCategorySerializer.INSTANCE), null);
                facilities = (List) composite.decodeSerializableElement(desc, 12, new ArrayListSerializer<>(PlaygroundFacility.PlaygroundFacilitySerializer.INSTANCE), null);
                playstructures = (List) composite.decodeSerializableElement(desc, 13, new ArrayListSerializer<>(SpielplatzPlaystructure.PlaystructureSerializer.INSTANCE), null);
                cityEntity = composite.decodeNullableSerializableElement(desc, 14, PlaygroundCity.PlaygroundCitySerializer.INSTANCE, null);
                pictures = (Set) composite.decodeNullableSerializableElement(desc, 15, new LinkedHashSetSerializer<>(Picture.Serializer.INSTANCE), null);
                url = composite.decodeNullableSerializableElement(desc, 16, StringSerializer.INSTANCE, null);
                lasteditingdate = composite.decodeNullableSerializableElement(desc, 17, StringSerializer.INSTANCE, null);
                user = composite.decodeNullableSerializableElement(desc, 18, SpielplatzUser.UserSerializer.INSTANCE, null);
                ratingValue = composite.decodeNullableSerializableElement(desc, 19, IntSerializer.INSTANCE, null);
                ratingText = composite.decodeNullableSerializableElement(desc, 20, StringSerializer.INSTANCE, null);
                // 0x1FFFFF, all 21 low bits set, because sequential input holds every element; the
                // required check in the mask constructor therefore passes here.
                seen = 2097151;
            }
            else {
                // Starting values for the index-driven path; any element the input never names
                // keeps its null or 0.0, and the mask constructor then replaces it with the
                // declared default.
                id = null;
                name = null;
                lat = 0.0;
                lng = 0.0;
                street = null;
                ortsteil = null;
                zip = null;
                city = null;
                description = null;
                agerecommendations = null;
                agestring = null;
                categories = null;
                facilities = null;
                playstructures = null;
                cityEntity = null;
                pictures = null;
                url = null;
                lasteditingdate = null;
                user = null;
                ratingValue = null;
                ratingText = null;
                // No bits set yet; each case ORs in 1 shifted left by its index, so index 6 sets
                // 0x40 and index 20 sets 0x100000.
                seen = 0;
                boolean more = true;
                while(more) {
                    // Returns the next element's index in input order, which can differ from
                    // declaration order, or -1 once the structure has no more elements.
                    int index = composite.decodeElementIndex(desc);
                    switch(index) {
                        case -1: {
                            more = false;
                            break;
                        }
                        case 0: {
                            // The current value is passed as previousValue, so a repeated element
                            // is decoded against what was read before; ORing the same bit twice
                            // leaves the mask unchanged.
                            id = composite.decodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE, id);
                            seen |= 1;
                            break;
                        }
                        case 1: {
                            name = composite.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, name);
                            seen |= 2;
                            break;
                        }
                        case 2: {
                            // Primitive double read, which takes no previous value, unlike the
                            // serializable reads.
                            lat = composite.decodeDoubleElement(desc, 2);
                            seen |= 4;
                            break;
                        }
                        case 3: {
                            lng = composite.decodeDoubleElement(desc, 3);
                            seen |= 8;
                            break;
                        }
                        case 4: {
                            street = composite.decodeStringElement(desc, 4);
                            seen |= 16;
                            break;
                        }
                        case 5: {
                            ortsteil = composite.decodeStringElement(desc, 5);
                            seen |= 0x20;
                            break;
                        }
                        case 6: {
                            zip = composite.decodeStringElement(desc, 6);
                            seen |= 0x40;
                            break;
                        }
                        case 7: {
                            city = composite.decodeNullableSerializableElement(desc, 7, StringSerializer.INSTANCE, city);
                            seen |= 0x80;
                            break;
                        }
                        case 8: {
                            description = composite.decodeStringElement(desc, 8);
                            seen |= 0x100;
                            break;
                        }
                        case 9: {
                            // A fresh ArrayListSerializer is built on each read; the raw List cast
                            // relies on that serializer producing PlaygroundAgeRecommendation
                            // elements.
                            agerecommendations = (List) composite.decodeSerializableElement(desc, 9, new ArrayListSerializer<>(PlaygroundAgeRecommendation.PlaygroundAgeRecommendationSerializer.INSTANCE), agerecommendations);
                            seen |= 0x200;
                            break;
                        }
                        case 10: {
                            agestring = composite.decodeStringElement(desc, 10);
                            seen |= 0x400;
                            break;
                        }
                        case 11: {
                            categories = (List) composite.decodeSerializableElement(desc, 11, new ArrayListSerializer<>(PlaygroundCategory.PlaygroundCategorySerializer.INSTANCE), categories);
                            seen |= 0x800;
                            break;
                        }
                        case 12: {
                            facilities = (List) composite.decodeSerializableElement(desc, 12, new ArrayListSerializer<>(PlaygroundFacility.PlaygroundFacilitySerializer.INSTANCE), facilities);
                            seen |= 0x1000;
                            break;
                        }
                        case 13: {
                            playstructures = (List) composite.decodeSerializableElement(desc, 13, new ArrayListSerializer<>(SpielplatzPlaystructure.PlaystructureSerializer.INSTANCE), playstructures);
                            seen |= 0x2000;
                            break;
                        }
                        case 14: {
                            cityEntity = composite.decodeNullableSerializableElement(desc, 14, PlaygroundCity.PlaygroundCitySerializer.INSTANCE, cityEntity);
                            seen |= 0x4000;
                            break;
                        }
                        case 15: {
                            pictures = (Set) composite.decodeNullableSerializableElement(desc, 15, new LinkedHashSetSerializer<>(Picture.Serializer.INSTANCE), pictures);
                            seen |= 0x8000;
                            break;
                        }
                        case 16: {
                            url = composite.decodeNullableSerializableElement(desc, 16, StringSerializer.INSTANCE, url);
                            seen |= 0x10000;
                            break;
                        }
                        case 17: {
                            lasteditingdate = composite.decodeNullableSerializableElement(desc, 17, StringSerializer.INSTANCE, lasteditingdate);
                            seen |= 0x20000;
                            break;
                        }
                        case 18: {
                            user = composite.decodeNullableSerializableElement(desc, 18, SpielplatzUser.UserSerializer.INSTANCE, user);
                            seen |= 0x40000;
                            break;
                        }
                        case 19: {
                            ratingValue = composite.decodeNullableSerializableElement(desc, 19, IntSerializer.INSTANCE, ratingValue);
                            seen |= 0x80000;
                            break;
                        }
                        case 20: {
                            ratingText = composite.decodeNullableSerializableElement(desc, 20, StringSerializer.INSTANCE, ratingText);
                            seen |= 0x100000;
                            break;
                        }
                        // Any index outside 0 to 20 other than -1 aborts decoding with
                        // UnknownFieldException carrying that index.
                        default: {
                            throw new UnknownFieldException(index);
                        }
                    }
                }
            }
            // The structure is closed before the object is built, so a missing required field is
            // reported only after this structure's input has been consumed.
            composite.endStructure(desc);
            // Example: input holding only id, lat, lng, street, ortsteil and zip gives seen =
            // 1+4+8+16+32+64 = 125, which passes the required check, while name, city and the rest
            // get their defaults.
            return new PlaygroundDetail(seen, id, name, lat, lng, street, ortsteil, zip, city, description, agerecommendations, agestring, categories, facilities, playstructures, cityEntity, pictures, url, lasteditingdate, user, ratingValue, ratingText, null);
        }
        /**
         * Writes every one of the 21 elements in index order, whether or not it holds a default,
         * with the same per-index serializers decoding uses, so the output can be read back.
         */
        @Override
        public void serialize(Encoder encoder, PlaygroundDetail value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // Nullable elements go through encodeNullableSerializableElement, which accepts a null
            // value.
            output.encodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE, value.id);
            output.encodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, value.name);
            output.encodeDoubleElement(desc, 2, value.lat);
            output.encodeDoubleElement(desc, 3, value.lng);
            // street, ortsteil, zip, description and agestring are written with
            // encodeStringElement, relying on these fields never being null.
            output.encodeStringElement(desc, 4, value.street);
            output.encodeStringElement(desc, 5, value.ortsteil);
            output.encodeStringElement(desc, 6, value.zip);
            output.encodeNullableSerializableElement(desc, 7, StringSerializer.INSTANCE, value.city);
            output.encodeStringElement(desc, 8, value.description);
            // Lists are written through a non-nullable serializer, relying on the constructors and
            // setters never storing a null list.
            output.encodeSerializableElement(desc, 9, new ArrayListSerializer<>(PlaygroundAgeRecommendation.PlaygroundAgeRecommendationSerializer.INSTANCE), value.agerecommendations);
            output.encodeStringElement(desc, 10, value.agestring);
            output.encodeSerializableElement(desc, 11, new ArrayListSerializer<>(PlaygroundCategory.PlaygroundCategorySerializer.INSTANCE), value.categories);
            output.encodeSerializableElement(desc, 12, new ArrayListSerializer<>(PlaygroundFacility.PlaygroundFacilitySerializer.INSTANCE), value.facilities);
            output.encodeSerializableElement(desc, 13, new ArrayListSerializer<>(SpielplatzPlaystructure.PlaystructureSerializer.INSTANCE), value.playstructures);
            output.encodeNullableSerializableElement(desc, 14, PlaygroundCity.PlaygroundCitySerializer.INSTANCE, value.cityEntity);
            output.encodeNullableSerializableElement(desc, 15, new LinkedHashSetSerializer<>(Picture.Serializer.INSTANCE), value.pictures);
            output.encodeNullableSerializableElement(desc, 16, StringSerializer.INSTANCE, value.url);
            output.encodeNullableSerializableElement(desc, 17, StringSerializer.INSTANCE, value.lasteditingdate);
            output.encodeNullableSerializableElement(desc, 18, SpielplatzUser.UserSerializer.INSTANCE, value.user);
            output.encodeNullableSerializableElement(desc, 19, IntSerializer.INSTANCE, value.ratingValue);
            output.encodeNullableSerializableElement(desc, 20, StringSerializer.INSTANCE, value.ratingText);
            // Closes the structure opened by beginStructure above.
            output.endStructure(desc);
        }

        /**
         * The class has no type parameters, so the library's default implementation is used.
         */
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    /**
     * Constructor for building an instance in code; unlike the mask constructor it applies no
     * defaults, so every argument, nulls included for the nullable fields, is stored as given.
     */
    public PlaygroundDetail(Integer id, String name, double lat, double lng, String street, String ortsteil, String zip, String city, String description, List<PlaygroundAgeRecommendation> agerecommendations, String agestring, List<PlaygroundCategory> categories, List<PlaygroundFacility> facilities, List<SpielplatzPlaystructure> playstructures, PlaygroundCity cityEntity, Set<Picture> pictures, String url, String lasteditingdate, SpielplatzUser user, Integer ratingValue, String ratingText) {
        // These nine parameters must be non-null; a null one fails here before any field is
        // assigned.
        Intrinsics.checkNotNullParameter(street, "street");
        Intrinsics.checkNotNullParameter(ortsteil, "ortsteil");
        Intrinsics.checkNotNullParameter(zip, "zip");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(agerecommendations, "agerecommendations");
        Intrinsics.checkNotNullParameter(agestring, "agestring");
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(facilities, "facilities");
        Intrinsics.checkNotNullParameter(playstructures, "playstructures");
        this.id = id;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.street = street;
        this.ortsteil = ortsteil;
        this.zip = zip;
        this.city = city;
        this.description = description;
        this.agerecommendations = agerecommendations;
        this.agestring = agestring;
        this.categories = categories;
        this.facilities = facilities;
        this.playstructures = playstructures;
        this.cityEntity = cityEntity;
        this.pictures = pictures;
        this.url = url;
        this.lasteditingdate = lasteditingdate;
        this.user = user;
        this.ratingValue = ratingValue;
        this.ratingText = ratingText;
    }

    // Used by the serializer: bit n of seen is set when element n was present in the input,
    // missing optional elements get their default values.
    public PlaygroundDetail(int seen, Integer id, String name, double lat, double lng, String street, String ortsteil, String zip, String city, String description, List agerecommendations, String agestring, List categories, List facilities, List playstructures, PlaygroundCity cityEntity, Set pictures, String url, String lasteditingdate, SpielplatzUser user, Integer ratingValue, String ratingText, SerializationConstructorMarker serializationConstructorMarker) {
        // lat, lng, street, ortsteil and zip are required
        if(124 != (seen & 0x7C)) {
            // Passes the actual and the required mask so the exception can name the missing
            // required elements; for example seen 0x3C, with zip absent, differs from 124 and ends
            // up here.
            PluginExceptionsKt.throwMissingFieldException(seen, 124, Serializer.INSTANCE.getDescriptor());
        }
        // Each optional element follows one pattern: a clear bit means the element was absent and
        // the default is stored, otherwise the decoded value is kept.
        if((seen & 1) == 0) {
            this.id = null;
        }
        else {
            this.id = id;
        }
        if((seen & 2) == 0) {
            this.name = null;
        }
        else {
            this.name = name;
        }
        // These five need no bit test because the check above has already proved bits 2 to 6 set.
        this.lat = lat;
        this.lng = lng;
        this.street = street;
        this.ortsteil = ortsteil;
        this.zip = zip;
        if((seen & 0x80) == 0) {
            this.city = null;
        }
        else {
            this.city = city;
        }
        // An absent description or agestring becomes an empty string rather than null, keeping
        // both non-null.
        if((seen & 0x100) == 0) {
            this.description = "";
        }
        else {
            this.description = description;
        }
        // Absent lists become a new ArrayList per instance, so records decoded separately never
        // share one list; a missing categories element thus makes getCategoryNames return its
        // placeholder.
        if((seen & 0x200) == 0) {
            this.agerecommendations = new ArrayList();
        }
        else {
            this.agerecommendations = agerecommendations;
        }
        if((seen & 0x400) == 0) {
            this.agestring = "";
        }
        else {
            this.agestring = agestring;
        }
        if((seen & 0x800) == 0) {
            this.categories = new ArrayList();
        }
        else {
            this.categories = categories;
        }
        if((seen & 0x1000) == 0) {
            this.facilities = new ArrayList();
        }
        else {
            this.facilities = facilities;
        }
        if((seen & 0x2000) == 0) {
            this.playstructures = new ArrayList();
        }
        else {
            this.playstructures = playstructures;
        }
        // From here on, every absent element defaults to null.
        if((seen & 0x4000) == 0) {
            this.cityEntity = null;
        }
        else {
            this.cityEntity = cityEntity;
        }
        if((seen & 0x8000) == 0) {
            this.pictures = null;
        }
        else {
            this.pictures = pictures;
        }
        if((seen & 0x10000) == 0) {
            this.url = null;
        }
        else {
            this.url = url;
        }
        if((seen & 0x20000) == 0) {
            this.lasteditingdate = null;
        }
        else {
            this.lasteditingdate = lasteditingdate;
        }
        if((seen & 0x40000) == 0) {
            this.user = null;
        }
        else {
            this.user = user;
        }
        if((seen & 0x80000) == 0) {
            this.ratingValue = null;
        }
        else {
            this.ratingValue = ratingValue;
        }
        if((seen & 0x100000) == 0) {
            this.ratingText = null;
        }
        else {
            this.ratingText = ratingText;
        }
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * object.
     */
    public final void setCategories(List<PlaygroundCategory> categories) {
        Intrinsics.checkNotNullParameter(categories, "<set-?>");
        this.categories = categories;
    }

    /**
     * The city, cityEntity, name, ratingText and ratingValue setters accept null; the other
     * setters reject it.
     */
    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCityEntity(PlaygroundCity cityEntity) {
        this.cityEntity = cityEntity;
    }

    public final void setDescription(String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.description = description;
    }

    public final void setFacilities(List<PlaygroundFacility> facilities) {
        Intrinsics.checkNotNullParameter(facilities, "<set-?>");
        this.facilities = facilities;
    }

    /**
     * lat and lng accept any double; this setter enforces no range.
     */
    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final void setLng(double lng) {
        this.lng = lng;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOrtsteil(String ortsteil) {
        Intrinsics.checkNotNullParameter(ortsteil, "<set-?>");
        this.ortsteil = ortsteil;
    }

    public final void setPlaystructures(List<SpielplatzPlaystructure> playstructures) {
        Intrinsics.checkNotNullParameter(playstructures, "<set-?>");
        this.playstructures = playstructures;
    }

    public final void setRatingText(String ratingText) {
        this.ratingText = ratingText;
    }

    public final void setRatingValue(Integer ratingValue) {
        this.ratingValue = ratingValue;
    }

    public final void setStreet(String street) {
        Intrinsics.checkNotNullParameter(street, "<set-?>");
        this.street = street;
    }

    public final void setZip(String zip) {
        Intrinsics.checkNotNullParameter(zip, "<set-?>");
        this.zip = zip;
    }

    /**
     * Joins zip and the name from cityEntity, with a single space only when both are non-empty.
     */
    public final String getFullAddress() {
        String address = this.zip.length() > 0 ? this.zip : "";
        PlaygroundCity cityEntity = this.cityEntity;
        // Examples: zip "12345" with city name "Town" gives "12345 Town"; an empty zip gives
        // "Town"; a null cityEntity or an empty name gives "12345"; both empty gives "".
        if(cityEntity != null) {
            String cityName = cityEntity.getName();
            if(cityName.length() > 0) {
                // The separator is added only here, so an empty zip never leads to a leading
                // space.
                if(address.length() > 0) {
                    address = address + ' ';
                }
                return address + cityName;
            }
        }
        return address;
    }

    /**
     * Sorts a new list of the categories by rank with CategoryComparator, leaving the stored list
     * untouched; sortedWith is stable, so equal ranks keep their stored order.
     */
    public final String getCategoryNames() {
        Iterable<PlaygroundCategory> sorted = CollectionsKt.sortedWith(this.categories, new CategoryComparator<>());
        // Presized from the sorted list's size, with 10 used only when the iterable is not a
        // collection.
        ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
        for(PlaygroundCategory category : sorted) {
            names.add(category.getName());
        }
        // With no categories a German placeholder text is returned instead of an empty string.
        // Otherwise names are joined with ", ", the other arguments being joinToString's defaults.
        return names.size() == 0 ? "Keine Kategorie ausgewählt" : CollectionsKt.joinToString(names, ", ", "", "", -1, "...", null);
    }

    /**
     * Same steps as getCategoryNames, applied to facilities with FacilityComparator and with its
     * own placeholder text for an empty list.
     */
    public final String getFacilityNames() {
        Iterable<PlaygroundFacility> sorted = CollectionsKt.sortedWith(this.facilities, new FacilityComparator<>());
        ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
        for(PlaygroundFacility facility : sorted) {
            names.add(facility.getName());
        }
        // A limit of -1 means no limit, so all names are joined and the "..." truncation text
        // never appears.
        return names.size() == 0 ? "Keine Ausstattung ausgewählt" : CollectionsKt.joinToString(names, ", ", "", "", -1, "...", null);
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public final List<PlaygroundAgeRecommendation> getAgerecommendations() {
        return this.agerecommendations;
    }

    public final String getAgestring() {
        return this.agestring;
    }

    public final List<PlaygroundCategory> getCategories() {
        return this.categories;
    }

    public final String getCity() {
        return this.city;
    }

    public final PlaygroundCity getCityEntity() {
        return this.cityEntity;
    }

    public final String getDescription() {
        return this.description;
    }

    public final List<PlaygroundFacility> getFacilities() {
        return this.facilities;
    }

    /**
     * Value equality over all 21 fields, checked in declaration order and stopping at the first
     * difference; Intrinsics.areEqual treats two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof PlaygroundDetail)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.id, ((PlaygroundDetail)other).id)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.name, ((PlaygroundDetail)other).name)) {
            return false;
        }
        // Double.compare instead of ==, so two NaN coordinates count as equal and 0.0 differs from
        // -0.0, which stays consistent with the Double.hashCode used in hashCode.
        if(Double.compare(this.lat, ((PlaygroundDetail)other).lat) != 0) {
            return false;
        }
        if(Double.compare(this.lng, ((PlaygroundDetail)other).lng) != 0) {
            return false;
        }
        if(!Intrinsics.areEqual(this.street, ((PlaygroundDetail)other).street)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.ortsteil, ((PlaygroundDetail)other).ortsteil)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.zip, ((PlaygroundDetail)other).zip)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.city, ((PlaygroundDetail)other).city)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.description, ((PlaygroundDetail)other).description)) {
            return false;
        }
        // Lists compare element by element in order, so the same items in another order are
        // unequal; pictures, being a Set, compares regardless of order.
        if(!Intrinsics.areEqual(this.agerecommendations, ((PlaygroundDetail)other).agerecommendations)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.agestring, ((PlaygroundDetail)other).agestring)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.categories, ((PlaygroundDetail)other).categories)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.facilities, ((PlaygroundDetail)other).facilities)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.playstructures, ((PlaygroundDetail)other).playstructures)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.cityEntity, ((PlaygroundDetail)other).cityEntity)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.pictures, ((PlaygroundDetail)other).pictures)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.url, ((PlaygroundDetail)other).url)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.lasteditingdate, ((PlaygroundDetail)other).lasteditingdate)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.user, ((PlaygroundDetail)other).user)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.ratingValue, ((PlaygroundDetail)other).ratingValue)) {
            return false;
        }
        return Intrinsics.areEqual(this.ratingText, ((PlaygroundDetail)other).ratingText);
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getLasteditingdate() {
        return this.lasteditingdate;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final String getName() {
        return this.name;
    }

    public final String getOrtsteil() {
        return this.ortsteil;
    }

    /**
     * May be null, unlike the list getters.
     */
    public final Set<Picture> getPictures() {
        return this.pictures;
    }

    public final List<SpielplatzPlaystructure> getPlaystructures() {
        return this.playstructures;
    }

    public final String getRatingText() {
        return this.ratingText;
    }

    public final Integer getRatingValue() {
        return this.ratingValue;
    }

    public final String getStreet() {
        return this.street;
    }

    public final String getUrl() {
        return this.url;
    }

    public final SpielplatzUser getUser() {
        return this.user;
    }

    public final String getZip() {
        return this.zip;
    }

    /**
     * Combines the same 21 fields equals uses with a multiplier of 31, so equal objects give equal
     * hashes; null fields add 0, and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        Integer id = this.id;
        // 0x1F is 31; each step multiplies the running result by 31 before adding the next field's
        // hash.
        int result = (id == null ? 0 : id.hashCode()) * 0x1F;
        String name = this.name;
        result = (((result + (name == null ? 0 : name.hashCode())) * 0x1F + Double.hashCode(this.lat)) * 0x1F + Double.hashCode(this.lng)) * 0x1F;
        // The non-null strings and lists are hashed without a null check, relying on their
        // non-null contract.
        result = (((result + this.street.hashCode()) * 0x1F + this.ortsteil.hashCode()) * 0x1F + this.zip.hashCode()) * 0x1F;
        String city = this.city;
        result = (((((((result + (city == null ? 0 : city.hashCode())) * 0x1F + this.description.hashCode()) * 0x1F + this.agerecommendations.hashCode()) * 0x1F + this.agestring.hashCode()) * 0x1F + this.categories.hashCode()) * 0x1F + this.facilities.hashCode()) * 0x1F + this.playstructures.hashCode()) * 0x1F;
        PlaygroundCity cityEntity = this.cityEntity;
        result = (result + (cityEntity == null ? 0 : cityEntity.hashCode())) * 0x1F;
        Set<Picture> pictures = this.pictures;
        result = (result + (pictures == null ? 0 : pictures.hashCode())) * 0x1F;
        String url = this.url;
        result = (result + (url == null ? 0 : url.hashCode())) * 0x1F;
        String lasteditingdate = this.lasteditingdate;
        result = (result + (lasteditingdate == null ? 0 : lasteditingdate.hashCode())) * 0x1F;
        SpielplatzUser user = this.user;
        result = (result + (user == null ? 0 : user.hashCode())) * 0x1F;
        Integer ratingValue = this.ratingValue;
        result = (result + (ratingValue == null ? 0 : ratingValue.hashCode())) * 0x1F;
        String ratingText = this.ratingText;
        // The last field is added without a final multiply, closing the chain.
        return result + (ratingText != null ? ratingText.hashCode() : 0);
    }

    /**
     * True only when agerecommendations and categories each have an entry, name is non-null and
     * non-empty, and description is non-empty; a record decoded without categories therefore
     * returns false.
     */
    public final boolean isComplete() {
        return this.agerecommendations.size() > 0 && !(this.name == null || this.name.length() == 0) && this.categories.size() > 0 && this.description.length() > 0;
    }

    /**
     * Same steps as getCategoryNames, applied to playstructures sorted by PlaystructureComparator,
     * with its own placeholder text for an empty list.
     */
    public final String getPlaystructureNames() {
        Iterable<SpielplatzPlaystructure> sorted = CollectionsKt.sortedWith(this.playstructures, new PlaystructureComparator<>());
        ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
        for(SpielplatzPlaystructure playstructure : sorted) {
            names.add(playstructure.getName());
        }
        return names.size() == 0 ? "Keine Spielgeräte ausgewählt" : CollectionsKt.joinToString(names, ", ", "", "", -1, "...", null);
    }

    /**
     * Rejects null, keeping the non-null list that serialize, hashCode and isComplete rely on.
     */
    public final void setAgerecommendations(List<PlaygroundAgeRecommendation> agerecommendations) {
        Intrinsics.checkNotNullParameter(agerecommendations, "<set-?>");
        this.agerecommendations = agerecommendations;
    }

    /**
     * Lists all 21 fields in declaration order under the same short name as the descriptor's last
     * segment; nested objects print through their own toString.
     */
    @Override
    public String toString() {
        return "DetailSpielplatz(id=" + this.id + ", name=" + this.name + ", lat=" + this.lat + ", lng=" + this.lng + ", street=" + this.street + ", ortsteil=" + this.ortsteil + ", zip=" + this.zip + ", city=" + this.city + ", description=" + this.description + ", agerecommendations=" + this.agerecommendations + ", agestring=" + this.agestring + ", categories=" + this.categories + ", facilities=" + this.facilities + ", playstructures=" + this.playstructures + ", cityEntity=" + this.cityEntity + ", pictures=" + this.pictures + ", url=" + this.url + ", lasteditingdate=" + this.lasteditingdate + ", user=" + this.user + ", ratingValue=" + this.ratingValue + ", ratingText=" + this.ratingText + ')';
    }
}

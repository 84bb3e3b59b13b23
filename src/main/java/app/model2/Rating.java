/*
 * Represents a rating entry with an id, an optional numeric rating, an entry date, a text field, a
 * user object and a set of answers that are themselves ratings, so entries nest to any depth.
 * Decoding tracks six elements in a bit mask. The constructor requires id, textfeld, user and
 * answers, and fills in defaults when rating (null) or entrydate (empty string) is missing. The
 * serializer reads answers through a LinkedHashSetSerializer wrapping the same RatingSerializer
 * singleton, so every nested answer passes through the same deserialize method. Serialization
 * writes all six elements, defaulted ones included.
 */
package app.model2;

import java.util.Set;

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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LinkedHashSetSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class Rating {
    public static final Rating.Companion Companion = new Rating.Companion(null);
    private final int id;
    private final Integer rating;
    private final String entrydate;
    private final String textfeld;
    private final UserObject user;
    /**
     * Decoded answers come from LinkedHashSetSerializer, which keeps input order and collapses
     * entries that are equal across all six fields.
     */
    private final Set<Rating> answers;

    public final Set<Rating> getAnswers() {
        return this.answers;
    }

    public final String getEntrydate() {
        return this.entrydate;
    }

    public final Integer getRating() {
        return this.rating;
    }

    public final String getTextfeld() {
        return this.textfeld;
    }

    public final UserObject getUser() {
        return this.user;
    }

    /**
     * Example: input with every element except rating gives mask 1+4+8+16+32 = 61; 61 & 57 = 57,
     * so it passes, and the clear bit 2 leaves rating null.
     */
    public Rating(int mask, int id, Integer rating, String entrydate, String textfeld, UserObject user, Set answers, SerializationConstructorMarker serializationConstructorMarker) {
        super();
        // id, textfeld, user and answers are required; rating and entrydate are optional.
        if (57 != (mask & 57)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 57, Rating.RatingSerializer.INSTANCE.getDescriptor());
        }
        this.id = id;
        // Optional fields test their own bit so that a default replaces the placeholder
        // deserialize started with; without this, a missing entrydate would stay null.
        if ((mask & 2) == 0) {
            this.rating = null;
        } else {
            this.rating = rating;
        }

        // A missing entrydate becomes an empty string, so hashCode and toString see a non-null
        // value.
        if ((mask & 4) == 0) {
            this.entrydate = "";
        } else {
            this.entrydate = entrydate;
        }

        this.textfeld = textfeld;
        this.user = user;
        this.answers = answers;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Rating)) {
            return false;
        } else {
            Rating that = (Rating) other;
            // Comparison recurses through answers, so two ratings are equal only if their whole
            // reply trees match.
            if (this.id != that.id) {
                return false;
            } else if (!Intrinsics.areEqual(this.rating, that.rating)) {
                return false;
            } else if (!Intrinsics.areEqual(this.entrydate, that.entrydate)) {
                return false;
            } else if (!Intrinsics.areEqual(this.textfeld, that.textfeld)) {
                return false;
            } else if (!Intrinsics.areEqual(this.user, that.user)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.answers, that.answers) ? true : false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Starts from id itself; e.g. id 2 with a null rating gives 2 * 31 + 0 = 62 before
        // entrydate is mixed in.
        int result = this.id;
        result = result * 31 + (this.rating == null ? 0 : this.rating.hashCode());
        result = result * 31 + this.entrydate.hashCode();
        result = (result * 31 + this.textfeld.hashCode()) * 31 + this.user.hashCode();
        // Hashing the answers set hashes each nested Rating, so the cost grows with the size of
        // the reply tree.
        result = result * 31 + this.answers.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Rating(id=" + this.id + ", rating=" + this.rating + ", entrydate=" + this.entrydate + ", textfeld=" + this.textfeld + ", user=" + this.user + ", answers=" + this.answers + ')';
    }

    /**
     * Stateless serializer kept as the singleton INSTANCE; it is also used recursively for the
     * answers element.
     */
    public static final class RatingSerializer implements GeneratedSerializer<Rating> {
        public static final Rating.RatingSerializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        private RatingSerializer() {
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
            // The last entry wraps this same serializer, which is why answers can hold ratings to
            // any depth; index order matches the descriptor.
            return new KSerializer[]{IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), StringSerializer.INSTANCE, StringSerializer.INSTANCE, UserObject.Serializer.INSTANCE, new LinkedHashSetSerializer(Rating.RatingSerializer.INSTANCE)};
        }

        @Override
        public Rating deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int __mask = 0;
            // rating, user and answers are Object because the generic element decoders return them
            // untyped; entrydate starts null and is replaced by its default only in the
            // constructor.
            Object rating = null;
            int id = 0;
            String entrydate = null;
            String textfeld = null;
            Object user = null;
            Object answers = null;
            int index;
            if (input.decodeSequentially()) {
                id = input.decodeIntElement(descriptor, 0);
                // The nullable decode lets an explicit null rating through.
                rating = input.decodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, rating);
                entrydate = input.decodeStringElement(descriptor, 2);
                textfeld = input.decodeStringElement(descriptor, 3);
                user = input.decodeSerializableElement(descriptor, 4, UserObject.Serializer.INSTANCE, user);
                // Decoding answers re-enters this deserialize method once for each nested entry.
                answers = input.decodeSerializableElement(descriptor, 5, new LinkedHashSetSerializer(Rating.RatingSerializer.INSTANCE), answers);
                // 63 marks all six elements, so no defaults apply on this path.
                __mask = 63;
            } else {
                for (int loop = 1; loop != 0; ) {
                    index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            loop = 0;
                            break;
                        case 0:
                            id = input.decodeIntElement(descriptor, 0);
                            __mask |= 1;
                            break;
                        case 1:
                            // Setting bit 2 here means an explicit null rating in keyed input is
                            // kept as given instead of being defaulted.
                            rating = input.decodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, rating);
                            __mask |= 2;
                            break;
                        case 2:
                            entrydate = input.decodeStringElement(descriptor, 2);
                            __mask |= 4;
                            break;
                        case 3:
                            textfeld = input.decodeStringElement(descriptor, 3);
                            __mask |= 8;
                            break;
                        case 4:
                            user = input.decodeSerializableElement(descriptor, 4, UserObject.Serializer.INSTANCE, user);
                            __mask |= 16;
                            break;
                        case 5:
                            answers = input.decodeSerializableElement(descriptor, 5, new LinkedHashSetSerializer(Rating.RatingSerializer.INSTANCE), answers);
                            __mask |= 32;
                            break;
                        default:
                            // An index outside 0..5 makes the whole decode fail.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(descriptor);
            // The casts are unchecked; the constructor then checks the mask and applies the
            // defaults.
            return new Rating(__mask, id, (Integer) rating, entrydate, textfeld, (UserObject) user, (Set) answers, null);
        }
        @Override
        public void serialize(Encoder encoder, Rating value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeIntElement(desc, 0, value.id);
            // Every element is written whether or not it holds its default, including a null
            // rating and an empty entrydate.
            output.encodeNullableSerializableElement(desc, 1, IntSerializer.INSTANCE, value.rating);
            output.encodeStringElement(desc, 2, value.entrydate);
            output.encodeStringElement(desc, 3, value.textfeld);
            output.encodeSerializableElement(desc, 4, UserObject.Serializer.INSTANCE, value.user);
            // Each nested answer is encoded by this same serializer.
            output.encodeSerializableElement(desc, 5, new LinkedHashSetSerializer(Rating.RatingSerializer.INSTANCE), value.answers);
            output.endStructure(desc);
        }

        static {
            Rating.RatingSerializer serializer = new Rating.RatingSerializer();
            INSTANCE = serializer;
            // INSTANCE is set before the descriptor is built because the descriptor constructor
            // takes the serializer; the count 6 must match the addElement calls.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.model.Rating", serializer, 6);
            serialDescriptor.addElement("id", false);
            // true marks rating and entrydate as optional, matching the two bits the constructor
            // defaults instead of requiring.
            serialDescriptor.addElement("rating", true);
            serialDescriptor.addElement("entrydate", true);
            serialDescriptor.addElement("textfeld", false);
            serialDescriptor.addElement("user", false);
            serialDescriptor.addElement("answers", false);
            descriptor = serialDescriptor;
        }
    }

    public static final class Companion {
        public final KSerializer<Rating> serializer() {
            return Rating.RatingSerializer.INSTANCE;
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

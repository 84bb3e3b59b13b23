/*
 * Holds four integer counts (favourites, images, playgrounds, ratings), compares instances by
 * value, and provides a kotlinx.serialization serializer for them. Deserialize reads the four int
 * elements either in fixed order or by index, setting one mask bit per element. The mask-taking
 * constructor then rejects input that lacks any of them. The static initializer builds the
 * descriptor whose element order 0 to 3 both serialize and deserialize index by, and the
 * serializer singleton is UserItemsSerializer.INSTANCE.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

public final class UserItems {
    public static final UserItems.Companion Companion = new UserItems.Companion(null);
    /**
     * Primitive ints: deserialize starts each one at 0, but the constructor's mask check stops
     * that 0 from standing in for a missing element.
     */
    private final int favourites;
    private final int images;
    private final int playgrounds;
    private final int ratings;

    public final int getFavourites() {
        return this.favourites;
    }

    public final int getImages() {
        return this.images;
    }

    public final int getPlaygrounds() {
        return this.playgrounds;
    }

    public final int getRatings() {
        return this.ratings;
    }

    /**
     * deserialize calls this constructor after decoding, passing the collected mask and null for
     * the marker argument.
     */
    public UserItems(int mask, int favourites, int images, int playgrounds, int ratings, SerializationConstructorMarker serializationConstructorMarker) {
        super();
        // Each bit of the mask marks a decoded field; all four fields are required.
        if (15 != (mask & 15)) {
            // Example: input with only favourites and ratings gives mask 1 | 8 = 9, and 9 & 15 =
            // 9, which is not 15, so images and playgrounds are reported missing.
            PluginExceptionsKt.throwMissingFieldException(mask, 15, UserItems.UserItemsSerializer.INSTANCE.getDescriptor());
        }
        this.favourites = favourites;
        this.images = images;
        this.playgrounds = playgrounds;
        this.ratings = ratings;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UserItems)) {
            return false;
        } else {
            UserItems that = (UserItems) other;
            // Fields are compared in declaration order, and the first difference returns false.
            if (this.favourites != that.favourites) {
                return false;
            } else if (this.images != that.images) {
                return false;
            } else if (this.playgrounds != that.playgrounds) {
                return false;
            } else {
                return this.ratings != that.ratings ? false : true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Example: counts 1, 2, 3, 4 give ((1 * 31 + 2) * 31 + 3) * 31 + 4 = 31810; int overflow
        // wraps silently for large counts.
        return ((this.favourites * 31 + this.images) * 31 + this.playgrounds) * 31 + this.ratings;
    }

    @Override
    public String toString() {
        // Prints the spelling Useritems, the same spelling used by the descriptor's serial name.
        return "Useritems(favourites=" + this.favourites + ", images=" + this.images + ", playgrounds=" + this.playgrounds + ", ratings=" + this.ratings + ')';
    }

    /**
     * Stateless serializer kept as the singleton INSTANCE; the private constructor leaves the
     * static initializer as the only place one is created.
     */
    public static final class UserItemsSerializer implements GeneratedSerializer<UserItems> {
        public static final UserItems.UserItemsSerializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        private UserItemsSerializer() {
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
            // Four int serializers, one per element in index order.
            return new KSerializer[]{IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public UserItems deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            // The composite decoder must be closed with endStructure before the object is built.
            CompositeDecoder __out = decoder.beginStructure(descriptor);
            int favourites = 0;
            int images = 0;
            int playgrounds = 0;
            int ratings = 0;
            int __mask = 0;
            int index;
            // Sequential formats supply all four ints in index order, so the mask is set to 15
            // directly.
            if (__out.decodeSequentially()) {
                favourites = __out.decodeIntElement(descriptor, 0);
                images = __out.decodeIntElement(descriptor, 1);
                playgrounds = __out.decodeIntElement(descriptor, 2);
                ratings = __out.decodeIntElement(descriptor, 3);
                __mask = 15;
            } else {
                for (int loop = 1; loop != 0; ) {
                    // Keyed formats may deliver elements in any order; -1 ends the loop, and a
                    // repeated key overwrites the earlier count.
                    index = __out.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            loop = 0;
                            break;
                        case 0:
                            favourites = __out.decodeIntElement(descriptor, 0);
                            __mask |= 1;
                            break;
                        case 1:
                            images = __out.decodeIntElement(descriptor, 1);
                            __mask |= 2;
                            break;
                        case 2:
                            playgrounds = __out.decodeIntElement(descriptor, 2);
                            __mask |= 4;
                            break;
                        case 3:
                            ratings = __out.decodeIntElement(descriptor, 3);
                            __mask |= 8;
                            break;
                        default:
                            // An index outside 0..3 makes the whole decode fail.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            __out.endStructure(descriptor);
            // Completeness of the mask is checked in the constructor, not here.
            return new UserItems(__mask, favourites, images, playgrounds, ratings, null);
        }
        @Override
        public void serialize(Encoder encoder, UserItems value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // Writes all four counts in descriptor index order.
            output.encodeIntElement(desc, 0, value.favourites);
            output.encodeIntElement(desc, 1, value.images);
            output.encodeIntElement(desc, 2, value.playgrounds);
            output.encodeIntElement(desc, 3, value.ratings);
            output.endStructure(desc);
        }

        static {
            // INSTANCE is assigned before the descriptor is built because the descriptor
            // constructor takes the serializer; the count 4 must match the addElement calls.
            UserItems.UserItemsSerializer serializer = new UserItems.UserItemsSerializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.model.Useritems", serializer, 4);
            // false marks each count as required, consistent with the constructor's mask of 15.
            serialDescriptor.addElement("favourites", false);
            serialDescriptor.addElement("images", false);
            serialDescriptor.addElement("playgrounds", false);
            serialDescriptor.addElement("ratings", false);
            descriptor = serialDescriptor;
        }
    }

    public static final class Companion {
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

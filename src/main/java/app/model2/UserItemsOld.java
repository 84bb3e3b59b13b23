/*
 * Holds four integer counts named favcount, piccount, pgcount and ratcount, compares instances by
 * value, and carries them through kotlinx.serialization. Its serializer decodes the four int
 * elements in fixed order or by index and builds a four-bit mask that the mask-taking constructor
 * checks, so any missing element makes decoding fail. No getters are declared. The counts are read
 * back only through equals, hashCode, toString or the nested serializer, which accesses the
 * private fields directly.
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

public final class UserItemsOld {
    public static final UserItemsOld.Companion Companion = new UserItemsOld.Companion(null);
    private final int favcount;
    private final int piccount;
    private final int pgcount;
    private final int ratcount;

    /**
     * deserialize calls this constructor after decoding, passing the collected mask and null for
     * the marker argument.
     */
    public UserItemsOld(int mask, int favcount, int piccount, int pgcount, int ratcount, SerializationConstructorMarker serializationConstructorMarker) {
        super();
        // Each bit of the mask marks a decoded field; all four fields are required.
        if (15 != (mask & 15)) {
            // Example: input with only piccount and pgcount gives mask 2 | 4 = 6, and 6 & 15 = 6,
            // which is not 15, so favcount and ratcount are reported missing.
            PluginExceptionsKt.throwMissingFieldException(mask, 15, UserItemsOld.UserItemsOldSerializer.INSTANCE.getDescriptor());
        }
        this.favcount = favcount;
        this.piccount = piccount;
        this.pgcount = pgcount;
        this.ratcount = ratcount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UserItemsOld)) {
            return false;
        } else {
            UserItemsOld that = (UserItemsOld) other;
            // Fields are compared in declaration order, and the first difference returns false.
            if (this.favcount != that.favcount) {
                return false;
            } else if (this.piccount != that.piccount) {
                return false;
            } else if (this.pgcount != that.pgcount) {
                return false;
            } else {
                return this.ratcount != that.ratcount ? false : true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Example: counts 2, 0, 1, 0 give ((2 * 31 + 0) * 31 + 1) * 31 + 0 = 59613.
        return ((this.favcount * 31 + this.piccount) * 31 + this.pgcount) * 31 + this.ratcount;
    }

    @Override
    public String toString() {
        // Prints the spelling UseritemsOld, the same spelling used by the descriptor's serial
        // name.
        return "UseritemsOld(favcount=" + this.favcount + ", piccount=" + this.piccount + ", pgcount=" + this.pgcount + ", ratcount=" + this.ratcount + ')';
    }

    /**
     * Stateless serializer kept as the singleton INSTANCE; as a nested class it reads the private
     * count fields directly.
     */
    public static final class UserItemsOldSerializer implements GeneratedSerializer<UserItemsOld> {
        public static final UserItemsOld.UserItemsOldSerializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        private UserItemsOldSerializer() {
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
        public UserItemsOld deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            // The composite decoder must be closed with endStructure before the object is built.
            CompositeDecoder __out = decoder.beginStructure(descriptor);
            int favcount = 0;
            int piccount = 0;
            int pgcount = 0;
            int ratcount = 0;
            int __mask = 0;
            int index;
            // Sequential formats supply all four ints in index order, so the mask is set to 15
            // directly.
            if (__out.decodeSequentially()) {
                favcount = __out.decodeIntElement(descriptor, 0);
                piccount = __out.decodeIntElement(descriptor, 1);
                pgcount = __out.decodeIntElement(descriptor, 2);
                ratcount = __out.decodeIntElement(descriptor, 3);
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
                            favcount = __out.decodeIntElement(descriptor, 0);
                            __mask |= 1;
                            break;
                        case 1:
                            piccount = __out.decodeIntElement(descriptor, 1);
                            __mask |= 2;
                            break;
                        case 2:
                            pgcount = __out.decodeIntElement(descriptor, 2);
                            __mask |= 4;
                            break;
                        case 3:
                            ratcount = __out.decodeIntElement(descriptor, 3);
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
            return new UserItemsOld(__mask, favcount, piccount, pgcount, ratcount, null);
        }
        @Override
        public void serialize(Encoder encoder, UserItemsOld value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // Writes all four counts in descriptor index order.
            output.encodeIntElement(desc, 0, value.favcount);
            output.encodeIntElement(desc, 1, value.piccount);
            output.encodeIntElement(desc, 2, value.pgcount);
            output.encodeIntElement(desc, 3, value.ratcount);
            output.endStructure(desc);
        }

        static {
            // INSTANCE is assigned before the descriptor is built because the descriptor
            // constructor takes the serializer; the count 4 must match the addElement calls.
            UserItemsOld.UserItemsOldSerializer serializer = new UserItemsOld.UserItemsOldSerializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.model.UseritemsOld", serializer, 4);
            // false marks each count as required, consistent with the constructor's mask of 15.
            serialDescriptor.addElement("favcount", false);
            serialDescriptor.addElement("piccount", false);
            serialDescriptor.addElement("pgcount", false);
            serialDescriptor.addElement("ratcount", false);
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

/*
 * Represents a record with an int id, a username, an optional image and a profiletype. All four
 * must appear as keys in encoded input, though image may be null. UserSerializer reads the
 * elements in any order, setting mask bits 1, 2, 4 and 8, and the mask constructor throws unless
 * all are set, a total of 15. image is decoded and encoded through a nullable string serializer,
 * while the other strings use non-null string decoding. equals and hashCode cover all four fields,
 * and a null image hashes as 0.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class SpielplatzUser {

    public static final Companion Companion = new Companion(null);

    private final int id;
    private final String username;
    /**
     * Nullable: a present key with a null value is accepted, but an absent key is not.
     */
    private final String image;
    private final String profiletype;

    public static final class Companion {
        private Companion() {
        }

        public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public SpielplatzUser(
            final int mask,
            final int id,
            String username,
            final String image,
            String profiletype,
            final SerializationConstructorMarker serializationConstructorMarker
    ) {
        // all four fields are required
        if (15 != (mask & 15)) {
            // Example: omitting the image key gives 1|2|8 = 11, and 11 & 15 is 11, not 15, so this
            // throws even though image itself may be null.
            PluginExceptionsKt.throwMissingFieldException(mask, 15, UserSerializer.INSTANCE.getDescriptor());
        }

        this.id = id;
        this.username = username;
        this.image = image;
        this.profiletype = profiletype;
    }

    public int getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getProfiletype() {
        return this.profiletype;
    }

    public String getUsername() {
        return this.username;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpielplatzUser)) return false;
        final SpielplatzUser that = (SpielplatzUser) other;
        if (this.id != that.id) return false;
        if (!Intrinsics.areEqual(this.username, that.username)) return false;
        if (!Intrinsics.areEqual(this.image, that.image)) return false;
        return Intrinsics.areEqual(this.profiletype, that.profiletype);
    }

    @Override
    public int hashCode() {
        int result = this.id;
        result = 31 * result + this.username.hashCode();
        // A null image contributes 0 instead of being dereferenced, so hashing never fails on that
        // field.
        result = 31 * result + (this.image == null ? 0 : this.image.hashCode());
        result = 31 * result + this.profiletype.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SpielplatzUser(id=" + this.id + ", username=" + this.username + ", image=" + this.image + ", profiletype=" + this.profiletype + ")";
    }

    public static final class UserSerializer implements GeneratedSerializer<SpielplatzUser> {
        private static final PluginGeneratedSerialDescriptor descriptor;

        public static final UserSerializer INSTANCE;

        private UserSerializer() {
        }

        static {
            final UserSerializer instance = new UserSerializer();
            INSTANCE = instance;
            final PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.example.spielplatztreff.model.SpielplatzUser", instance, 4);
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("username", false);
            // Marked not optional, which is why the mask requires bit 4 even though the value may
            // be null.
            serialDescriptor.addElement("image", false);
            serialDescriptor.addElement("profiletype", false);
            descriptor = serialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Slot 2 wraps the string serializer with getNullable, so the descriptor marks image
            // as nullable.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), StringSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public SpielplatzUser deserialize(
                final Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");

            final SerialDescriptor serialDesc = getDescriptor();

            final CompositeDecoder input = decoder.beginStructure(serialDesc);

            int mask;
            int id;
            String username;
            // Declared as Object because decodeNullableSerializableElement returns an untyped
            // value; it is cast to String when the object is constructed.
            Object image;
            String profiletype;

            if (input.decodeSequentially()) {
                id = input.decodeIntElement(serialDesc, 0);
                username = input.decodeStringElement(serialDesc, 1);
                image = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, null);
                profiletype = input.decodeStringElement(serialDesc, 3);
                mask = 15;
            } else {
                mask = 0;
                id = 0;
                username = null;
                image = null;
                profiletype = null;

                boolean decoding = true;
                while (decoding) {
                    int index = input.decodeElementIndex(serialDesc);

                    switch (index) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            id = input.decodeIntElement(serialDesc, 0);

                            mask |= 1;
                            break;
                        case 1:
                            username = input.decodeStringElement(serialDesc, 1);

                            mask |= 2;
                            break;
                        case 2:
                            // Passing the current image as the previous value lets a repeated key
                            // replace it. An explicit null still sets bit 4, which satisfies the
                            // mask check.
                            image = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, image);

                            mask |= 4;
                            break;
                        case 3:
                            profiletype = input.decodeStringElement(serialDesc, 3);

                            mask |= 8;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(serialDesc);
            return new SpielplatzUser(mask, id, username, (String) image, profiletype, null);
        }
        @Override
        public void serialize(Encoder encoder, SpielplatzUser value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeIntElement(desc, 0, value.id);
            output.encodeStringElement(desc, 1, value.username);
            // Encodes through the nullable serializer, so a null image is handed to the format as
            // null rather than causing a failure.
            output.encodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, value.image);
            output.encodeStringElement(desc, 3, value.profiletype);
            output.endStructure(desc);
        }

    }
}

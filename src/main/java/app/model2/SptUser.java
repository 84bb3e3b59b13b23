/*
 * Holds a user record of an int id and five strings, and serializes it with kotlinx.serialization
 * through the nested Serializer. Decoding collects the six elements into locals and a six-bit
 * mask. The constructor accepts the result only when all six bits, together 63, are set. Encoding
 * writes the same six elements in index order 0 to 5, the order the static descriptor declares.
 * Only id and profiletype have getters; equals, hashCode and toString use all six fields.
 */
package app.model2;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.Decoder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * User model class representing a user
 */
public final class SptUser {
    public static final class Serializer implements GeneratedSerializer<SptUser> {
        public static final SptUser.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        private Serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            // Index 0 is an int and indexes 1 to 5 are non-nullable strings; this order must match
            // the descriptor, both decode branches and serialize.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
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
        public SptUser deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            int id;
            String username;
            String partnertype;
            String status;
            String image;
            String profiletype;
            int seenFields;
            // Sequential mode reads all six elements in order with no index lookups, so every bit
            // is set at once.
            if (compositeDecoder.decodeSequentially()) {
                // elements arrive in declaration order
                id = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                username = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                partnertype = compositeDecoder.decodeStringElement(serialDescriptor, 2);
                status = compositeDecoder.decodeStringElement(serialDescriptor, 3);
                image = compositeDecoder.decodeStringElement(serialDescriptor, 4);
                profiletype = compositeDecoder.decodeStringElement(serialDescriptor, 5);
                // 63 = 1 + 2 + 4 + 8 + 16 + 32, one bit for each element.
                seenFields = 63;
            } else {
                // Indexed mode gives every local an initial value so it is definitely assigned.
                // These values reach an object only if their bit gets set, because the constructor
                // throws otherwise.
                profiletype = null;
                status = null;
                image = null;
                partnertype = null;
                username = null;
                id = 0;
                seenFields = 0;
                boolean decoding = true;
                while (decoding) {
                    // -1 ends the object; element i sets bit 1 << i, so id sets 1 and profiletype
                    // sets 32. A repeated element overwrites the earlier value.
                    int elementIndex = compositeDecoder.decodeElementIndex(serialDescriptor);
                    switch (elementIndex) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            // An id of 0 in the input looks the same as the initial 0, which is
                            // why presence is tracked in the mask rather than by value.
                            id = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                            seenFields |= 1;
                            break;
                        case 1:
                            username = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                            seenFields |= 2;
                            break;
                        case 2:
                            partnertype = compositeDecoder.decodeStringElement(serialDescriptor, 2);
                            seenFields |= 4;
                            break;
                        case 3:
                            status = compositeDecoder.decodeStringElement(serialDescriptor, 3);
                            seenFields |= 8;
                            break;
                        case 4:
                            image = compositeDecoder.decodeStringElement(serialDescriptor, 4);
                            seenFields |= 16;
                            break;
                        case 5:
                            profiletype = compositeDecoder.decodeStringElement(serialDescriptor, 5);
                            seenFields |= 32;
                            break;
                        default:
                            // Indexes above 5 are rejected.
                            throw new UnknownFieldException(elementIndex);
                    }
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // Example: input lacking image gives mask 63 - 16 = 47. Then 47 & 63 = 47, which is
            // not 63, so construction throws.
            return new SptUser(seenFields, id, username, partnertype, status, image, profiletype, null);
        }
        @Override
        public void serialize(Encoder encoder, SptUser value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // All six elements are written unconditionally, in index order.
            output.encodeIntElement(desc, 0, value.id);
            output.encodeStringElement(desc, 1, value.username);
            output.encodeStringElement(desc, 2, value.partnertype);
            output.encodeStringElement(desc, 3, value.status);
            output.encodeStringElement(desc, 4, value.image);
            output.encodeStringElement(desc, 5, value.profiletype);
            output.endStructure(desc);
        }

        static {
            INSTANCE = new SptUser.Serializer();
            // Six elements, each flagged as required, matching the mask 63 in the constructor.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.cymelia.spielplatztreff.model.SptUser", SptUser.Serializer.INSTANCE, 6);
            pluginGeneratedSerialDescriptor.addElement("id", false);
            pluginGeneratedSerialDescriptor.addElement("username", false);
            pluginGeneratedSerialDescriptor.addElement("partnertype", false);
            pluginGeneratedSerialDescriptor.addElement("status", false);
            pluginGeneratedSerialDescriptor.addElement("image", false);
            pluginGeneratedSerialDescriptor.addElement("profiletype", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final int id;

    private final String username;

    private final String partnertype;

    private final String status;

    private final String image;

    private final String profiletype;
    public static final SptUser.Companion Companion = new SptUser.Companion(null);

    /**
     * Called by deserialize with the mask first and null for the marker; the check runs before any
     * field is assigned.
     */
    public SptUser(int seenFields, int id, String username, String partnertype, String status, String image, String profiletype, SerializationConstructorMarker serializationConstructorMarker) {
        // all six fields are required
        if (63 != (seenFields & 63)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 63, SptUser.Serializer.INSTANCE.getDescriptor());
        }
        this.id = id;
        this.username = username;
        this.partnertype = partnertype;
        this.status = status;
        this.image = image;
        this.profiletype = profiletype;
    }

    public final int getId() {
        return this.id;
    }

    /**
     * The getter spells ProfileType with a capital T, while the field and the serialized element
     * name stay profiletype.
     */
    public final String getProfileType() {
        return this.profiletype;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SptUser)) {
            return false;
        }
        SptUser other = (SptUser) obj;
        // The primitive id is compared first, then the five strings in declaration order with
        // null-tolerant equality.
        if (this.id != other.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.username, other.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.partnertype, other.partnertype)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, other.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.image, other.image)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.profiletype, other.profiletype)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Base-31 polynomial starting from id; int overflow simply wraps. Example: id 1 with all
        // five strings empty adds 0 at each step, giving 31^5 = 28629151.
        return ((((this.id * 31 + this.username.hashCode()) * 31 + this.partnertype.hashCode()) * 31 + this.status.hashCode()) * 31 + this.image.hashCode()) * 31 + this.profiletype.hashCode();
    }

    @Override
    public String toString() {
        return "SptUser(id=" + this.id + ", username=" + this.username + ", partnertype=" + this.partnertype + ", status=" + this.status + ", image=" + this.image + ", profiletype=" + this.profiletype + ')';
    }
}

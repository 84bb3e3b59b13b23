/*
 * Models a response that pairs one user object with that user's items, and converts it to and from
 * any kotlinx.serialization format. Decoding runs through Serializer.deserialize, which reads both
 * elements into locals, records in a bit mask which ones arrived, and passes them to the
 * mask-checking constructor. Encoding runs through Serializer.serialize, which opens a structure
 * and leaves the element writes to write$Self. One shared descriptor fixes the element indices as
 * 0 for user and 1 for items, and every read and write uses those same indices.
 */
package app.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

/**
 * Immutable response holding a user and that user's items, serialized through the Serializer
 * below.
 */
public final class UserResponseOld {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final UserObjectOld user;
    private final UserItemsOld items;

    public final UserObjectOld getUser() {
        return this.user;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserResponseOld)) {
            return false;
        }
        UserResponseOld userResponseOld = (UserResponseOld) obj;
        // Intrinsics.areEqual accepts null on either side, so the comparison itself cannot throw.
        if (!Intrinsics.areEqual(this.user, userResponseOld.user) || !Intrinsics.areEqual(this.items, userResponseOld.items)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Computes user hash times 31 plus the items hash, over the same two fields equals
        // compares; it calls hashCode on both directly, so both fields must be non-null.
        return this.items.hashCode() + (this.user.hashCode() * 31);
    }

    public String toString() {
        return "UserResponseOld(user=" + this.user + ", items=" + this.items + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<UserResponseOld> serializer() {
            return Serializer.INSTANCE;
        }
    }

    public static final class Serializer implements GeneratedSerializer<UserResponseOld> {
        public static final Serializer INSTANCE;
        private static final SerialDescriptor descriptor;

        static {
            // INSTANCE is assigned before the descriptor is built because the descriptor takes the
            // serializer itself; the element count 2 must match the two addElement calls, and
            // false marks each element as required.
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.example.spielplatztreff.model.UserResponseOld", serializer, 2);
            pluginGeneratedSerialDescriptor.addElement("user", false);
            pluginGeneratedSerialDescriptor.addElement("items", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private Serializer() {
        }

        public KSerializer<?>[] childSerializers() {
            // The order here must match the descriptor indices, 0 for user and 1 for items.
            return new KSerializer[]{UserObjectOld.UserObjectOldSerializer.INSTANCE, UserItemsOld.UserItemsOldSerializer.INSTANCE};
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        public UserResponseOld deserialize(Decoder decoder) {
            int seen;
            UserObjectOld user;
            UserItemsOld items;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            // When the format promises every element in index order, both are read directly and
            // seen is set to 3 (both bits), skipping the index loop.
            if (compositeDecoder.decodeSequentially()) {
                user = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, UserObjectOld.UserObjectOldSerializer.INSTANCE, null);
                seen = 3;
                items = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, UserItemsOld.UserItemsOldSerializer.INSTANCE, null);
            } else {
                boolean decoding = true;
                int seenFields = 0;
                UserObjectOld decodedUser = null;
                UserItemsOld decodedItems = null;
                while (decoding) {
                    // Each index picks one element, and -1 ends the structure; passing the
                    // previously decoded value lets a repeated key be handled against the earlier
                    // one by the child serializer.
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (index == -1) {
                        decoding = false;
                    } else if (index == 0) {
                        decodedUser = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, UserObjectOld.UserObjectOldSerializer.INSTANCE, decodedUser);
                        // OR-ing in a bit records presence; input carrying only user leaves
                        // seenFields at 1.
                        seenFields |= 1;
                    } else if (index == 1) {
                        decodedItems = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, UserItemsOld.UserItemsOldSerializer.INSTANCE, decodedItems);
                        seenFields |= 2;
                    } else {
                        // Any index beyond the two declared elements aborts decoding instead of
                        // being skipped.
                        throw new UnknownFieldException(index);
                    }
                }
                seen = seenFields;
                user = decodedUser;
                items = decodedItems;
            }
            // The structure is closed only after all elements are read, and before the object is
            // built.
            compositeDecoder.endStructure(serialDescriptor);
            return new UserResponseOld(seen, user, items, null);
        }

        public void serialize(Encoder encoder, UserResponseOld userResponseOld) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(userResponseOld, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            UserResponseOld.write$Self(userResponseOld, output, serialDescriptor);
            output.endStructure(serialDescriptor);
        }
    }

    // Bit mask seen marks which fields were read; both (0b11) are required.
    public /* synthetic */ UserResponseOld(int seen, UserObjectOld user, UserItemsOld items, SerializationConstructorMarker serializationConstructorMarker) {
        // Tracing the user-only case, 1 & 3 is 1, not 3, so construction stops with a missing
        // field exception described by the shared descriptor; only when both bits are set are the
        // fields assigned.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, UserResponseOld.Serializer.INSTANCE.getDescriptor());
        }
        this.user = user;
        this.items = items;
    }

    /**
     * Writes both elements unconditionally, in index order, with the same child serializers
     * deserialize reads them with, so encoded output decodes back to an equal object.
     */
    public static final void write$Self(UserResponseOld userResponseOld, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(userResponseOld, "self");
        Intrinsics.checkNotNullParameter(compositeEncoder, "output");
        Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
        compositeEncoder.encodeSerializableElement(serialDescriptor, 0, UserObjectOld.UserObjectOldSerializer.INSTANCE, userResponseOld.user);
        compositeEncoder.encodeSerializableElement(serialDescriptor, 1, UserItemsOld.UserItemsOldSerializer.INSTANCE, userResponseOld.items);
    }
}

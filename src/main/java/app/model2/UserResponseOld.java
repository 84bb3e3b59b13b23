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
 * Immutable response holding a user id and that user's items, serialized through the Serializer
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
        if (!Intrinsics.areEqual(this.user, userResponseOld.user) || !Intrinsics.areEqual(this.items, userResponseOld.items)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Same 31-multiplier combination as a Kotlin data class, so equal user and items give
        // equal hashes.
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

        /**
         * Returns the single shared serializer instance; no new one is created per call.
         */
        public final KSerializer<UserResponseOld> serializer() {
            return Serializer.INSTANCE;
        }
    }

    public static final class Serializer implements GeneratedSerializer<UserResponseOld> {
        public static final Serializer INSTANCE;
        private static final SerialDescriptor descriptor;

        static {
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            // The serial name and the element order set here (user = 0, items = 1) must match the
            // indices used in deserialize, write$Self and childSerializers.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.example.spielplatztreff.model.UserResponseOld", serializer, 2);
            // false marks the element as not optional, so a missing key is a decoding error rather
            // than a default.
            pluginGeneratedSerialDescriptor.addElement("user", false);
            pluginGeneratedSerialDescriptor.addElement("items", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private Serializer() {
        }

        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{UserObjectOld.UserObjectOldSerializer.INSTANCE, UserItemsOld.UserItemsOldSerializer.INSTANCE};
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        public UserResponseOld deserialize(Decoder decoder) {
            int i8;
            UserObjectOld userId;
            UserItemsOld userItemsOld;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder q8 = decoder.beginStructure(descriptor2);
            if (q8.decodeSequentially()) {
                userId = (UserObjectOld) q8.decodeSerializableElement(descriptor2, 0, UserObjectOld.UserObjectOldSerializer.INSTANCE, (Object) null);
                // The sequential path decodes every element in order, so both presence bits count
                // as set without tracking them one by one.
                i8 = 3;
                userItemsOld = (UserItemsOld) q8.decodeSerializableElement(descriptor2, 1, UserItemsOld.UserItemsOldSerializer.INSTANCE, (Object) null);
            } else {
                boolean z7 = true;
                int i9 = 0;
                UserObjectOld userId2 = null;
                UserItemsOld userItemsOld2 = null;
                while (z7) {
                    // Elements may arrive in any order; -1 marks the end of the structure, and any
                    // index other than 0 or 1 is rejected as an unknown field.
                    int B7 = q8.decodeElementIndex(descriptor2);
                    if (B7 == -1) {
                        z7 = false;
                    } else if (B7 == 0) {
                        // The earlier value is passed back in, so if the key appears twice the
                        // serializer sees what was read before.
                        userId2 = (UserObjectOld) q8.decodeSerializableElement(descriptor2, 0, UserObjectOld.UserObjectOldSerializer.INSTANCE, userId2);
                        // Bit 0 records that user was read; items sets bit 1, and together they
                        // make 3 for the constructor check.
                        i9 |= 1;
                    } else if (B7 == 1) {
                        userItemsOld2 = (UserItemsOld) q8.decodeSerializableElement(descriptor2, 1, UserItemsOld.UserItemsOldSerializer.INSTANCE, userItemsOld2);
                        i9 |= 2;
                    } else {
                        throw new UnknownFieldException(B7);
                    }
                }
                // Only the collected bits are passed on; the constructor decides whether any
                // required field is missing.
                i8 = i9;
                userId = userId2;
                userItemsOld = userItemsOld2;
            }
            // endStructure must pair with beginStructure, including on the sequential path, so the
            // decoder can finish reading the object.
            q8.endStructure(descriptor2);
            return new UserResponseOld(i8, userId, userItemsOld, (SerializationConstructorMarker) null);
        }

        public void serialize(Encoder encoder, UserResponseOld userResponseOld) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(userResponseOld, "value");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder q8 = encoder.beginStructure(descriptor2);
            UserResponseOld.write$Self(userResponseOld, q8, descriptor2);
            q8.endStructure(descriptor2);
        }
    }

    // Bit mask i8 marks which fields were read; both (0b11) are required.
    public /* synthetic */ UserResponseOld(int i8, UserObjectOld userId, UserItemsOld userItemsOld, SerializationConstructorMarker serializationConstructorMarker) {
        // Throws unless both bit 0 (user) and bit 1 (items) are set, so a payload missing either
        // field fails here instead of building an object with a null field.
        if (3 != (i8 & 3)) {
            PluginExceptionsKt.throwMissingFieldException(i8, 3, UserResponseOld.Serializer.INSTANCE.getDescriptor());
        }
        this.user = userId;
        this.items = userItemsOld;
    }

    public static final void write$Self(UserResponseOld userResponseOld, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(userResponseOld, "self");
        Intrinsics.checkNotNullParameter(compositeEncoder, "output");
        Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
        // Both fields are always written, in descriptor order, because neither has a default that
        // could be skipped.
        compositeEncoder.encodeSerializableElement(serialDescriptor, 0, UserObjectOld.UserObjectOldSerializer.INSTANCE, userResponseOld.user);
        compositeEncoder.encodeSerializableElement(serialDescriptor, 1, UserItemsOld.UserItemsOldSerializer.INSTANCE, userResponseOld.items);
    }
}

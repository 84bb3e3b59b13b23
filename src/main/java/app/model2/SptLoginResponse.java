/*
 * Represents a login result: a boolean status, a String token, a nullable SptUser and a nullable
 * Long refreshTimestamp. It can be built directly, which requires a non-null token, or by
 * SptLoginResponseSerializer, whose deserialize records the elements it has seen in a mask and
 * passes it to the mask constructor. That constructor requires status and refreshTimestamp to be
 * present (bits 1 and 8). It fills an absent token with an empty string and an absent user with
 * null. serialize always writes all four elements and nests the user through SptUser.Serializer.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class SptLoginResponse {

    public static final Companion Companion = new Companion(null);

    public static KSerializer<SptLoginResponse> serializer() {
        return Companion.serializer();
    }

    private final boolean status;
    private final String token;
    /**
     * Null both when the input had user: null and when the user key was absent.
     */
    private final SptUser user;
    /**
     * Boxed so that null can represent an explicit null in the input. The key itself is still
     * required when decoding.
     */
    private final Long refreshTimestamp;

    public static final class Companion {
        private Companion() {
        }

        public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public KSerializer<SptLoginResponse> serializer() {
            return SptLoginResponseSerializer.INSTANCE;
        }
    }

    public SptLoginResponse(
            boolean status,
            String token,
            SptUser user,
            Long refreshTimestamp) {
        // Throws at once on a null token, so directly built objects always have one. The
        // serializer path substitutes an empty string when the key is missing instead.
        Intrinsics.checkNotNullParameter(token, "token");
        this.status = status;
        this.token = token;
        this.user = user;
        this.refreshTimestamp = refreshTimestamp;
    }

    public Long getRefreshTimestamp() {
        return refreshTimestamp;
    }

    public String getToken() {
        return token;
    }

    public SptUser getUser() {
        return user;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SptLoginResponse)) return false;
        final SptLoginResponse that = (SptLoginResponse) other;
        if (this.status != that.status) return false;
        if (!Intrinsics.areEqual(this.token, that.token)) return false;
        if (!Intrinsics.areEqual(this.user, that.user)) return false;
        return Intrinsics.areEqual(this.refreshTimestamp, that.refreshTimestamp);
    }

    @Override
    public int hashCode() {
        int result = (this.status ? 1 : 0);
        result = 31 * result + this.token.hashCode();
        // user and refreshTimestamp may be null and then contribute 0. token is dereferenced
        // because both constructors leave it non-null.
        result = 31 * result + (this.user == null ? 0 : this.user.hashCode());
        result = 31 * result + (this.refreshTimestamp == null ? 0 : this.refreshTimestamp.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SptLoginResponse(status=" + this.status + ", token=" + this.token + ", user=" + this.user + ", refreshTimestamp=" + this.refreshTimestamp + ")";
    }

    public static final class SptLoginResponseSerializer implements GeneratedSerializer<SptLoginResponse> {
        private static final PluginGeneratedSerialDescriptor descriptor;

        public static final SptLoginResponseSerializer INSTANCE;

        private SptLoginResponseSerializer() {
        }

        static {
            final SptLoginResponseSerializer instance = new SptLoginResponseSerializer();
            INSTANCE = instance;
            final PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.example.spielplatztreff.model.SptLoginResponse", instance, 4);
            serialDescriptor.addElement("status", false);
            // true marks token as optional, and user below as well. status and refreshTimestamp
            // are required, which matches the mask 9 check in the constructor.
            serialDescriptor.addElement("token", true);
            serialDescriptor.addElement("user", true);
            serialDescriptor.addElement("refreshTimestamp", false);
            descriptor = serialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            final KSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            final KSerializer stringSerializer = StringSerializer.INSTANCE;
            // The nullable wrappers let user and refreshTimestamp decode from an explicit null.
            final KSerializer userSerializer = BuiltinSerializersKt.getNullable(SptUser.Serializer.INSTANCE);
            final KSerializer refreshTimestampSerializer = BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE);
            return new KSerializer[]{booleanSerializer, stringSerializer, userSerializer, refreshTimestampSerializer};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public SptLoginResponse deserialize(
                final Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");

            final SerialDescriptor serialDesc = getDescriptor();

            int mask;
            boolean status;
            String token;
            Object user;
            Object refreshTimestamp;

            final CompositeDecoder input = decoder.beginStructure(serialDesc);

            // Sequential formats supply every element, so the mask is set to 15 and the optional
            // defaults are never applied.
            if (input.decodeSequentially()) {
                status = input.decodeBooleanElement(serialDesc, 0);
                token = input.decodeStringElement(serialDesc, 1);
                user = input.decodeNullableSerializableElement(serialDesc, 2, SptUser.Serializer.INSTANCE, null);
                refreshTimestamp = input.decodeNullableSerializableElement(serialDesc, 3, LongSerializer.INSTANCE, null);
                mask = 15;
            } else {
                mask = 0;
                status = false;
                token = null;
                user = null;
                refreshTimestamp = null;

                boolean decoding = true;
                while (decoding) {
                    int index = input.decodeElementIndex(serialDesc);

                    switch (index) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            status = input.decodeBooleanElement(serialDesc, 0);

                            mask |= 1;
                            break;
                        case 1:
                            token = input.decodeStringElement(serialDesc, 1);

                            mask |= 2;
                            break;
                        case 2:
                            // The current user is passed as the previous value, so the format
                            // decides how a repeated user key replaces it.
                            user = input.decodeNullableSerializableElement(serialDesc, 2, SptUser.Serializer.INSTANCE, user);

                            mask |= 4;
                            break;
                        case 3:
                            refreshTimestamp = input.decodeNullableSerializableElement(serialDesc, 3, LongSerializer.INSTANCE, refreshTimestamp);

                            mask |= 8;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(serialDesc);
            // Goes to the mask constructor, which checks the required elements and then applies
            // defaults for any absent optional ones.
            return new SptLoginResponse(mask, status, token, (SptUser) user, (Long) refreshTimestamp, null);
        }
        @Override
        public void serialize(Encoder encoder, SptLoginResponse value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeBooleanElement(desc, 0, value.status);
            // token is always written, even when it holds the empty default, so a round trip
            // yields an explicit token.
            output.encodeStringElement(desc, 1, value.token);
            output.encodeNullableSerializableElement(desc, 2, SptUser.Serializer.INSTANCE, value.user);
            output.encodeNullableSerializableElement(desc, 3, LongSerializer.INSTANCE, value.refreshTimestamp);
            output.endStructure(desc);
        }
    }

    public SptLoginResponse(
            int mask,
            boolean status,
            String token,
            SptUser user,
            Long refreshTimestamp,
            SerializationConstructorMarker constructorMarker
    ) {
        // status and refreshTimestamp are required; token and user are optional
        if (9 != (mask & 9)) {
            // Example: input with status and token but no refreshTimestamp gives mask 1|2 = 3, and
            // 3 & 9 is 1, not 9, so this throws.
            PluginExceptionsKt.throwMissingFieldException(mask, 9, SptLoginResponseSerializer.INSTANCE.getDescriptor());
        }

        this.status = status;
        // A clear bit 2 means the token key was absent, and the empty-string default keeps token
        // non-null.
        if ((mask & 2) == 0) {
            this.token = "";
        } else {
            this.token = token;
        }
        // A clear bit 4 means the user key was absent, which yields null, the same result as an
        // explicit null.
        if ((mask & 4) == 0) {
            this.user = null;
        } else {
            this.user = user;
        }

        // Stored as decoded. The mask check has already ensured the key was present, so null here
        // comes only from an explicit null in the input.
        this.refreshTimestamp = refreshTimestamp;
    }
}

/*
 * Maps a java.math.BigInteger to and from its decimal string, so values wider than a long pass
 * through formats such as JSON without loss. The descriptor declares a primitive string kind named
 * BigInteger, and the other serializers here refer to the singleton INSTANCE.
 */
package app.model2;

import java.math.BigInteger;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class BigIntegerSerializer implements KSerializer<BigInteger> {
    private BigIntegerSerializer() {
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        final BigIntegerSerializer instance = new BigIntegerSerializer();
        INSTANCE = instance;
        final SerialDescriptor serialDescriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("BigInteger", kotlinx.serialization.descriptors.PrimitiveKind.STRING.INSTANCE);

        descriptor = serialDescriptor;
    }

    private static final SerialDescriptor descriptor;

    public static final BigIntegerSerializer INSTANCE;

    // the value is read as its decimal string form
    @Override
    public BigInteger deserialize(
            final Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");

        // new BigInteger throws NumberFormatException on text that is not a base-10 integer, such
        // as "1.5".
        return new BigInteger(decoder.decodeString());
    }

    @Override
    public void serialize(Encoder encoder, BigInteger value) {
        // toString produces base 10, the same form that deserialize parses; for example, 2^70
        // round-trips as 1180591620717411303424.
        encoder.encodeString(value.toString());
    }
}

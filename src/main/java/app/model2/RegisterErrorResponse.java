/*
 * Holds four string properties (username, email, zip, city) and converts them to and from
 * structured formats through kotlinx.serialization. The nested Serializer reads the elements
 * either in one sequential pass or by index, and records each element it sees as a bit in a mask.
 * It passes that mask to the marker constructor, which puts an empty string in every property
 * whose bit is clear. Objects built in code go through the null-checking four-argument
 * constructor, either directly or through the default-mask constructor. equals, hashCode and
 * toString all work on the four properties in the same order.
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
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class RegisterErrorResponse {
    /**
     * Shared Companion instance; in this class it carries no members beyond its constructors.
     */
    public static final RegisterErrorResponse.Companion Companion = new RegisterErrorResponse.Companion((DefaultConstructorMarker)null);
    private final String username;
    private final String email;
    private final String zip;
    private final String city;

    public RegisterErrorResponse() {
        // Mask 15 is binary 1111, so the mask constructor replaces all four arguments with "" and
        // a no-argument instance has every property empty.
        this((String)null, (String)null, (String)null, (String)null, 15, (DefaultConstructorMarker)null);
    }

    // Used by the serializer: each set bit in seen marks a property that was decoded.
    public RegisterErrorResponse(int seen, String username, String email, String zip, String city, SerializationConstructorMarker serializationConstructorMarker) {
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, Serializer.INSTANCE.getDescriptor());
        }
        // A clear bit means the element was missing from the input. The property then takes the
        // empty-string default instead of the null that deserialize passes for unread elements.
        if ((seen & 1) == 0) {
            this.username = "";
        } else {
            this.username = username;
        }
        if ((seen & 2) == 0) {
            this.email = "";
        } else {
            this.email = email;
        }
        if ((seen & 4) == 0) {
            this.zip = "";
        } else {
            this.zip = zip;
        }
        if ((seen & 8) == 0) {
            this.city = "";
        } else {
            this.city = city;
        }
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getUsername() {
        return this.username;
    }

    /**
     * checkNotNullParameter throws on the first null argument, before any field is assigned, so an
     * instance built here never holds a null property.
     */
    public RegisterErrorResponse(String username, String email, String zip, String city) {
        super();
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(zip, "zip");
        Intrinsics.checkNotNullParameter(city, "city");
        this.username = username;
        this.email = email;
        this.zip = zip;
        this.city = city;
    }

    // Every argument whose bit is set in mask falls back to an empty string.
    public RegisterErrorResponse(String username, String email, String zip, String city, int mask, DefaultConstructorMarker marker) {
        // Example: mask 5 (binary 0101) turns username and zip into "" and keeps the passed email
        // and city. The four-argument constructor then null-checks all four results.
        this((mask & 1) != 0 ? "" : username, (mask & 2) != 0 ? "" : email, (mask & 4) != 0 ? "" : zip, (mask & 8) != 0 ? "" : city);
    }

    /**
     * Compares the four properties in declaration order and stops at the first mismatch. areEqual
     * copes with null on either side.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RegisterErrorResponse)) {
            return false;
        } else {
            RegisterErrorResponse that = (RegisterErrorResponse)other;
            if (!Intrinsics.areEqual(this.username, that.username)) {
                return false;
            } else if (!Intrinsics.areEqual(this.email, that.email)) {
                return false;
            } else if (!Intrinsics.areEqual(this.zip, that.zip)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.city, that.city);
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the four properties with multiplier 31, in the same order equals compares them,
        // so equal instances hash alike. For example, all-empty properties give 0, since
        // "".hashCode() is 0.
        return ((this.username.hashCode() * 31 + this.email.hashCode()) * 31 + this.zip.hashCode()) * 31 + this.city.hashCode();
    }

    @Override
    public String toString() {
        return "RegisterErrorResponse(username=" + this.username + ", email=" + this.email + ", zip=" + this.zip + ", city=" + this.city + ")";
    }

    /**
     * Stateless singleton that maps username, email, zip and city to element indices 0 to 3 of the
     * shared descriptor.
     */
    public static final class Serializer implements GeneratedSerializer<RegisterErrorResponse> {
        public static final RegisterErrorResponse.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // All four elements share one string serializer, listed in index order.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public RegisterErrorResponse deserialize(Decoder decoder) {
            // A null decoder fails here before any structure is opened.
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder dec = decoder.beginStructure(descriptor);
            boolean flag = true;
            int seen = 0;
            String username = null;
            String email = null;
            String zip = null;
            String city = null;
            // When the format promises the elements in index order, all four are read directly and
            // every presence bit is set at once (15).
            if (dec.decodeSequentially()) {
                username = dec.decodeStringElement(descriptor, 0);
                email = dec.decodeStringElement(descriptor, 1);
                zip = dec.decodeStringElement(descriptor, 2);
                city = dec.decodeStringElement(descriptor, 3);
                seen = 15;
            } else {
                // Otherwise elements are pulled by index until the decoder returns -1 for the end
                // of the structure. Each hit sets its bit, so the constructor can tell present
                // elements from absent ones.
                while(flag) {
                    int index = dec.decodeElementIndex(descriptor);
                    switch(index) {
                        case -1:
                            flag = false;
                            break;
                        case 0:
                            username = dec.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            email = dec.decodeStringElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            zip = dec.decodeStringElement(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            city = dec.decodeStringElement(descriptor, 3);
                            seen |= 8;
                            break;
                        default:
                            // An index outside 0 to 3 cannot be mapped to a property, so decoding
                            // aborts with UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // endStructure pairs with beginStructure and runs before construction, so the decoder
            // has finished with this object before the result is built.
            dec.endStructure(descriptor);
            // Properties never read are still null at this point. Their clear bits make the
            // constructor replace them with "".
            return new RegisterErrorResponse(seen, username, email, zip, city, (SerializationConstructorMarker)null);
        }
        @Override
        public void serialize(Encoder encoder, RegisterErrorResponse value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // All four properties are always written in index order, even when they are empty
            // strings.
            output.encodeStringElement(desc, 0, value.username);
            output.encodeStringElement(desc, 1, value.email);
            output.encodeStringElement(desc, 2, value.zip);
            output.encodeStringElement(desc, 3, value.city);
            output.endStructure(desc);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Delegates to the library default, because this class takes no type parameters.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        private Serializer() {
        }

        static {
            // The descriptor is built once in the static initializer, and INSTANCE is assigned
            // first because the descriptor takes the serializer as an argument.
            RegisterErrorResponse.Serializer serializer = new RegisterErrorResponse.Serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.example.spielplatztreff.model.RegisterErrorResponse", serializer, 4);
            // Every element is flagged optional (true), matching the empty-string defaults, so the
            // input may leave out any of them.
            serialDescriptor.addElement("username", true);
            serialDescriptor.addElement("email", true);
            serialDescriptor.addElement("zip", true);
            serialDescriptor.addElement("city", true);
            descriptor = serialDescriptor;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

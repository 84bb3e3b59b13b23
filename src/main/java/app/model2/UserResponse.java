/*
 * Wraps a UserObject and a UserItems and maps the pair to and from kotlinx.serialization formats,
 * with value-based equals, hashCode and toString. The companion's serializer() returns the nested
 * singleton, whose descriptor names two required elements: user at index 0 and items at index 1.
 * Decoding reads each element through its own child serializer and records presence bits for the
 * marker constructor to check. Encoding writes both elements in index order.
 */
package app.model2;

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
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserResponse {
  public static final UserResponseCompanion Companion = new UserResponseCompanion(null);
  private final UserItems items;

  private final UserObject user;

  /**
   * Mask bits are 1 for user and 2 for items. Example: input holding only items gives i = 2, and 2
   * & 3 is 2, not 3, so construction throws. The marker argument is never read.
   */
  public UserResponse(int i, UserObject userObject, UserItems userItems, SerializationConstructorMarker serializationConstructorMarker) {
    // every required field must have been decoded
    if (3 != (i & 3)) {
      PluginExceptionsKt.throwMissingFieldException(i, 3, UserResponseSerializer.INSTANCE.getDescriptor());
    }
    this.user = userObject;
    this.items = userItems;
  }

  public static final class UserResponseCompanion {
    private UserResponseCompanion() {
    }

    public UserResponseCompanion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    public final KSerializer<UserResponse> serializer() {
      return UserResponseSerializer.INSTANCE;
    }
  }

  public static final class UserResponseSerializer implements GeneratedSerializer<UserResponse> {
    public static final UserResponseSerializer INSTANCE = new UserResponseSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
      // Two elements, both marked required by false; the call order gives user index 0 and items
      // index 1, which childSerializers, deserialize and serialize all rely on.
      PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.example.app.model.UserResponse", INSTANCE, 2);
      pluginGeneratedSerialDescriptor.addElement("user", false);
      pluginGeneratedSerialDescriptor.addElement("items", false);
      descriptor = pluginGeneratedSerialDescriptor;
    }

    private UserResponseSerializer() {
    }

    @Override
    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public KSerializer<?>[] childSerializers() {
      return new KSerializer[]{UserObject.Serializer.INSTANCE, UserItems.UserItemsSerializer.INSTANCE};
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public KSerializer<?>[] typeParametersSerializers() {
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public UserResponse deserialize(Decoder decoder) {
      Object obj;
      Object obj2;
      int i;
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      // Sequential mode decodes user and then items, once each, and sets the full mask 3. objG
      // holds the user until it moves into obj2, so both branches share the same roles: obj2 for
      // user and obj for items.
      if (compositeDecoder.decodeSequentially()) {
        Object objG = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, UserObject.Serializer.INSTANCE, null);
        obj = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, UserItems.UserItemsSerializer.INSTANCE, null);
        obj2 = objG;
        i = 3;
      } else {
        boolean z = true;
        int i2 = 0;
        Object obj3 = null;
        Object obj4 = null;
        // Unordered mode keeps user in obj3 and items in obj4, passing each held value back as the
        // previous value if the element repeats. -1 ends the loop, and any index other than 0 or 1
        // raises UnknownFieldException.
        while (z) {
          int iB = compositeDecoder.decodeElementIndex(serialDescriptor);
          if (iB == -1) {
            z = false;
          } else if (iB == 0) {
            obj3 = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, UserObject.Serializer.INSTANCE, obj3);
            i2 |= 1;
          } else {
            if (iB != 1) {
              throw new UnknownFieldException(iB);
            }
            obj4 = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, UserItems.UserItemsSerializer.INSTANCE, obj4);
            i2 |= 2;
          }
        }
        i = i2;
        obj = obj4;
        obj2 = obj3;
      }
      // The structure is closed before the constructor runs, so a missing field is reported only
      // after all input for this object has been consumed.
      compositeDecoder.endStructure(serialDescriptor);
      return new UserResponse(i, (UserObject) obj2, (UserItems) obj, null);
    }
        @Override
        public void serialize(Encoder encoder, UserResponse value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeSerializableElement(desc, 0, UserObject.Serializer.INSTANCE, value.user);
            output.encodeSerializableElement(desc, 1, UserItems.UserItemsSerializer.INSTANCE, value.items);
            output.endStructure(desc);
        }
  }

  @Override // java.lang.Object
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof UserResponse)) {
      return false;
    }
    UserResponse userResponse = (UserResponse) obj;
    if (!Intrinsics.areEqual(this.user, userResponse.user) || !Intrinsics.areEqual(this.items, userResponse.items)) {
      return false;
    }
    return true;
  }

  @Override // java.lang.Object
  public int hashCode() {
    // Combines the user hash, multiplied by 31, with the items hash, calling hashCode on both
    // fields directly.
    return (this.user.hashCode() * 31) + this.items.hashCode();
  }

  @Override // java.lang.Object
  public String toString() {
    return "UserResponse(user=" + this.user + ", items=" + this.items + ")";
  }

  public final UserItems getItems() {
    return this.items;
  }

  public final UserObject getUser() {
    return this.user;
  }
}

/*
 * Message with one int key size (field number 1), whose only package-private setter fixes it at
 * 64. KeySizeMessageBuilder reaches that setter, newBuilder and parseFrom start from
 * DEFAULT_INSTANCE, and h answers g0_2 requests, creating the shared parser at most once under the
 * class lock.
 */
package keyformat;

public final class KeySizeMessage extends com.google.crypto.tink.shaded.protobuf.h0_2 {
  static final KeySizeMessage DEFAULT_INSTANCE;

  public static final int KEY_SIZE_FIELD_NUMBER = 1;
  private static volatile com.google.crypto.tink.shaded.protobuf.k1_2 PARSER;
  private int keySize_;

  static {
    // Assigned first so that the call below receives the constructed instance rather than null.
    DEFAULT_INSTANCE = new KeySizeMessage();
    com.google.crypto.tink.shaded.protobuf.h0_2.q(
        KeySizeMessage.class, DEFAULT_INSTANCE);
  }

  static void setDefaultKeySize(KeySizeMessage instance) {
    // A fixed value, not a parameter: after a builder calls setDefaultKeySize, getKeySize on that
    // message returns 64, whereas a new instance never set reads the int default 0.
    instance.keySize_ = 64;
  }

  public static KeySizeMessageBuilder newBuilder() {
    return (KeySizeMessageBuilder) DEFAULT_INSTANCE.g();
  }

  public static KeySizeMessage parseFrom(
      com.google.crypto.tink.shaded.protobuf.m_2 data,
      com.google.crypto.tink.shaded.protobuf.w_2 extensionRegistry)
      throws com.google.crypto.tink.shaded.protobuf.p0_2 {
    return (KeySizeMessage) com.google.crypto.tink.shaded.protobuf.h0_2.n(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  @Override
  protected final Object h(
      com.google.crypto.tink.shaded.protobuf.g0_2 method) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new KeySizeMessage();
      case NEW_BUILDER:
        // The int argument is ignored; that constructor only delegates to the private one.
        return new KeySizeMessageBuilder(0);
      case BUILD_MESSAGE_INFO:
        Object[] objects = new Object[] {"keySize_"};
        String info = "";
        return com.google.crypto.tink.shaded.protobuf.h0_2.m(
            DEFAULT_INSTANCE, info, objects);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        com.google.crypto.tink.shaded.protobuf.k1_2 parser = PARSER;
        if (parser == null) {
          synchronized (KeySizeMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new com.google.crypto.tink.shaded.protobuf.f0_2();
              PARSER = parser;
            }
          }
        }
        return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
        return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
    }
    // Any g0_2 constant without a case above ends here.
    throw new UnsupportedOperationException();
  }

  public final int getKeySize() {
    return keySize_;
  }
}

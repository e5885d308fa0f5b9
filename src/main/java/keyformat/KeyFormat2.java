/*
 * Message holding a Params2 params (field number 1) and an int key size (field number 2). It is
 * reached through getDefaultInstance, parseFrom (which hands DEFAULT_INSTANCE, the bytes and the
 * extension registry to h0_2.n) and the getters. Method h answers each g0_2 request with a new
 * instance, a KeyFormatBuilder2, field metadata, the default instance or a parser created once.
 */
package keyformat;

public final class KeyFormat2 extends com.google.crypto.tink.shaded.protobuf.h0_2 {
  public static final int KEY_SIZE_FIELD_NUMBER = 2;
  public static final int PARAMS_FIELD_NUMBER = 1;
  private static volatile com.google.crypto.tink.shaded.protobuf.k1_2 PARSER;
  static final KeyFormat2 DEFAULT_INSTANCE = new KeyFormat2();
  private int keySize_;
  private Params2 params_;

  static {
    com.google.crypto.tink.shaded.protobuf.h0_2.q(KeyFormat2.class, DEFAULT_INSTANCE);
  }

  public static KeyFormat2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static KeyFormat2 parseFrom(com.google.crypto.tink.shaded.protobuf.m_2 data,
      com.google.crypto.tink.shaded.protobuf.w_2 extensionRegistry)
      throws com.google.crypto.tink.shaded.protobuf.p0_2 {
    return (KeyFormat2)
        com.google.crypto.tink.shaded.protobuf.h0_2.n(
            DEFAULT_INSTANCE, data, extensionRegistry);
  }

  @Override
  protected final Object h(
      com.google.crypto.tink.shaded.protobuf.g0_2 method) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new KeyFormat2();
      }
      case NEW_BUILDER: {
        return new KeyFormatBuilder2(0);
      }
      case BUILD_MESSAGE_INFO: {
          // Listed in the order params_, keySize_, matching field numbers 1 and 2.
          Object[] objects = new Object[] {
            "params_",
            "keySize_",
          };
          String info = "";
          return com.google.crypto.tink.shaded.protobuf.h0_2.m(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.crypto.tink.shaded.protobuf.k1_2 parser = PARSER;
        if (parser == null) {
          synchronized (KeyFormat2.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.crypto.tink.shaded.protobuf.f0_2();
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        // Always reports the message as initialized; the set request below returns null and stores
        // nothing.
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    // Reached only for a g0_2 constant that has no case above.
    throw new UnsupportedOperationException();
  }

  public final int getKeySize() {
    return keySize_;
  }

  public final Params2 getParams() {
    // An unset params_ (null) reads as Params2's default instance instead of null.
    return params_ == null ? Params2.getDefaultInstance() : params_;
  }
}

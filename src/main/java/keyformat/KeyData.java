/*
 * Message holding an int version (field number 1) and an m_2 key value (field number 2), read
 * through getters. newBuilder and parseFrom both start from the shared DEFAULT_INSTANCE, while
 * package-private static setters change a given instance in place. Method h answers each g0_2
 * request with a new instance, a builder, field metadata, the default instance or a lazily created
 * parser.
 */
package keyformat;

public final class KeyData extends com.google.crypto.tink.shaded.protobuf.h0_2 {
  public static final int KEY_VALUE_FIELD_NUMBER = 2;
  /**
   * Volatile so that a parser published by one thread under the lock in h is seen fully by threads
   * that read it without taking the lock.
   */
  private static volatile com.google.crypto.tink.shaded.protobuf.k1_2 PARSER;
  public static final int VERSION_FIELD_NUMBER = 1;
  static final KeyData DEFAULT_INSTANCE = new KeyData();
  private com.google.crypto.tink.shaded.protobuf.m_2 keyValue_ = com.google.crypto.tink.shaded.protobuf.m_2.e;
  private int version_;

  static {
    com.google.crypto.tink.shaded.protobuf.h0_2.q(KeyData.class, DEFAULT_INSTANCE);
  }

  private KeyData() {}

  static void clearVersion(KeyData instance) {
    instance.version_ = 0;
  }

  static void setKeyValue(KeyData instance, com.google.crypto.tink.shaded.protobuf.m_2 value) {
    // Throws NullPointerException when instance is null, before any field is assigned.
    instance.getClass();
    instance.keyValue_ = value;
  }

  public static KeyDataBuilder newBuilder() {
    return (KeyDataBuilder) DEFAULT_INSTANCE.g();
  }

  public static KeyData parseFrom(com.google.crypto.tink.shaded.protobuf.m_2 data,
      com.google.crypto.tink.shaded.protobuf.w_2 extensionRegistry)
      throws com.google.crypto.tink.shaded.protobuf.p0_2 {
    return (KeyData)
        com.google.crypto.tink.shaded.protobuf.h0_2.n(
            DEFAULT_INSTANCE, data, extensionRegistry);
  }

  @Override
  protected final Object h(
      com.google.crypto.tink.shaded.protobuf.g0_2 method) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new KeyData();
      }
      case NEW_BUILDER: {
        return new KeyDataBuilder(0);
      }
      case BUILD_MESSAGE_INFO: {
          // Field names in the order version_, keyValue_, matching field numbers 1 and 2 declared
          // above.
          Object[] objects = new Object[] {
            "version_",
            "keyValue_",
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
          synchronized (KeyData.class) {
            parser = PARSER;
            // Checked again under the lock so that two threads racing past the first check still
            // create only one shared parser.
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
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }

  public final com.google.crypto.tink.shaded.protobuf.m_2 getKeyValue() {
    return keyValue_;
  }

  public final int getVersion() {
    return version_;
  }
}

/*
 * Builder type for KeySizeMessage whose only setter forwards to KeySizeMessage.setDefaultKeySize,
 * fixing the key size at 64.
 */
package keyformat;

public final class KeySizeMessageBuilder extends
    com.google.crypto.tink.shaded.protobuf.e0_2
    implements com.google.crypto.tink.shaded.protobuf.f1_2 {
  KeySizeMessageBuilder(int unused) {
    this();
  }

  private KeySizeMessageBuilder() {
    super(KeySizeMessage.DEFAULT_INSTANCE);
  }

  public final void setDefaultKeySize() {
    c();
    KeySizeMessage.setDefaultKeySize((KeySizeMessage) this.e);
  }
}

/*
 * Builder type whose constructors hand EmptyMessage.DEFAULT_INSTANCE to its e0_2 superclass; it
 * adds no setters.
 */
package keyformat;

public final class EmptyMessageBuilder extends
    com.google.crypto.tink.shaded.protobuf.e0_2
    implements com.google.crypto.tink.shaded.protobuf.f1_2 {
  EmptyMessageBuilder(int unused) {
    this();
  }

  private EmptyMessageBuilder() {
    super(EmptyMessage.DEFAULT_INSTANCE);
  }
}

/*
 * Builder type for KeyTemplate whose three setters each call c() and then pass their value to the
 * matching package-private static setter of KeyTemplate, applied to the message held in e.
 */
package keyformat;

public final class KeyTemplateBuilder extends
    com.google.crypto.tink.shaded.protobuf.e0_2
    implements com.google.crypto.tink.shaded.protobuf.f1_2 {
  KeyTemplateBuilder(int unused) {
    this();
  }

  private KeyTemplateBuilder() {
    super(KeyTemplate.DEFAULT_INSTANCE);
  }

  public final void setOutputPrefixType(OutputPrefixType value) {
    c();
    KeyTemplate.setOutputPrefixType((KeyTemplate) this.e, value);
  }

  public final void setTypeUrl(String value) {
    c();
    KeyTemplate.setTypeUrl((KeyTemplate) this.e, value);
  }

  public final void setValue(com.google.crypto.tink.shaded.protobuf.m_2 value) {
    c();
    KeyTemplate.setValue((KeyTemplate) this.e, value);
  }
}

/*
 * Builder type whose constructors hand Params2.DEFAULT_INSTANCE to its e0_2 superclass; it adds no
 * setters.
 */
package keyformat;

public final class ParamsBuilder2 extends
    com.google.crypto.tink.shaded.protobuf.e0_2
    implements com.google.crypto.tink.shaded.protobuf.f1_2 {
  ParamsBuilder2(int unused) {
    this();
  }

  private ParamsBuilder2() {
    super(Params2.DEFAULT_INSTANCE);
  }
}

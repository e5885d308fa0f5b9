/*
 * Treats a number as in range exactly when OutputPrefixType.forNumber returns a constant for it;
 * INSTANCE is shared.
 */
package keyformat;

final class OutputPrefixTypeVerifier implements com.google.crypto.tink.shaded.protobuf.l0_2 {
  static final com.google.crypto.tink.shaded.protobuf.l0_2 INSTANCE =
      new OutputPrefixTypeVerifier();

  @Override
  public final boolean isInRange(int number) {
    return OutputPrefixType.forNumber(number) != null;
  }
}

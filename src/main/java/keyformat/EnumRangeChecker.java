/*
 * Tells the protobuf runtime that an enum number is valid exactly when EnumValue.forNumber returns
 * a non-null constant for it.
 */
package keyformat;

import com.google.crypto.tink.shaded.protobuf.Internal;

final class EnumRangeChecker implements Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new EnumRangeChecker();

    @Override
    public final boolean isInRange(int number) {
        return EnumValue.forNumber(number) != null;
    }
}

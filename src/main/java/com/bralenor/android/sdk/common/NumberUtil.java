package com.bralenor.android.sdk.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts and numbers as the screens show and read them.
 */
public final class NumberUtil {
    private NumberUtil() {
    }

    /** Rounds an amount to cents, half up. */
    public static double doubleToFormattedDouble(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** The percent of the total that an amount ("12.00") makes, rounded to cents; 0 without a total. */
    public static double getPercentage(double total, String amount) {
        return total == 0 ? 0 : doubleToFormattedDouble(Double.parseDouble(amount) * 100 / total);
    }

    /** Four times the total: the most a tip may be. */
    public static double getFourHundredPercentAmount(double total) {
        return doubleToFormattedDouble(total * 4);
    }

    public static boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    /** The given percent of the total, rounded to cents. */
    public static double getPercentageAmount(double total, int percent) {
        return doubleToFormattedDouble(total * percent / 100);
    }

    /** A number, or text of one, as a double; 0 for none or text that is no number. */
    public static double parseStringToDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

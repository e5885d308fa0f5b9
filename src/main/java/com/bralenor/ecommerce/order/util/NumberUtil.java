package com.bralenor.ecommerce.order.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberUtil {
    private NumberUtil() {
    }

    public static boolean isPositive(double value) {
        return value > 0;
    }

    public static boolean isNonNegativeInt(int value) {
        return value >= 0;
    }

    /**
     * Rounds an amount to cents, half up.
     */
    public static double doubleToFormattedDouble(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** A price ("12.5") as "$12.50"; text that is no number as given. */
    public static String formatAsDollarAmount(String price) {
        try {
            return String.format(java.util.Locale.US, "$%.2f", Double.parseDouble(price));
        } catch (NumberFormatException | NullPointerException e) {
            return price;
        }
    }
}

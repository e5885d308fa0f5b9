package com.bralenor.ecommerce.order.util;

/**
 * Texts shown with menu items.
 */
public final class ExtrasUtil {
    private ExtrasUtil() {
    }

    /**
     * "250 Cal" for the calories, with "/serving" when a serving size is given; empty without
     * calories.
     */
    public static String getCalorieText(String cals, String servingSize) {
        if (StringUtil.isBlank(cals)) {
            return "";
        }
        return StringUtil.isBlank(servingSize) ? cals + " Cal" : cals + " Cal/" + servingSize;
    }
}

/*
 * Converts between card brands, their back-end names and card-number prefixes, searching the
 * constants in declaration order.
 */
package com.bralenor.ecommerce.order.models.payment;

import com.bralenor.ecommerce.order.util.StringUtil;

/**
 * Card brands, named as the back end names them and told apart by the card number's first digits.
 */
public enum CreditCardType {
    VISA("VISA", "4"),
    /**
     * The single-digit prefix 2 matches any number that starts with 2.
     */
    MASTERCARD("MASTERCARD", "51", "52", "53", "54", "55", "2"),
    AMERICAN_EXPRESS("AMEX", "34", "37"),
    DISCOVER("DISCOVER", "6011", "65"),
    UNKNOWN("");

    private final String name;
    private final String[] prefixes;

    CreditCardType(String name, String... prefixes) {
        this.name = name;
        this.prefixes = prefixes;
    }

    public String getName() {
        return name;
    }

    public static CreditCardType fromNameString(String name) {
        for (CreditCardType type : values()) {
            // Matches either the back-end name (AMEX) or the constant name (AMERICAN_EXPRESS)
            // through StringUtil.equalsIgnoreCase; the first constant that matches wins.
            if (StringUtil.equalsIgnoreCase(type.name, name) || StringUtil.equalsIgnoreCase(type.name(), name)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Returns the first brand, in declaration order, that has a prefix the number starts with: for
     * 5412..., VISA's 4 fails and MASTERCARD's 54 matches; for 3782..., only AMEX's 37 matches.
     * UNKNOWN has no prefixes, so it is returned only for a null number or when nothing matches.
     */
    public static CreditCardType fromCardNumber(String number) {
        if (number != null) {
            for (CreditCardType type : values()) {
                for (String prefix : type.prefixes) {
                    if (number.startsWith(prefix)) {
                        return type;
                    }
                }
            }
        }
        return UNKNOWN;
    }
}

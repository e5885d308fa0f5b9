/*
 * Maps an error code string from the back end to a constant, falling back to UNKNOWN.
 */
package com.bralenor.ecommerce.order.error;

import com.bralenor.ecommerce.order.util.StringUtil;

/**
 * What went wrong, as an error answer of the back end names it.
 */
public enum ErrorType {
    UNKNOWN(""),
    DUPLICATE_CREDIT_CARD_NAME("DuplicateCreditCardName"),
    CARD_ON_FILE_LIMIT_EXCEEDED("CardOnFileLimitExceeded");

    private final String code;

    ErrorType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static ErrorType fromCode(String code) {
        for (ErrorType type : values()) {
            // The first match in declaration order wins; a code that matches no constant becomes
            // UNKNOWN below.
            if (StringUtil.equalsIgnoreCase(type.code, code)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}

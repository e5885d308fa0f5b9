package com.bralenor.utils;

import com.bralenor.ecommerce.order.models.payment.CreditCardType;
import com.vallerel.R;

/**
 * The pictures of the card brands.
 */
public final class CreditCardHelper {

    private CreditCardHelper() {
    }

    /** The brand's picture; the unknown-card one for a brand without its own. */
    public static int determineCardImage(CreditCardType cardType) {
        if (cardType == CreditCardType.VISA) {
            return R.drawable.add_card_cc_visa;
        } else if (cardType == CreditCardType.MASTERCARD) {
            return R.drawable.add_card_cc_mastercard;
        } else if (cardType == CreditCardType.AMERICAN_EXPRESS) {
            return R.drawable.add_card_cc_amex;
        }
        return R.drawable.add_card_unkown;
    }
}

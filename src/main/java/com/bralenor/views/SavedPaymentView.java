/*
 * Binds one CreditCardPayment onto four inflated views. The card type picks a drawable, the name
 * and last four digits fill a string template, the expiry line shows either the expired text or
 * month/year, and the default label shows only for the default card.
 */
package com.bralenor.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardType;
import com.vallerel.R;

import java.util.Locale;

/**
 * A saved card's row: the card type's icon, its name and last four digits, its expiry (or that it
 * has expired) and whether it is the default card.
 */
public class SavedPaymentView extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mExpiry;
    private final TextView mDefault;

    public SavedPaymentView(Context context) {
        super(context);
        inflate(context, R.layout.view_saved_payment, this);
        mIcon = findViewById(R.id.saved_payment_iv_card);
        mName = findViewById(R.id.saved_payment_tv_name);
        mExpiry = findViewById(R.id.saved_payment_tv_expiry);
        mDefault = findViewById(R.id.saved_payment_tv_default);
    }

    public void bindViews(CreditCardPayment card) {
        mIcon.setImageResource(iconOf(card.getCardType()));
        // A null name becomes empty, so the template is filled with just the digits.
        String name = card.getName() != null ? card.getName() : "";
        // trim drops any spaces the template leaves at either end when the name is empty.
        mName.setText(getContext().getString(R.string.saved_payment_name, name, card.getLastFour()).trim());
        mExpiry.setText(card.isExpired() ? getContext().getString(R.string.saved_payment_expired)
                : String.format(Locale.US, "%02d/%d", card.getExpirationMonth(), card.getExpirationYear()));
        mDefault.setVisibility(card.isDefault() ? VISIBLE : GONE);
    }

    /**
     * VISA, MASTERCARD and AMERICAN_EXPRESS each have their own icon; any other type, null
     * included, gets the generic one.
     */
    private static int iconOf(CreditCardType type) {
        if (type == CreditCardType.VISA) {
            return R.drawable.add_card_cc_visa;
        } else if (type == CreditCardType.MASTERCARD) {
            return R.drawable.add_card_cc_mastercard;
        } else if (type == CreditCardType.AMERICAN_EXPRESS) {
            return R.drawable.add_card_cc_amex;
        }
        return R.drawable.add_card_unkown;
    }
}

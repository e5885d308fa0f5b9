package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallerel.R;

/**
 * The payment screen's gift card row: what it does (apply, or applied), the amount applied, and
 * a note when gift cards can't be used (PayPal chosen, or a store that takes none).
 */
public class GiftCardRowView extends LinearLayout {

    private final TextView mDescription;
    private final TextView mAmount;
    private final TextView mNote;

    public GiftCardRowView(Context context) {
        this(context, null);
    }

    public GiftCardRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_gift_card_row, this);
        mDescription = findViewById(R.id.gift_card_row_tv_description);
        mAmount = findViewById(R.id.gift_card_row_tv_amount);
        mNote = findViewById(R.id.gift_card_row_tv_note);
    }

    public void setDescription(String description) {
        mDescription.setText(description);
    }

    public void setAmount(String amount) {
        mAmount.setText(amount);
    }

    public void setPayPalCannotBeUsed(boolean payPalSelected) {
        mNote.setText(R.string.widgets_gift_card_not_with_paypal);
        mNote.setVisibility(payPalSelected ? View.VISIBLE : View.GONE);
    }

    public void setGiftCardsCannotBeUsed() {
        mAmount.setText("");
        mNote.setText(R.string.widgets_gift_card_not_accepted);
        mNote.setVisibility(View.VISIBLE);
        setEnabled(false);
    }
}

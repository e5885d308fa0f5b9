/*
 * Shows the cart's single checkout button. A click goes through the static onCheckoutButtonClicked
 * to the listener the section holds at tap time, and does nothing while no listener is set.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallerel.R;

/**
 * The cart's checkout button; a tap goes to the OnButtonClickListener.
 */
public class CheckoutButtonSectionView extends LinearLayout {

    public interface OnButtonClickListener {
        void onCheckoutClick();
    }

    private final Button mCheckoutButton;
    private OnButtonClickListener mListener;

    public CheckoutButtonSectionView(Context context) {
        this(context, null);
    }

    public CheckoutButtonSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_checkout_button_section, this);
        mCheckoutButton = findViewById(R.id.checkout_button_section_btn_checkout);
        mCheckoutButton.setOnClickListener(v -> onCheckoutButtonClicked(this, v));
    }

    /**
     * This takes the section explicitly and reads its private listener.
     */
    public static void onCheckoutButtonClicked(CheckoutButtonSectionView sectionView, View view) {
        if (sectionView.mListener != null) {
            sectionView.mListener.onCheckoutClick();
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    /**
     * A disabled button fires no click, so turning this off keeps checkout taps from reaching the
     * listener.
     */
    public void setButtonsEnabled(boolean enabled) {
        mCheckoutButton.setEnabled(enabled);
    }
}

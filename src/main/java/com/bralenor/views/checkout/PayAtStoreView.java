/*
 * Reports changes to the pay-at-store choice. The constructor hooks the inflated button's
 * checked-change event to handleCheckedChanged, which passes the new checked state to the listener
 * given through setListener.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.vallerel.R;

/**
 * The payment screen's "pay at the store" choice; checking or unchecking it goes to the listener.
 */
public class PayAtStoreView extends LinearLayout {

    public interface PayAtStoreCheckListener {
        void onPayAtStoreStatusChanged(boolean isPayAtStore);
    }

    /**
     * Null until setListener runs; any change made before then is dropped, not queued.
     */
    private PayAtStoreCheckListener mListener;

    public PayAtStoreView(Context context) {
        super(context);
        inflate(context, R.layout.view_pay_at_store_row, this);
        ((CompoundButton) findViewById(R.id.pay_at_store_rb))
                .setOnCheckedChangeListener((button, isChecked) -> handleCheckedChanged(this, button, isChecked));
    }

    public void setListener(PayAtStoreCheckListener listener) {
        mListener = listener;
    }

    /**
     * Reads the listener at the moment of the change, so a listener set later still gets later
     * changes. The button argument is not used.
     */
    public static void handleCheckedChanged(PayAtStoreView view, CompoundButton button, boolean isChecked) {
        if (view.mListener != null) {
            view.mListener.onPayAtStoreStatusChanged(isChecked);
        }
    }
}

/*
 * Routes a click to one of two static handlers on the SL order-timing dialog fragment, passing the
 * fragment, its SL view binding and the clicked view. The choice of handler is fixed at
 * construction, so one instance serves one button.
 */
package com.bralenor.futureorder;

import android.view.View;

import app.databinding.OrderTimingDialogSlBinding;

/**
 * Forwards clicks to one of the click handlers of the {@link OrderTimingDialogFragmentSL},
 * chosen by {@code which}.
 */
public final class OrderTimingDialogSLClickListener implements View.OnClickListener {
    public final int which;
    public final OrderTimingDialogFragmentSL fragment;
    /**
     * Holds the SL dialog's view binding, which is passed unchanged to the selected handler.
     */
    public final OrderTimingDialogSlBinding listener;

    public OrderTimingDialogSLClickListener(OrderTimingDialogFragmentSL until, OrderTimingDialogSlBinding list, int which) {
        this.which = which;
        this.fragment = until;
        this.listener = list;
    }

    @Override
    public final void onClick(View v) {
        switch (which) {
            case 0:
                OrderTimingDialogFragmentSL.onOrderNowClick(fragment, listener, v);
                return;
            // Every value except 0 reaches this branch, so which = 2 also runs the order-later
            // handler.
            default:
                OrderTimingDialogFragmentSL.onOrderLaterClick(fragment, listener, v);
                return;
        }
    }
}

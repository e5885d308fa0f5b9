/*
 * Routes a click to one of two static handlers on the order-timing dialog fragment, handing each
 * the fragment, its view binding and the clicked view. The handler is fixed when the listener is
 * built, so one instance serves one button.
 */
package com.bralenor.futureorder;

import android.view.View;

import app.databinding.OrderTimingDialogBinding;

/**
 * Forwards clicks to one of the click handlers of the {@link OrderTimingDialogFragment},
 * chosen by {@code which}.
 */
public final class OrderTimingDialogClickListener implements View.OnClickListener {
    public final int which;
    public final OrderTimingDialogFragment fragment;
    /**
     * Holds the dialog's view binding, which is passed unchanged to whichever handler runs.
     */
    public final OrderTimingDialogBinding listener;

    public OrderTimingDialogClickListener(OrderTimingDialogFragment until, OrderTimingDialogBinding list, int which) {
        this.which = which;
        this.fragment = until;
        this.listener = list;
    }

    @Override
    public final void onClick(View v) {
        switch (which) {
            case 0:
                OrderTimingDialogFragment.onOrderNowClick(fragment, listener, v);
                return;
            // Any value other than 0 lands here, so which = 1 or which = -3 both run the
            // order-later handler.
            default:
                OrderTimingDialogFragment.onOrderLaterClick(fragment, listener, v);
                return;
        }
    }
}

package com.bralenor.futureorder;

import android.view.View;

/**
 * Click listener that passes the {@link OrderTimingType} to one of the click handlers of the
 * {@link OrderTimingDialogOptionsLayout}, chosen by {@code which}.
 */
public final class OrderTimingOptionClickListener implements View.OnClickListener {
    public final int which;
    public final OrderTimingDialogOptionsLayout.OrderTimingDialogOptionsListener listener;
    public final OrderTimingType timingType;

    public OrderTimingOptionClickListener(OrderTimingDialogOptionsLayout.OrderTimingDialogOptionsListener listener,
                                          OrderTimingType type, int which) {
        this.which = which;
        this.listener = listener;
        this.timingType = type;
    }

    @Override
    public final void onClick(View v) {
        // 0 routes to the option button handler. Any other value goes to the info button handler.
        // Both receive the same stored timing type and the clicked view.
        switch (which) {
            case 0:
                OrderTimingDialogOptionsLayout.onButtonClick(listener, timingType, v);
                return;
            default:
                OrderTimingDialogOptionsLayout.onInfoClick(listener, timingType, v);
                return;
        }
    }
}

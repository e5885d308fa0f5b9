/*
 * Forwards clicks on CarryOutTipDialog's views to its static handlers, passing the dialog and the
 * clicked view. The handler is chosen by the id given at construction.
 */
package com.bralenor.tracker.fragment;

import android.view.View;

public final class CarryOutTipDialogClickListener implements View.OnClickListener {
    public final int id;
    public final CarryOutTipDialog dialog;

    public CarryOutTipDialogClickListener(CarryOutTipDialog dialog, int id) {
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        CarryOutTipDialog dialog = this.dialog;
        // Ids 0 to 3 pick the get-code, close, tip amount and custom tip handlers. Every other id,
        // for example 4 or 12, reaches onSubmitTipClick.
        switch (id) {
            case 0:
                CarryOutTipDialog.onFlowGetCodeClick(dialog, view);
                return;
            case 1:
                CarryOutTipDialog.onCloseClick(dialog, view);
                return;
            case 2:
                CarryOutTipDialog.onTipAmountClick(dialog, view);
                return;
            case 3:
                CarryOutTipDialog.onCustomTipClick(dialog, view);
                return;
            default:
                CarryOutTipDialog.onSubmitTipClick(dialog, view);
                return;
        }
    }
}

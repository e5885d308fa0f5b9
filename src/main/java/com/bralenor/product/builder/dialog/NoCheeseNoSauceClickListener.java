/*
 * Click listener for the two buttons of NoCheeseNoSauceDialogFragment, carrying the analytics
 * group string. Kind 0 calls the edit-pizza handler and any other kind calls the add-to-order
 * handler, both on the stored fragment.
 */
package com.bralenor.product.builder.dialog;

import android.view.View;

public final class NoCheeseNoSauceClickListener implements View.OnClickListener {
    public final int kind;
    public final NoCheeseNoSauceDialogFragment fragment;
    /**
     * The group label is passed through to the handler for its analytics event.
     */
    public final String group;

    public NoCheeseNoSauceClickListener(NoCheeseNoSauceDialogFragment noCheeseNoSauceDialogFragment, String str, int i) {
        this.kind = i;
        this.fragment = noCheeseNoSauceDialogFragment;
        this.group = str;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.fragment.onEditPizzaClicked(this.group, view);
                return;
            default:
                this.fragment.onAddToOrderClicked(this.group, view);
                return;
        }
    }
}

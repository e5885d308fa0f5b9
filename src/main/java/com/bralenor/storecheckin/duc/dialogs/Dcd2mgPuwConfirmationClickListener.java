/*
 * Routes clicks in Dcd2mgPuwConfirmationDialogFragment's dialog to one of three static
 * onCreateDialog handlers. The index fixed at construction chooses the handler, which receives the
 * fragment and the clicked view.
 */
package com.bralenor.storecheckin.duc.dialogs;

import android.view.View;

public final class Dcd2mgPuwConfirmationClickListener implements View.OnClickListener {
    // Selects which handler the click is forwarded to.
    public final int switching;
    public final Dcd2mgPuwConfirmationDialogFragment vars;

    public Dcd2mgPuwConfirmationClickListener(Dcd2mgPuwConfirmationDialogFragment fragment, int index) {
        this.switching = index;
        this.vars = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 and 1 each have their own handler; any other value, including negatives, goes
        // to onCreateDialog$lambda$2.
        switch (this.switching) {
            case 0:
                Dcd2mgPuwConfirmationDialogFragment.onCreateDialog$lambda$0((Dcd2mgPuwConfirmationDialogFragment) this.vars, view);
                return;
            case 1:
                Dcd2mgPuwConfirmationDialogFragment.onCreateDialog$lambda$1((Dcd2mgPuwConfirmationDialogFragment) this.vars, view);
                return;
            default:
                Dcd2mgPuwConfirmationDialogFragment.onCreateDialog$lambda$2((Dcd2mgPuwConfirmationDialogFragment) this.vars, view);
                return;
        }
    }
}

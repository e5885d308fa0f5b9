/*
 * One click listener class serves two clicks of Dcd2MgDetailsDialog. The index fixed at
 * construction picks which static handler receives the dialog and the clicked view.
 */
package com.bralenor.storecheckin.duc.dialogs;

import android.view.View;

public final class Dcd2MgDetailsDialogClickListener implements View.OnClickListener {
    // Selects which handler the click is forwarded to.
    public final int switching;
    public final Dcd2MgDetailsDialog vars;

    public Dcd2MgDetailsDialogClickListener(Dcd2MgDetailsDialog dialog, int index) {
        this.switching = index;
        this.vars = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 reaches setupViews$lambda$0; every other index, not just 1, falls through to
        // setupViews$lambda$2.
        switch (this.switching) {
            case 0:
                Dcd2MgDetailsDialog.setupViews$lambda$0(this.vars, view);
                return;
            default:
                Dcd2MgDetailsDialog.setupViews$lambda$2(this.vars, view);
                return;
        }
    }
}

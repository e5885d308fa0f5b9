/*
 * Forwards clicks to one of two static DucDialogFragment handlers, passing the fragment and the
 * Bundle captured at construction. Each handler therefore receives the same Bundle instance on
 * every click.
 */
package com.bralenor.storecheckin.duc.dialogs;

import android.os.Bundle;
import android.view.View;

public final class DucDialogClickListener implements View.OnClickListener {
    public final Bundle bundle;
    public final DucDialogFragment fragment;
    // Selects which handler the click is forwarded to.
    public final int switching;

    public DucDialogClickListener(DucDialogFragment ducDialogFragment, Bundle bundle, int index) {
        this.switching = index;
        this.fragment = ducDialogFragment;
        this.bundle = bundle;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 selects onCreateDialog$lambda$1; any other index selects
        // onCreateDialog$lambda$2.
        switch (this.switching) {
            case 0:
                DucDialogFragment.onCreateDialog$lambda$1(this.fragment, this.bundle, view);
                return;
            default:
                DucDialogFragment.onCreateDialog$lambda$2(this.fragment, this.bundle, view);
                return;
        }
    }
}

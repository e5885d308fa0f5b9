/*
 * Forwards clicks in DelayedAccountCreationDialogFragment to its static handlers, passing the
 * fragment and the clicked view. The id set at construction selects between the two handlers.
 */
package com.bralenor.tracker.fragment;

import android.view.View;

public final class DelayedAccountCreationClickListener implements View.OnClickListener {
    public final int id;
    public final DelayedAccountCreationDialogFragment fragment;

    public DelayedAccountCreationClickListener(DelayedAccountCreationDialogFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        DelayedAccountCreationDialogFragment fragment = this.fragment;
        // Only id 0 reaches onCloseButtonClick. Every other id, for example 1 or 5, reaches
        // onCreateAccountClick.
        switch (id) {
            case 0:
                DelayedAccountCreationDialogFragment.onCloseButtonClick(fragment, view);
                return;
            default:
                DelayedAccountCreationDialogFragment.onCreateAccountClick(fragment, view);
                return;
        }
    }
}

/*
 * Routes a click on a view to one of ten static handlers on AaaDialogFragment, passing along the
 * fragment and the clicked view. The id fixed at construction picks the handler, so one listener
 * class can serve many buttons, each wired with its own id.
 */
package com.bralenor.tracker.fragment;

import android.view.View;

public final class AaaDialogFragmentClickListener implements View.OnClickListener {
    /**
     * Selects the handler and never changes after construction: 0 to 8 map to named handlers, and
     * any other value goes to the default branch.
     */
    public final int id;
    public final AaaDialogFragment fragment;

    public AaaDialogFragmentClickListener(AaaDialogFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        AaaDialogFragment fragment = this.fragment;
        switch (id) {
            case 0:
                AaaDialogFragment.onClaimGotItClick(fragment, view);
                return;
            case 1:
                AaaDialogFragment.onCloseClick(fragment, view);
                return;
            case 2:
                AaaDialogFragment.onGotItClick(fragment, view);
                return;
            case 3:
                AaaDialogFragment.onClaimClick(fragment, view);
                return;
            case 4:
                AaaDialogFragment.onTermsClick(fragment, view);
                return;
            case 5:
                AaaDialogFragment.onCopyCodeClick(fragment, view);
                return;
            case 6:
                AaaDialogFragment.onOrderNowClick(fragment, view);
                return;
            case 7:
                AaaDialogFragment.onShareClick(fragment, view);
                return;
            case 8:
                AaaDialogFragment.onLearnMoreClick(fragment, view);
                return;
            // An id outside 0 to 8, such as 9 or -1, is not rejected; it runs onDismissClick.
            default:
                AaaDialogFragment.onDismissClick(fragment, view);
                return;
        }
    }
}

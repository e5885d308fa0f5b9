/*
 * Routes view clicks to one of thirteen static handlers on CobbDialogFragment, passing the
 * fragment and the clicked view. Each listener instance is built with an id that fixes its handler
 * for its whole life. This lets one class serve every button in the dialog's layouts.
 */
package com.bralenor.tracker.fragment;

import android.view.View;

public final class CobbDialogFragmentClickListener implements View.OnClickListener {
    /**
     * Final and set only in the constructor, so a listener cannot be retargeted after it is
     * attached to a view.
     */
    public final int id;
    public final CobbDialogFragment fragment;

    public CobbDialogFragmentClickListener(CobbDialogFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        CobbDialogFragment fragment = this.fragment;
        // Ids 0 to 8 cover the get-code, close, got-it, claim, terms, copy-code, order-now, share
        // and learn-more handlers.
        switch (id) {
            case 0:
                CobbDialogFragment.onFlowGetCodeClick(fragment, view);
                return;
            case 1:
                CobbDialogFragment.onCloseClick(fragment, view);
                return;
            case 2:
                CobbDialogFragment.onGotItClick(fragment, view);
                return;
            case 3:
                CobbDialogFragment.onClaimClick(fragment, view);
                return;
            case 4:
                CobbDialogFragment.onTermsClick(fragment, view);
                return;
            case 5:
                CobbDialogFragment.onCopyCodeClick(fragment, view);
                return;
            case 6:
                CobbDialogFragment.onOrderNowClick(fragment, view);
                return;
            case 7:
                CobbDialogFragment.onShareClick(fragment, view);
                return;
            case 8:
                CobbDialogFragment.onLearnMoreClick(fragment, view);
                return;
            // Ids 9 to 11 add retry, back and confirm handlers.
            case 9:
                CobbDialogFragment.onRetryClick(fragment, view);
                return;
            case 10:
                CobbDialogFragment.onBackClick(fragment, view);
                return;
            case 11:
                CobbDialogFragment.onConfirmClick(fragment, view);
                return;
            // An id outside 0 to 11, such as 12 or -1, raises no error and runs onDismissClick.
            default:
                CobbDialogFragment.onDismissClick(fragment, view);
                return;
        }
    }
}

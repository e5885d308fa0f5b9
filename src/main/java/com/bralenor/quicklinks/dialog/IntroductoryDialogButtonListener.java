/*
 * Lets the introductory dialog's three hole views share one click listener class. The index given
 * at construction picks which of the dialog's three static hole-click handlers runs, and the
 * clicked view is passed along.
 */
package com.bralenor.quicklinks.dialog;

import android.view.View;

public final class IntroductoryDialogButtonListener implements View.OnClickListener {
    public final int index;

    public final QuickLinksIntroductoryDialog dialog;

    public IntroductoryDialogButtonListener(QuickLinksIntroductoryDialog quickLinksIntroductoryDialog, int index) {
        this.index = index;
        this.dialog = quickLinksIntroductoryDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        QuickLinksIntroductoryDialog quickLinksIntroductoryDialog = this.dialog;
        // Indices 0 and 1 map to the first and second hole handlers; 2 and every other value reach
        // the third, so an out-of-range index is not rejected.
        switch (index) {
            case 0:
                QuickLinksIntroductoryDialog.onHoleViewClick(quickLinksIntroductoryDialog, view);
                return;
            case 1:
                QuickLinksIntroductoryDialog.onHoleViewTwoClick(quickLinksIntroductoryDialog, view);
                return;
            default:
                QuickLinksIntroductoryDialog.onHoleViewThreeClick(quickLinksIntroductoryDialog, view);
                return;
        }
    }
}

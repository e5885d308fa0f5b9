/*
 * Carries a dialog and a string into one of two click handlers of QuickLinksIntroductoryDialog.
 * Each constructor sets the index itself, so the constructor that is called decides the handler.
 */
package com.bralenor.quicklinks.dialog;

import android.view.View;

public final class IntroductoryDialogClickListener implements View.OnClickListener {
    public final int index;

    public final QuickLinksIntroductoryDialog dialog;

    public final String value;

    /**
     * Dialog-first argument order sets index 1, which routes clicks to the got-it handler.
     */
    public IntroductoryDialogClickListener(QuickLinksIntroductoryDialog quickLinksIntroductoryDialog, String str) {
        this.index = 1;
        this.dialog = quickLinksIntroductoryDialog;
        this.value = str;
    }

    /**
     * String-first argument order sets index 0, which routes clicks to the close handler, so
     * swapping the arguments at a call site changes the behaviour.
     */
    public IntroductoryDialogClickListener(String str, QuickLinksIntroductoryDialog quickLinksIntroductoryDialog) {
        this.index = 0;
        this.value = str;
        this.dialog = quickLinksIntroductoryDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        QuickLinksIntroductoryDialog quickLinksIntroductoryDialog = this.dialog;
        // Either handler receives the same string together with the clicked view.
        String str = this.value;
        switch (index) {
            case 0:
                QuickLinksIntroductoryDialog.onCloseClick(quickLinksIntroductoryDialog, str, view);
                break;
            default:
                QuickLinksIntroductoryDialog.onGotItClick(quickLinksIntroductoryDialog, str, view);
                break;
        }
    }
}

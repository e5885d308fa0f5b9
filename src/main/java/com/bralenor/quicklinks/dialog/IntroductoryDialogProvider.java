/*
 * Supplies lazily evaluated lookups for parts of the introductory dialog. Each instance binds one
 * dialog and an index, and invoke returns the result of the matching static finder, so eleven
 * lookups share one class.
 */
package com.bralenor.quicklinks.dialog;

import kotlin.jvm.functions.Function0;

public final class IntroductoryDialogProvider implements Function0 {
    public final int index;

    public final QuickLinksIntroductoryDialog dialog;

    public IntroductoryDialogProvider(QuickLinksIntroductoryDialog quickLinksIntroductoryDialog, int index) {
        this.index = index;
        this.dialog = quickLinksIntroductoryDialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int index = this.index;
        QuickLinksIntroductoryDialog quickLinksIntroductoryDialog = this.dialog;
        // Indices 0 through 9 each map to one finder; 10 and any value outside 0 to 9 fall to the
        // default and return the second dot. The numbering does not follow the dots' order: dot
        // one is 9, dot two is the default, and dot three is 1.
        switch (index) {
            case 0:
                return QuickLinksIntroductoryDialog.findBottomNavBar(quickLinksIntroductoryDialog);
            case 1:
                return QuickLinksIntroductoryDialog.findDotThree(quickLinksIntroductoryDialog);
            case 2:
                return QuickLinksIntroductoryDialog.findBottomNavBarArrow(quickLinksIntroductoryDialog);
            case 3:
                return QuickLinksIntroductoryDialog.findNextButton(quickLinksIntroductoryDialog);
            // Indices 4, 5 and 6 cover the first, second and third hole view, the same order that
            // IntroductoryDialogButtonListener uses with its indices 0, 1 and 2.
            case 4:
                return QuickLinksIntroductoryDialog.findHoleView(quickLinksIntroductoryDialog);
            case 5:
                return QuickLinksIntroductoryDialog.findHoleViewTwo(quickLinksIntroductoryDialog);
            case 6:
                return QuickLinksIntroductoryDialog.findHoleViewThree(quickLinksIntroductoryDialog);
            case 7:
                return QuickLinksIntroductoryDialog.findHolesPositions(quickLinksIntroductoryDialog);
            case 8:
                return QuickLinksIntroductoryDialog.findViewPager(quickLinksIntroductoryDialog);
            case 9:
                return QuickLinksIntroductoryDialog.findDotOne(quickLinksIntroductoryDialog);
            default:
                return QuickLinksIntroductoryDialog.findDotTwo(quickLinksIntroductoryDialog);
        }
    }
}

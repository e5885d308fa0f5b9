/*
 * Adapts a QuickLinkActivity to a no-argument Kotlin function, so one class can serve two lazy
 * lookups on the activity, chosen by the index given at construction.
 */
package com.bralenor.quicklinks;

import kotlin.jvm.functions.Function0;

public final class QuickLinkActivityThunk implements Function0 {
    public final int index;

    public final QuickLinkActivity activity;

    public QuickLinkActivityThunk(QuickLinkActivity quickLinkActivity, int index) {
        this.index = index;
        this.activity = quickLinkActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int index = this.index;
        QuickLinkActivity quickLinkActivity = this.activity;
        // Index 0 yields the activity's fragment manager; 1 and any other value fall through to
        // the bottom navigation bar lookup.
        switch (index) {
            case 0:
                return QuickLinkActivity.getSupportFragmentManagerOf(quickLinkActivity);
            default:
                return QuickLinkActivity.getBottomNavBarOf(quickLinkActivity);
        }
    }
}

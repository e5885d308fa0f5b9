/*
 * Combines two callbacks for one QuickLinkActivity, navigation item selection and the t1_2
 * callback, and hands both to static methods on the activity.
 */
package com.bralenor.quicklinks;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.t1_2;

public final class QuickLinkNavListener implements t1_2, navigation.NavigationItemSelectedListener {
    public final QuickLinkActivity activity;

    public QuickLinkNavListener(QuickLinkActivity quickLinkActivity) {
        this.activity = quickLinkActivity;
    }

    @Override // navigation.NavigationItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // The activity's boolean result is returned to the navigation view unchanged.
        return QuickLinkActivity.onNavItemSelected(this.activity, menuItem);
    }

    @Override // androidx.fragment.app.t1_2
    public final void c(Bundle bundle, String str) {
        // The argument order is swapped on the way: the string comes before the bundle in the
        // activity call.
        QuickLinkActivity.selectCartTabOnResult(this.activity, str, bundle);
    }
}

/*
 * Forwards each value an androidx Observer receives to a static CCPAOptOutActivity handler picked
 * by the kind fixed at construction: 0 shows the emitted Fragment, and 1 passes a Boolean to
 * finishActivity.
 */
package com.bralenor.ccpa.view.activities;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

/**
 * Observer that forwards changes to CCPAOptOutActivity, chosen by kind.
 */
public final class CCPAOptOutActivityObserver implements Observer {
    public final CCPAOptOutActivity activity;
    public final int kind;

    public CCPAOptOutActivityObserver(CCPAOptOutActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                CCPAOptOutActivity.showDisplayFragment(this.activity, (Fragment) obj);
                return;
            case 1:
                CCPAOptOutActivity.finishActivity(this.activity, (Boolean) obj);
                return;
            // Every kind other than 0 and 1 ends here, so the emitted value must be a Boolean or
            // the cast throws ClassCastException.
            default:
                CCPAOptOutActivity.closeAndKillApp(this.activity, (Boolean) obj);
                return;
        }
    }
}

/*
 * Binds a TrackerOrderDetailsView to an action code at construction; each click hands that view
 * and the clicked View to a static handler.
 */
package com.bralenor.views;

import android.view.View;

// Routes a click to the TrackerOrderDetailsView handler selected by action.
public final class TrackerOrderDetailsClickListener implements View.OnClickListener {
    public final int action;
    public final TrackerOrderDetailsView view;

    public TrackerOrderDetailsClickListener(TrackerOrderDetailsView trackerOrderDetailsView, int i) {
        this.action = i;
        this.view = trackerOrderDetailsView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 is matched; every other code goes to onSecondClick.
        switch (this.action) {
            case 0:
                TrackerOrderDetailsView.onFirstClick(this.view, view);
                return;
            default:
                TrackerOrderDetailsView.onSecondClick(this.view, view);
                return;
        }
    }
}

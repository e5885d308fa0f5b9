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
        int i = this.action;
        TrackerOrderDetailsView trackerOrderDetailsView = this.view;
        // Action 0 selects the first handler. Every other value, not only 1, goes to
        // onSecondClick, so there is no action that is silently ignored.
        switch (i) {
            case 0:
                TrackerOrderDetailsView.onFirstClick(trackerOrderDetailsView, view);
                return;
            default:
                TrackerOrderDetailsView.onSecondClick(trackerOrderDetailsView, view);
                return;
        }
    }
}

/*
 * Click listener that forwards each click and its view to one of four static HomeActivity
 * handlers, picked by the kind given at construction: 0 onViewClicked, 1 onViewTapped, 2
 * onViewPressed, and any other value onViewSelected. One class serves several buttons by creating
 * one instance per kind.
 */
package com.bralenor.loadingscreen;

import android.view.View;

public final class HomeActivityClickListener implements View.OnClickListener{
    public final int kind;
    public final HomeActivity activity;

    public HomeActivityClickListener(HomeActivity homeActivity, int i) {
        this.kind = i;
        this.activity = homeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        HomeActivity homeActivity = this.activity;
        switch (i) {
            case 0:
                HomeActivity.onViewClicked(homeActivity, view);
                return;
            case 1:
                HomeActivity.onViewTapped(homeActivity, view);
                return;
            case 2:
                HomeActivity.onViewPressed(homeActivity, view);
                return;
            default:
                HomeActivity.onViewSelected(homeActivity, view);
                return;
        }
    }
}

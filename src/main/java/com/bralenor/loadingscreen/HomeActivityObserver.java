/*
 * LiveData observer that casts each emitted value to a Kotlin Pair and passes it, with the
 * activity, to a static HomeActivity handler chosen by kind: 0 onPairObserved, 1 onPairChanged,
 * any other value onPairDelivered. An emitted value that is not a Pair fails with
 * ClassCastException.
 */
package com.bralenor.loadingscreen;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class HomeActivityObserver implements Observer{
    public final int kind;
    public final HomeActivity activity;

    public HomeActivityObserver(HomeActivity homeActivity, int i) {
        this.kind = i;
        this.activity = homeActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.kind;
        HomeActivity homeActivity = this.activity;
        switch (i) {
            case 0:
                HomeActivity.onPairObserved(homeActivity, (Pair) obj);
                return;
            case 1:
                HomeActivity.onPairChanged(homeActivity, (Pair) obj);
                return;
            default:
                HomeActivity.onPairDelivered(homeActivity, (Pair) obj);
                return;
        }
    }
}

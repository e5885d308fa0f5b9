/*
 * Runs one of two HomeFragment actions, chosen by the index given at construction, and holds the
 * fragment until it runs.
 */
package com.bralenor.loadingscreen.fragment;

/** Runnable that performs the HomeFragment action chosen by index. */
public final class IndexedRunnable implements Runnable {
    public final int index;
    public final HomeFragment fragment;

    public IndexedRunnable(HomeFragment homeFragment, int i) {
        this.index = i;
        this.fragment = homeFragment;
    }

    @Override
    public final void run() {
        int i = this.index;
        HomeFragment homeFragment = this.fragment;
        // Index 0 signals that the home content is ready. Index 1 and every other value open the
        // new-order view, so they behave the same.
        switch (i) {
            case 0:
                HomeFragment.forwardHomeContentReady(homeFragment);
                return;
            case 1:
                homeFragment.goToCreateNewOrderView();
                return;
            default:
                homeFragment.goToCreateNewOrderView();
                return;
        }
    }
}

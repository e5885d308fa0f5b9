/*
 * Runnable that performs one HomeActivity action chosen by the construction-time kind: 0 opens
 * order creation, 1 and 2 call the static pending and deferred task hooks, and any other value
 * calls tryRedeem. The activity stays referenced for as long as the runnable is kept.
 */
package com.bralenor.loadingscreen;

public final class HomeActivityRunnable implements Runnable{
    public final int kind;
    public final HomeActivity activity;

    public HomeActivityRunnable(HomeActivity homeActivity, int i) {
        this.kind = i;
        this.activity = homeActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        HomeActivity homeActivity = this.activity;
        switch (i) {
            case 0:
                homeActivity.goToCreateNewOrder();
                return;
            case 1:
                HomeActivity.runPendingTask(homeActivity);
                return;
            case 2:
                HomeActivity.runDeferredTask(homeActivity);
                return;
            default:
                homeActivity.tryRedeem();
                return;
        }
    }
}

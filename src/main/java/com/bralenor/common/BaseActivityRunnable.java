/*
 * Runs one BaseActivity loading or back-stack action by kind: 0 shows the loading indicator, 1
 * pops the back stack immediately, and any other kind hides loading.
 */
package com.bralenor.common;

/**
 * Runnable that forwards to a BaseActivity action, chosen by kind.
 */
public final class BaseActivityRunnable implements Runnable {
    public final BaseActivity activity;
    public final int kind;

    /**
     * Unlike the other adapters, kind comes first and the activity second.
     */
    public BaseActivityRunnable(int i, BaseActivity baseActivity) {
        this.kind = i;
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BaseActivity.invokeShowLoading(this.activity);
                return;
            case 1:
                BaseActivity.invokePopBackStackImmediate(this.activity);
                return;
            default:
                BaseActivity.invokeHideLoading(this.activity);
                return;
        }
    }
}

package com.bralenor.product.builder;

import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

/**
 * A Runnable that carries a LinearLayout and a second object. When it runs, kind 0 has
 * ProductBuilderActivity observe the header layout against a NestedScrollView, and any other kind
 * attaches a height listener through a TopInfoBannerDelegate.
 */
public final class LayoutScrollRunnable implements Runnable {
    public final int kind;
    public final LinearLayout layout;
    public final Object target;

    public LayoutScrollRunnable(LinearLayout linearLayout, Object obj, int i) {
        this.kind = i;
        this.layout = linearLayout;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        LinearLayout linearLayout = this.layout;
        // The second object is cast inside the switch, so its type is checked only when run
        // executes.
        Object obj = this.target;
        switch (i) {
            case 0:
                ProductBuilderActivity.observeHeaderLayout(linearLayout, (NestedScrollView) obj);
                return;
            default:
                TopInfoBannerDelegate.attachHeightListener(linearLayout, (TopInfoBannerDelegate) obj);
                return;
        }
    }
}

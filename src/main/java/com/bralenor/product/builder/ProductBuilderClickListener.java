/*
 * Click listener for the product builder screen. Kinds 0 and 1 send the click to
 * ProductBuilderActivity (bottom action, half-and-half editor), and any other kind goes to the
 * bread-bowl warning handler of ProductBuilderUIInitDelegate.
 */
package com.bralenor.product.builder;

import android.view.View;

public final class ProductBuilderClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ProductBuilderClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        // The target is cast per kind, so it must be the activity for kinds 0 and 1 and the
        // delegate for any other kind.
        switch (i) {
            case 0:
                ProductBuilderActivity.bottomActionClicked((ProductBuilderActivity) obj, view);
                return;
            case 1:
                ProductBuilderActivity.launchHalfHalfEditor((ProductBuilderActivity) obj, view);
                return;
            default:
                ProductBuilderUIInitDelegate.onBreadBowlWarningClicked((ProductBuilderUIInitDelegate) obj, view);
                return;
        }
    }
}

/*
 * Holds only a ProductEditCallback and an action code, with no view; each click passes that
 * callback and the clicked View to one of two static ProductLineView methods.
 */
package com.bralenor.views;

import android.view.View;

// Routes a click to the ProductLineView callback handler selected by action.
public final class ProductEditClickListener implements View.OnClickListener {
    public final int action;
    public final ProductLineView.ProductEditCallback callback;

    public ProductEditClickListener(ProductLineView.ProductEditCallback productEditCallback, int i) {
        this.action = i;
        this.callback = productEditCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        ProductLineView.ProductEditCallback productEditCallback = this.callback;
        // 0 means edit via notifyEditFromCokeUpsell; any other code means removal via
        // notifyRemoveFromDeleteButton.
        switch (i) {
            case 0:
                ProductLineView.notifyEditFromCokeUpsell(productEditCallback, view);
                return;
            default:
                ProductLineView.notifyRemoveFromDeleteButton(productEditCallback, view);
                return;
        }
    }
}

/*
 * Carries both the ProductLineView and a ProductEditCallback, fixed together with an action code
 * at construction, so one class serves six tap targets on a product line; every handler gets the
 * view, the callback and the clicked View, in that order.
 */
package com.bralenor.views;

import android.view.View;

// Routes a click to the ProductLineView handler selected by action.
public final class ProductLineEditClickListener implements View.OnClickListener {
    public final int action;
    public final ProductLineView view;
    public final ProductLineView.ProductEditCallback callback;

    /**
     * The action code comes last here, after the view and the callback.
     */
    public ProductLineEditClickListener(ProductLineView productLineView, ProductLineView.ProductEditCallback productEditCallback, int i) {
        this.action = i;
        this.view = productLineView;
        this.callback = productEditCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        ProductLineView.ProductEditCallback productEditCallback = this.callback;
        ProductLineView productLineView = this.view;
        // Codes 0 to 4 are matched exactly, e.g. 3 calls editFromProductNameTap; any other value,
        // including 5 or a negative one, falls through to removeFromButtonsTap.
        switch (i) {
            case 0:
                ProductLineView.editFromCokeUpsellTap(productLineView, productEditCallback, view);
                return;
            case 1:
                ProductLineView.removeFromCokeUpsellTap(productLineView, productEditCallback, view);
                return;
            case 2:
                ProductLineView.editFromProductImageTap(productLineView, productEditCallback, view);
                return;
            case 3:
                ProductLineView.editFromProductNameTap(productLineView, productEditCallback, view);
                return;
            case 4:
                ProductLineView.editFromEditButtonTap(productLineView, productEditCallback, view);
                return;
            default:
                ProductLineView.removeFromButtonsTap(productLineView, productEditCallback, view);
                return;
        }
    }
}

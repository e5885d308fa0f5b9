/*
 * Supplies values for ProductBuilderActivity through a Kotlin no-argument function, each built by
 * a static method that takes the activity. Kind 0 builds the view model, kind 1 the main layout,
 * and kind 2 or any other value the page name.
 */
package com.bralenor.product.builder;

import kotlin.jvm.functions.Function0;

public final class ProductBuilderActivitySupplier implements Function0 {
    public final int kind;
    public final ProductBuilderActivity activity;

    public ProductBuilderActivitySupplier(ProductBuilderActivity productBuilderActivity, int i) {
        this.kind = i;
        this.activity = productBuilderActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        ProductBuilderActivity productBuilderActivity = this.activity;
        switch (i) {
            case 0:
                return ProductBuilderActivity.createViewModel(productBuilderActivity);
            case 1:
                return ProductBuilderActivity.createMainLayout(productBuilderActivity);
            default:
                return ProductBuilderActivity.createPageName(productBuilderActivity);
        }
    }
}

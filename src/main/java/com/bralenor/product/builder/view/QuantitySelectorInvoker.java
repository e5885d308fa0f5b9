/*
 * A Kotlin no-argument function that, when invoked, returns the quantity text view that
 * ProductBuilderQuantitySelectorView finds for the held selector. Every kind value runs the same
 * lookup, so kind has no effect on the result.
 */
package com.bralenor.product.builder.view;

import kotlin.jvm.functions.Function0;

public final class QuantitySelectorInvoker implements Function0 {
    public final int kind;
    public final ProductBuilderQuantitySelectorView selectorView;

    public QuantitySelectorInvoker(ProductBuilderQuantitySelectorView selectorView, int kind) {
        this.kind = kind;
        this.selectorView = selectorView;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ProductBuilderQuantitySelectorView selectorView = this.selectorView;
        switch (kind) {
            case 0:
                return ProductBuilderQuantitySelectorView.findQuantityTextView(selectorView);
            case 1:
                return ProductBuilderQuantitySelectorView.findQuantityTextView(selectorView);
            default:
                return ProductBuilderQuantitySelectorView.findQuantityTextView(selectorView);
        }
    }
}

/*
 * A Kotlin no-argument function that, when invoked, returns OptionWeightView's topping weight
 * button map built for the held view. Every kind value runs the same call, so kind has no effect
 * on the result.
 */
package com.bralenor.product.builder.view;

import kotlin.jvm.functions.Function0;

public final class OptionWeightInvoker implements Function0 {
    public final int kind;
    public final OptionWeightView weightView;

    public OptionWeightInvoker(OptionWeightView weightView, int kind) {
        this.kind = kind;
        this.weightView = weightView;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        OptionWeightView weightView = this.weightView;
        switch (kind) {
            case 0:
                return OptionWeightView.createToppingWeightBtnMap(weightView);
            case 1:
                return OptionWeightView.createToppingWeightBtnMap(weightView);
            default:
                return OptionWeightView.createToppingWeightBtnMap(weightView);
        }
    }
}

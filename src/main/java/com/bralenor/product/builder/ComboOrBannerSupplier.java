/*
 * A Kotlin no-argument function that serves two unrelated delegates. Kind 0 loads the side as
 * products from a DipsTwistsComboDelegate, and any other kind finds the cooking-instructions view
 * of a TopInfoBannerDelegate.
 */
package com.bralenor.product.builder;

import kotlin.jvm.functions.Function0;

public final class ComboOrBannerSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public ComboOrBannerSupplier(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        // The untyped target must match the kind, or invoke throws ClassCastException.
        Object obj = this.target;
        switch (i) {
            case 0:
                return DipsTwistsComboDelegate.loadSideAsProducts((DipsTwistsComboDelegate) obj);
            default:
                return TopInfoBannerDelegate.findCookingInstructionsView((TopInfoBannerDelegate) obj);
        }
    }
}

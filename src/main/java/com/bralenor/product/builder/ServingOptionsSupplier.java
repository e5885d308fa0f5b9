package com.bralenor.product.builder;

import kotlin.jvm.functions.Function0;

/**
 * A Kotlin no-argument function bound to a ServingOptionsDelegate; invoke returns the result of
 * the delegate's onFlavorOptionSelected.
 */
public final class ServingOptionsSupplier implements Function0 {
    public final int kind;
    public final ServingOptionsDelegate delegate;

    public ServingOptionsSupplier(ServingOptionsDelegate servingOptionsDelegate, int i) {
        this.kind = i;
        this.delegate = servingOptionsDelegate;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        ServingOptionsDelegate servingOptionsDelegate = this.delegate;
        // Both branches make the same call, so every kind, 0 included, ends in
        // onFlavorOptionSelected.
        switch (i) {
            case 0:
                return servingOptionsDelegate.onFlavorOptionSelected();
            default:
                return servingOptionsDelegate.onFlavorOptionSelected();
        }
    }
}

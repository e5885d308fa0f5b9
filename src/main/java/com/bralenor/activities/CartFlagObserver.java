/*
 * Forwards each observed Boolean to a static cart flag handler that takes no activity, so
 * instances carry no state.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

public final class CartFlagObserver implements Observer {
    @Override
    public final void onChanged(Object arg) {
        CartActivity.onCartFlagChanged ((Boolean)arg);
        return;
    }
}

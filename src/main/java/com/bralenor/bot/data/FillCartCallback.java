/*
 * Reports only whether filling the cart worked; neither outcome carries data.
 */
package com.bralenor.bot.data;

import com.bralenor.ecommerce.order.manager.callback.Callback;

public interface FillCartCallback extends Callback {
    void onSuccess();

    void onFailure();
}

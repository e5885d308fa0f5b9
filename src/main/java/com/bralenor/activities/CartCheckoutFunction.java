/*
 * Adapts a one-argument Kotlin function to two handlers in different activities, chosen by the
 * selector, and returns whatever that handler returns.
 */
package com.bralenor.activities;

import com.bralenor.common.BaseActivity;
import com.bralenor.ecommerce.order.models.payment.co.responses.CyberSourceRedirectInfo;
import com.bralenor.model.CrossSellItem;

import kotlin.jvm.functions.Function1;

public final class CartCheckoutFunction implements Function1 {
    public final int selector;
    /**
     * Typed as the shared base so one class can hold either a CartActivity or a CheckoutActivity.
     * Each branch downcasts it, so selector 0 must be paired with a cart screen and any other
     * value with a checkout screen, or the cast fails.
     */
    public final BaseActivity activity;

    public CartCheckoutFunction(int selector,BaseActivity activity) {
        super();
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        Object result = null;
        switch(this.selector){
            case 0:
                CrossSellItem crossSellItem = (CrossSellItem)arg;
                result = CartActivity.onCrossSellItemSelected (((CartActivity)this.activity),crossSellItem);
                return result;
            default:
                CyberSourceRedirectInfo redirectInfo = (CyberSourceRedirectInfo)arg;
                result = CheckoutActivity.placeOrderCyberSourceRedirect (((CheckoutActivity)this.activity),redirectInfo);
                return result;
        }
    }
}

/*
 * Reports an answered inline upsell on a cart product line to CartProductViewDelegate, together
 * with the product and its upsell status.
 */
package com.bralenor.cart;

import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.model.UpsellStatus;
import com.bralenor.views.ProductLineView;

public final class CartInlineUpsellCallback implements ProductLineView.InlineUpsellCallback {
    public final CartProductViewDelegate delegate;
    public final OrderProduct product;
    public final UpsellStatus upsellStatus;
    // Set by the chosen constructor; selects the upsell handler.
    public final int variant;

    /**
     * Taking the delegate first selects variant 0, the loyalty upsell handler.
     */
    public CartInlineUpsellCallback(CartProductViewDelegate cartProductViewDelegate, OrderProduct orderProduct, UpsellStatus upsellStatus) {
        this.variant = 0;
        this.delegate = cartProductViewDelegate;
        this.product = orderProduct;
        this.upsellStatus = upsellStatus;
    }

    /**
     * Taking the upsell status first selects variant 1, the dipping-cup handler. Both constructors
     * store the same three values and differ only in parameter order, so swapping the argument
     * order changes which handler runs without any error.
     */
    public CartInlineUpsellCallback(UpsellStatus upsellStatus, CartProductViewDelegate cartProductViewDelegate, OrderProduct orderProduct) {
        this.variant = 1;
        this.upsellStatus = upsellStatus;
        this.delegate = cartProductViewDelegate;
        this.product = orderProduct;
    }

    @Override // com.bralenor.views.ProductLineView.InlineUpsellCallback
    public final void onInlineUpsellAdded() {
        int variant = this.variant;
        CartProductViewDelegate delegate = this.delegate;
        UpsellStatus upsellStatus = this.upsellStatus;
        OrderProduct product = this.product;
        // Only 0 and 1 can be set by the constructors, so the default branch is the variant-1
        // path.
        switch (variant) {
            case 0:
                CartProductViewDelegate.onLoyaltyInlineUpsellAnswered(delegate, product, upsellStatus);
                return;
            default:
                CartProductViewDelegate.onDippingCupUpsellAnswered(delegate, product, upsellStatus);
                return;
        }
    }
}

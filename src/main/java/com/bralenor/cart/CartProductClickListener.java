/*
 * Forwards a click on a cart product row to the handler of the fragment that built it, passing the
 * flag, the product and the clicked view.
 */
package com.bralenor.cart;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.fragments.CartFragment;

public final class CartProductClickListener implements View.OnClickListener {
    public final boolean flag;
    public final Fragment fragment;
    public final OrderProduct product;
    // 0 for the main cart fragment, 1 for the legacy cart fragment.
    public final int variant;

    /**
     * Built with a CartMainFragment last, this sets variant 0, and clicks go to
     * CartProductViewDelegate.
     */
    public CartProductClickListener(boolean flag, OrderProduct orderProduct, CartMainFragment cartMainFragment) {
        this.variant = 0;
        this.flag = flag;
        this.product = orderProduct;
        this.fragment = cartMainFragment;
    }

    /**
     * Built with a CartFragment first, this sets variant 1, and clicks go to CartFragment's own
     * row handler.
     */
    public CartProductClickListener(CartFragment cartFragment, boolean flag, OrderProduct orderProduct) {
        this.variant = 1;
        this.fragment = cartFragment;
        this.flag = flag;
        this.product = orderProduct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int variant = this.variant;
        OrderProduct orderProduct = this.product;
        boolean flag = this.flag;
        Fragment fragment = this.fragment;
        // Each constructor pairs the variant with the matching fragment type, so the casts below
        // always succeed. The two handlers take flag and fragment in different argument orders.
        switch (variant) {
            case 0:
                CartProductViewDelegate.onProductViewClicked(flag, orderProduct, (CartMainFragment) fragment, view);
                return;
            default:
                CartFragment.onProductRowClicked((CartFragment) fragment, flag, orderProduct, view);
                return;
        }
    }
}

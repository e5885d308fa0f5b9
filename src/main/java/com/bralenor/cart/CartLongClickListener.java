/*
 * Turns long clicks on cart, coupon and coupon-wizard rows into calls to static handlers. It
 * carries two untyped values whose types depend on the variant, and returns the handler's boolean
 * so Android knows whether the long click was consumed.
 */
package com.bralenor.cart;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bralenor.couponwizard.CouponWizardAdapter;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.fragments.CartFragment;
import com.bralenor.views.CouponLineView;

public final class CartLongClickListener implements View.OnLongClickListener {
    public final Object first;
    public final Object second;
    // Selects which long-click handler is called.
    public final int variant;

    /**
     * Stores the values in parameter order: firstValue into first and secondValue into second.
     */
    public CartLongClickListener(int variant, Object firstValue, Object secondValue) {
        this.variant = variant;
        this.first = firstValue;
        this.second = secondValue;
    }

    /**
     * Puts the fragment into second, which matches variants 0, 1, 2 and 4, since they read their
     * fragment from second. The default branch reads its CartFragment from first, and variant 3
     * reads a view holder from second, so both must be built with the other constructor.
     */
    public CartLongClickListener(Fragment fragment, Object firstValue, int variant) {
        this.variant = variant;
        this.second = fragment;
        this.first = firstValue;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int variant = this.variant;
        Object secondValue = this.second;
        Object firstValue = this.first;
        // Each branch casts first and second to fixed types; for example, variant 2 needs first to
        // be an OrderProduct and second a CartMainFragment. A value of another type throws
        // ClassCastException on the long click, not at construction. Any variant above 4 takes the
        // default branch.
        switch (variant) {
            case 0:
                String couponCode = (String) firstValue;
                return CartCouponsViewDelegate.onCokeUpsellLongClick(couponCode, (CartMainFragment) secondValue, view);
            case 1:
                CartMainFragment cartMainFragment = (CartMainFragment) secondValue;
                CouponLineView couponLineView = (CouponLineView) firstValue;
                return CartCouponsViewDelegate.onCouponLineLongClick(cartMainFragment, couponLineView, view);
            case 2:
                CartMainFragment productFragment = (CartMainFragment) secondValue;
                OrderProduct orderProduct = (OrderProduct) firstValue;
                return CartProductViewDelegate.onProductLongClicked(productFragment, orderProduct, view);
            case 3:
                CouponWizardAdapter.ProductViewHolder viewHolder = (CouponWizardAdapter.ProductViewHolder) secondValue;
                CouponWizardAdapter adapter = (CouponWizardAdapter) firstValue;
                return CouponWizardAdapter.ProductViewHolder.onProductRemoveLongClick(adapter, viewHolder, view);
            case 4:
                String upsellCode = (String) firstValue;
                return CartFragment.onCokeUpsellLongClicked((CartFragment) secondValue, upsellCode, view);
            default:
                CartFragment cartFragment = (CartFragment) firstValue;
                OrderProduct rowProduct = (OrderProduct) secondValue;
                return CartFragment.onProductRowLongClicked(cartFragment, rowProduct, view);
        }
    }
}

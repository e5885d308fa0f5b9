/*
 * Routes a click on a cart coupon view to one of two static CartFragment handlers. The fragment
 * and the OrderCoupon captured at construction are passed along with the clicked view.
 */
package com.bralenor.fragments;

import android.view.View;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;

// Referenced classes of package com.bralenor.fragments:
//            CartFragment

public final class CartCouponClickListener
    implements android.view.View.OnClickListener
{

    public CartCouponClickListener(CartFragment cartFragment, OrderCoupon orderCoupon, int i)
    {
        action = i;
        fragment = cartFragment;
        coupon = orderCoupon;
    }

    @Override
    public final void onClick(View view)
    {
        int i = action;
        OrderCoupon ordercoupon = coupon;
        CartFragment cartfragment = fragment;
        // Action 0 goes to onMixMatchButtonClicked. Every other value, such as 1 or -1, falls to
        // the default and goes to onMixMatchItemClicked.
        switch(i)
        {
        default:
            CartFragment.onMixMatchItemClicked(cartfragment, ordercoupon, view);
            break;

        case 0:
            CartFragment.onMixMatchButtonClicked(cartfragment, ordercoupon, view);
            break;
        }
    }

    public final int action;
    public final OrderCoupon coupon;
    public final CartFragment fragment;
}

/*
 * Reports a click on one item of a coupon or upsell list together with its position, so the
 * handler knows which of several rows was tapped.
 */
package com.bralenor.cart;

import android.content.Context;
import android.view.View;

import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.model.UpsellInfo;
import com.bralenor.views.upsell.UpsellNewItemView;

public final class CouponUpsellClickListener implements View.OnClickListener {
    public final Object host;
    public final int index;
    public final Object item;
    // Selects which click handler is called.
    public final int variant;

    public CouponUpsellClickListener(Object host, int index, int variant, Object item) {
        this.variant = variant;
        this.host = host;
        this.item = item;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int variant = this.variant;
        int index = this.index;
        Object item = this.item;
        Object host = this.host;
        // Variant 0 needs a Context host and a Coupon item. Any other value needs an
        // UpsellNewItemView.OnClickListener host and an UpsellInfo item. The index is passed
        // through as given, with no bounds check here.
        switch (variant) {
            case 0:
                CouponFragment.onCouponClick((Context) host, (Coupon) item, index, view);
                return;
            default:
                UpsellNewItemView.dispatchItemClick((UpsellNewItemView.OnClickListener) host, (UpsellInfo) item, index, view);
                return;
        }
    }
}

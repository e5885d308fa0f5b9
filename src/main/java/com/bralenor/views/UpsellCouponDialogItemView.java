/*
 * Builds one coupon row for the upsell dialog through the newInstance factory. It inflates the
 * shared upsell item layout, copies the coupon's name, description and price into its three texts,
 * and wires the add button to pass that same coupon to the listener.
 */
package com.bralenor.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.vallerel.R;

/**
 * One coupon of the coupon upsell dialog: its name, description and price, and an add button that
 * hands the coupon to the listener.
 */
public class UpsellCouponDialogItemView extends LinearLayout {

    public interface UpsellCouponItemListener {
        void onAddCouponButtonClick(Coupon coupon);
    }

    public UpsellCouponDialogItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_upsell_item, this);
    }

    public static UpsellCouponDialogItemView newInstance(Context context, UpsellCouponItemListener listener, Coupon coupon) {
        UpsellCouponDialogItemView view = new UpsellCouponDialogItemView(context);
        ((TextView) view.findViewById(R.id.upsell_item_tv_title)).setText(coupon.getName());
        ((TextView) view.findViewById(R.id.upsell_item_tv_description)).setText(coupon.getDescription());
        ((TextView) view.findViewById(R.id.upsell_item_tv_price)).setText(coupon.getPrice());
        // The lambda captures this coupon, so each row reports its own coupon even when many rows
        // share one listener.
        view.findViewById(R.id.upsell_item_btn_add).setOnClickListener(v -> listener.onAddCouponButtonClick(coupon));
        return view;
    }
}

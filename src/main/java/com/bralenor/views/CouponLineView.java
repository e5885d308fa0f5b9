package com.bralenor.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.vallerel.R;

/**
 * One coupon line of the cart or the coupon wizard: the coupon's name and description, and edit
 * and remove buttons once bindButtons has given them a callback.
 */
public class CouponLineView extends LinearLayout {

    private final TextView mName;
    private final TextView mDescription;
    private final View mEdit;
    private final View mRemove;

    public CouponLineView(Context context) {
        super(context);
        inflate(context, R.layout.coupon_line_view, this);
        setOrientation(VERTICAL);
        mName = findViewById(R.id.coupon_line_view_name);
        mDescription = findViewById(R.id.coupon_line_view_description);
        mEdit = findViewById(R.id.coupon_line_view_edit);
        mRemove = findViewById(R.id.coupon_line_view_remove);
    }

    public void bind(OrderCoupon orderCoupon, Coupon coupon) {
        mName.setText(coupon.getName());
        mDescription.setText(coupon.getDescription());
        mDescription.setVisibility(coupon.getDescription() == null ? GONE : VISIBLE);
    }

    /**
     * A coupon-wizard line shows the category it still needs.
     */
    public void bindCouponWiz(String categoryCode) {
        mName.setText(categoryCode);
        mDescription.setVisibility(GONE);
    }

    public void bindButtons(OrderCoupon orderCoupon, CouponButtonsCallback callback) {
        mEdit.setVisibility(VISIBLE);
        mRemove.setVisibility(VISIBLE);
        mEdit.setOnClickListener(v -> callback.onEditCouponSelected());
        mRemove.setOnClickListener(v -> callback.onRemoveCouponSelected());
    }

    public interface CouponButtonsCallback {
        void onEditCouponSelected();

        void onRemoveCouponSelected();
    }
}

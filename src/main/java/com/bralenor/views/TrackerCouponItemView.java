/*
 * Shows one coupon as a row with its name, an optional formatted price and either a loyalty header
 * or a regular header. onAfterViews looks up the four child views, and bind fills them, so bind
 * relies on that lookup having run.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.FormatUtil;
import com.vallerel.R;

public class TrackerCouponItemView extends BaseLinearLayout {

    private TextView mDescriptionView;
    private TextView mPriceView;
    private LinearLayout mLoyaltyCouponHeaderLayout;
    private LinearLayout mCouponHeaderLayout;

    public TrackerCouponItemView(Context context) {
        super(context);
    }

    public TrackerCouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackerCouponItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_tracker_coupon_item;
    }

    @Override
    protected void onAfterViews() {
        mDescriptionView = (TextView) getViewById(R.id.tracker_coupon_tv_description);
        mPriceView = (TextView) getViewById(R.id.tracker_coupon_tv_price);
        mLoyaltyCouponHeaderLayout = (LinearLayout) getViewById(R.id.tracker_coupon_ll_loyalty_header_container);
        mCouponHeaderLayout = (LinearLayout) getViewById(R.id.tracker_coupon_ll_header_container);
    }

    public void bind(Coupon coupon) {
        mDescriptionView.setText(AlseaUtils.Companion.getCouponName(coupon));
        // An empty price hides the price view. A non-empty price must be numeric, because
        // parseDouble throws otherwise; "5.99", for example, is formatted through FormatUtil.
        if (StringUtil.isNotEmpty(coupon.getPrice())) {
            double price = Double.parseDouble(coupon.getPrice());
            mPriceView.setText(FormatUtil.formatPrice(price));
            mPriceView.setVisibility(VISIBLE);
        } else {
            mPriceView.setVisibility(GONE);
        }

        // Loyalty coupons get their own header.
        if (LoyaltyUtil.isLoyaltyCoupon(coupon)) {
            mLoyaltyCouponHeaderLayout.setVisibility(VISIBLE);
            mCouponHeaderLayout.setVisibility(GONE);
        } else {
            mLoyaltyCouponHeaderLayout.setVisibility(GONE);
            mCouponHeaderLayout.setVisibility(VISIBLE);
        }
    }
}

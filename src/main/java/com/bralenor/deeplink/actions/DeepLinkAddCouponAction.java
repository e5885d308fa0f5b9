package com.bralenor.deeplink.actions;

import android.app.Activity;
import android.content.Intent;

import com.bralenor.coupon.activity.CouponsActivity;
import com.bralenor.mobilepush.MobilePushManager;

/**
 * Once the order exists, adds the link's coupon: the coupons screen selects the coupon that it
 * gets under EXTRA_CODE while a "coupon" action is pending.
 */
public class DeepLinkAddCouponAction implements DeepLinkAction {

    private final String couponCode;

    public DeepLinkAddCouponAction(String couponCode) {
        this.couponCode = couponCode;
    }

    @Override
    public void execute(Activity activity) {
        MobilePushManager.getInstance().addAction("coupon");
        activity.startActivity(new Intent(activity, CouponsActivity.class).putExtra("EXTRA_CODE", couponCode));
    }
}

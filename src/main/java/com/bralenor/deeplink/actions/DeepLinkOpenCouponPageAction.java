/*
 * Delegates the whole step to CouponsActivity's companion opener, the same call that
 * DeepLinkNavigateToLocalCouponsAction makes.
 */
package com.bralenor.deeplink.actions;

import android.app.Activity;

import com.bralenor.coupon.activity.CouponsActivity;

/**
 * Opens the coupons page.
 */
public class DeepLinkOpenCouponPageAction implements DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        CouponsActivity.Companion.openActivity(activity);
    }
}

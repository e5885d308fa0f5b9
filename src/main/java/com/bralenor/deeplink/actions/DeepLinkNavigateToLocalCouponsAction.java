package com.bralenor.deeplink.actions;

import android.app.Activity;

import com.bralenor.coupon.activity.CouponsActivity;

/**
 * Once the customer has a store, opens that store's coupons.
 */
public class DeepLinkNavigateToLocalCouponsAction implements DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        CouponsActivity.Companion.openActivity(activity);
    }
}

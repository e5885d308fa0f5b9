package com.bralenor.deeplink.actions;

import android.app.Activity;
import android.content.Intent;

import com.bralenor.ordersettings.activities.OrderSettingsActivity;

/**
 * Once the store or address is chosen, shows the order settings (service method and time).
 */
public class DeepLinkShowOrderSettings implements DeepLinkAction {

    private final String storeId;
    private final String orderType;
    private final String couponCode;

    public DeepLinkShowOrderSettings(String storeId, String orderType, String couponCode) {
        this.storeId = storeId;
        this.orderType = orderType;
        this.couponCode = couponCode;
    }

    @Override
    public void execute(Activity activity) {
        activity.startActivity(new Intent(activity, OrderSettingsActivity.class));
    }
}

/*
 * A single test of the link's order type decides which screen starts. Neither screen is given any
 * extras.
 */
package com.bralenor.deeplink.actions;

import android.app.Activity;
import android.content.Intent;

import com.bralenor.StoreLocator.address.AddressActivity;
import com.bralenor.activities.StoreLocatorPickUpActivity;
import com.bralenor.ecommerce.order.util.StringUtil;

/**
 * Starts an order of the link's type: the delivery address for "Delivery", else the carryout
 * store locator.
 */
public class DeepLinkStoreOrAddressLoaderAction implements DeepLinkAction {

    private final String orderType;

    public DeepLinkStoreOrAddressLoaderAction(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public void execute(Activity activity) {
        // The match ignores case, so "delivery" or "DELIVERY" also opens AddressActivity, while
        // "Carryout" or any other value opens the store locator.
        if (StringUtil.equalsIgnoreCase(orderType, "Delivery")) {
            activity.startActivity(new Intent(activity, AddressActivity.class));
        } else {
            activity.startActivity(new Intent(activity, StoreLocatorPickUpActivity.class));
        }
    }
}

/*
 * Reads the session on the calling thread, then creates the carryout order through OrderHandler on
 * a new background thread. Only a response status of 0 leads on to the coupon step; any other
 * status ends with nothing shown.
 */
package com.bralenor.deeplink.actions;

import android.app.Activity;

import com.bralenor.App;
import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.utils.OrderHandler;

/**
 * Starts a carryout order at the link's store (off the main thread), then adds the link's coupon.
 */
public class DeepLinkCreateCarryoutOrderAction implements DeepLinkAction {

    private final String storeId;
    private final String couponCode;

    public DeepLinkCreateCarryoutOrderAction(String storeId, String couponCode) {
        this.storeId = storeId;
        this.couponCode = couponCode;
    }

    @Override
    public void execute(final Activity activity) {
        final MobileAppSession session = ((App) activity.getApplication()).getSession();
        new Thread(() -> {
            Response<NewCarryoutOrderCallback> response = OrderHandler.createOrderForCarryout(session, storeId);
            if (response.getStatus() == 0) {
                // Starting the coupons screen must happen on the main thread, so the coupon action
                // is posted back with runOnUiThread instead of being run on the worker thread.
                activity.runOnUiThread(() -> new DeepLinkAddCouponAction(couponCode).execute(activity));
            }
        }).start();
    }
}

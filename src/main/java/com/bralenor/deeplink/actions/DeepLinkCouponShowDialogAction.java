/*
 * Shows an alert naming the coupon, with a start button and a cancel button. Only the start button
 * leads anywhere: startOrder makes sure a coupon step is queued in DeepLinkManager under the
 * create-order type. It then either creates a carryout order at the link's store right away or
 * opens the carryout-or-delivery flow screen.
 */
package com.bralenor.deeplink.actions;

import android.app.Activity;
import android.app.AlertDialog;

import com.bralenor.activities.MobilePushFlowActivity;
import com.bralenor.deeplink.DeepLinkManager;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.vallerel.R;

/**
 * On the home screen: offers the link's coupon. Accepting starts the order: at the link's store
 * when it names one, else through the carryout-or-delivery choice; the coupon is added once the
 * order exists.
 */
public class DeepLinkCouponShowDialogAction implements DeepLinkAction {

    private final String orderType;
    private final String storeId;
    private final String couponCode;

    public DeepLinkCouponShowDialogAction(String orderType, String storeId, String couponCode) {
        this.orderType = orderType;
        this.storeId = storeId;
        this.couponCode = couponCode;
    }

    @Override
    public void execute(final Activity activity) {
        // The cancel button has a null listener, so it only closes the alert and leaves the
        // pending actions in DeepLinkManager as they were.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.deeplink_coupon_title)
                .setMessage(activity.getString(R.string.deeplink_coupon_message, couponCode))
                .setPositiveButton(R.string.deeplink_coupon_start, (dialog, which) -> startOrder(activity))
                .setNegativeButton(R.string.prefs_dialog_cancel, null)
                .show();
    }

    private void startOrder(Activity activity) {
        DeepLinkManager manager = DeepLinkManager.getInstance();
        // A pending create-order step is kept as it is. Otherwise the whole pending list is
        // cleared first, so steps queued by earlier links are dropped before the coupon step is
        // added.
        if (!manager.containsAction(DeepLinkManager.TYPE_CREATE_ORDER)) {
            manager.clearActionList();
            manager.addAction(DeepLinkManager.TYPE_CREATE_ORDER, new DeepLinkAddCouponAction(couponCode));
        }
        // A store id such as "1234" goes straight to a carryout order at that store. Null, empty
        // or whitespace-only ids fall back to the flow screen.
        if (StringUtil.isNotBlank(storeId)) {
            new DeepLinkCreateCarryoutOrderAction(storeId, couponCode).execute(activity);
        } else {
            MobilePushFlowActivity.Companion.openActivity(activity);
        }
    }
}

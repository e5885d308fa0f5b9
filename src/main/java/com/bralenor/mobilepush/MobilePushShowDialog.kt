package com.bralenor.mobilepush

import android.app.Activity
import com.bralenor.deeplink.actions.DeepLinkCouponShowDialogAction

/**
 * Offers the coupon that an opened push carries, as a coupon deep link does.
 */
class MobilePushShowDialog(
    private val orderType: String?,
    private val storeId: String?,
    private val couponCode: String?
) {
    fun showAlert(activity: Activity) {
        DeepLinkCouponShowDialogAction(orderType, storeId, couponCode).execute(activity)
    }
}

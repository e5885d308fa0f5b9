package com.bralenor.mobilepush

import android.app.Activity
import android.content.Intent
import com.bralenor.MobileAppSession
import com.bralenor.coupon.activity.CouponsActivity
import com.bralenor.product.menu.activites.MenuActivity

/**
 * Opens the screen that an opened push notification names, once the customer has a store; the
 * screen then reads the push's parameters from the session and deletes its pending action.
 */
class MobilePushUtil {
    companion object {

        fun isPendingPushCouponCode(): Boolean = MobilePushManager.getInstance().containsAction("coupon")

        fun isPendingPushCategory(): Boolean = MobilePushManager.getInstance().containsAction("category")

        fun openCouponsScreen(activity: Activity) {
            MobilePushManager.getInstance().deleteAction("coupons")
            CouponsActivity.openActivity(activity)
        }

        /**
         * The coupons screen selects the coupon under EXTRA_CODE while the "coupon" action is
         * pending.
         */
        fun openCouponSelectedScreen(activity: Activity, couponCode: String?) {
            activity.startActivity(Intent(activity, CouponsActivity::class.java).putExtra("EXTRA_CODE", couponCode))
        }

        /**
         * The menu opens the category under the push's "categoryCode" while the "category" action
         * is pending.
         */
        fun openCategoryScreen(activity: Activity, session: MobileAppSession) {
            activity.startActivity(MenuActivity.getActivityIntent(activity))
        }
    }
}

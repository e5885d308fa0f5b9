/*
 * Shows coupons in a CouponsFragment placed in the layout's container. The activity is opened
 * through one of three companion launchers. openSelectedCoupon passes a Coupon object,
 * openSelectedCouponPushNotification passes a coupon string, and openActivity passes neither.
 * onAfterViews reads these extras, stores the index on the session and picks the fragment factory
 * by whether the string is present. Pressing back asks MobilePushManager to delete the "coupon"
 * action, and each start reports a page view.
 */
package com.bralenor.coupon.activity

import android.content.Context
import android.content.Intent
import com.bralenor.analytics.AnalyticsShortcuts
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.coupon.fragment.CouponsFragment
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.mobilepush.MobilePushManager
import com.vallerel.R

class CouponsActivity : SessionBaseActivity() {
    /**
     * Set in onAfterViews and null until then.
     */
    var couponsFragment: CouponsFragment? = null

    override fun onAfterViews() {
        val coupon = intent.getSerializableExtra(EXTRA_ITEM) as? Coupon
        val couponPush = intent.getStringExtra(EXTRA_CODE)
        // Defaults to 0 when no index was passed, as happens with openActivity.
        session.couponIndex = intent.getIntExtra(ITEM_INDEX, 0)
        setContentView(R.layout.activity_coupons)
        setUpToolBar(R.drawable.ic_back_arrow_white)
        // A push code wins over a Coupon object if both extras are present. With neither present,
        // newInstance receives a null coupon.
        if(couponPush != null){
            couponsFragment = CouponsFragment.newInstancePush(coupon = couponPush)
            couponsFragment?.let{
                val transaction = supportFragmentManager.beginTransaction()
                // replace removes any fragment already in the container before adding this one.
                transaction.replace(R.id.new_coupons_fragments_container, it, null)
                transaction.commit()
            }
        } else {
            couponsFragment = CouponsFragment.newInstance(coupon = coupon)
            couponsFragment?.let{
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.new_coupons_fragments_container, it, null)
                transaction.commit()
            }
        }

    }

    override fun onBackPressed() {
        // Runs before super, so the action is deleted before the default back handling.
        MobilePushManager.getInstance().deleteAction("coupon")
        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        // Fires on every start, including a return from the background, not only on first
        // creation.
        AnalyticsShortcuts.trackPageView("Coupons", "/coupons")
    }

    companion object {
        private const val EXTRA_ITEM = "EXTRA_ITEM"
        private const val ITEM_INDEX = "ITEM_INDEX"
        private const val EXTRA_CODE = "EXTRA_CODE"

        /**
         * Passes no extras, so the fragment gets a null coupon and the session index resets to 0.
         */
        fun openActivity(context: Context) {
            val intent = Intent(context, CouponsActivity::class.java)
            context.startActivity(intent)
        }

        fun openSelectedCoupon(context: Context, coupon : Coupon, couponIndex : Int) {
            val intent = Intent(context, CouponsActivity::class.java)
            intent.putExtra(EXTRA_ITEM, coupon)
            intent.putExtra(ITEM_INDEX, couponIndex)
            context.startActivity(intent)
        }

        fun openSelectedCouponPushNotification(context: Context, coupon: String, couponIndex: Int) {
            val intent = Intent(context, CouponsActivity::class.java)
            intent.putExtra(EXTRA_CODE, coupon)
            intent.putExtra(ITEM_INDEX, couponIndex)
            context.startActivity(intent)
        }
    }
}

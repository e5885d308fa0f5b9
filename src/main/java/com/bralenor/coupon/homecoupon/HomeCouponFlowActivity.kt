/*
 * Hosts the pre-store-locator coupon flow: it sets the layout and toolbar and places
 * HomeCouponFlowSMFragment in its container. Each time it starts, it logs a page view and clears
 * DeepLinkManager's pending actions.
 */
package com.bralenor.coupon.homecoupon

import android.content.Context
import android.content.Intent
import androidx.fragment.app.commit
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.deeplink.DeepLinkManager
import com.vallerel.R

class HomeCouponFlowActivity : SessionBaseActivity() {
    override fun onAfterViews() {
        setContentView(R.layout.activity_home_coupon_flow)
        setUpToolBar(R.drawable.ic_back_arrow_white, getString(R.string.new_store_locator_title))
        supportFragmentManager.commit {
            replace(R.id.home_coupon_flow_fl, HomeCouponFlowSMFragment())
        }
    }

    override fun onStart() {
        super.onStart()
        Analytics.trackPageView(
            Analytics.Builder(
                "Coupons Pre Store Locator"
            ).build()
        )
        // Runs on every start, including when the user comes back from a screen this flow opened,
        // so any deep-link action still queued is discarded.
        DeepLinkManager.getInstance().clearActionList()
    }

    companion object {
        fun openActivity(context: Context) {
            Intent(context, HomeCouponFlowActivity::class.java).also {
                context.startActivity(it)
            }
        }
    }
}

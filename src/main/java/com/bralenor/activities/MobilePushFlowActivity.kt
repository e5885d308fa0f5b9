/*
 * Opens a screen with no extras that hosts MobilePushFlowFragment, using the same layout and
 * toolbar as the category flow.
 */
package com.bralenor.activities

import android.content.Context
import android.content.Intent
import com.bralenor.common.kt.SessionBaseActivity
import com.vallerel.R

class MobilePushFlowActivity : SessionBaseActivity() {
    companion object {
        fun openActivity(context: Context) {
            context.startActivity(Intent(context, MobilePushFlowActivity::class.java))
        }
    }

    override fun onAfterViews() {
        setContentView(R.layout.activity_home_coupon_flow)
        setUpToolBar(
            R.drawable.ic_back_arrow_white,
            getString(R.string.new_store_locator_title)
        )

        val transaction = supportFragmentManager.beginTransaction()
        // The fragment is added with no arguments each time onAfterViews runs.
        transaction.add(R.id.home_coupon_flow_fl, MobilePushFlowFragment())
        transaction.commit()
    }
}

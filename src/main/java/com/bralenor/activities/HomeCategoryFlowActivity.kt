/*
 * Hosts HomeCategoryFlowSMFragment, under a back-arrow toolbar, for the category passed by
 * openActivity.
 */
package com.bralenor.activities

import android.content.Context
import android.content.Intent
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.deeplink.DeepLinkManager
import com.vallerel.R

class HomeCategoryFlowActivity : SessionBaseActivity() {
    companion object {
        fun openActivity(context: Context, category: String) {
            context.startActivity(
                Intent(context, HomeCategoryFlowActivity::class.java).putExtra("category", category)
            )
        }
    }

    override fun onAfterViews() {
        setContentView(R.layout.activity_home_coupon_flow)
        setUpToolBar(
            R.drawable.ic_back_arrow_white,
            getString(R.string.new_store_locator_title)
        )

        // Falls back to "Food" when no category extra was given.
        val category = intent?.getStringExtra("category") ?: "Food"

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.home_coupon_flow_fl, HomeCategoryFlowSMFragment(category))
        transaction.commit()
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the screen becomes visible again, so a deep-link action that a fragment
        // button queued and the next screen did not use is dropped on return.
        DeepLinkManager.getInstance().clearActionList()
    }
}

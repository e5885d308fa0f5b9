package com.bralenor.ccpa.view.activities

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bralenor.ccpa.view.fragments.OptOutInfoFragment
import com.bralenor.ccpa.viewmodel.CCPAOptOutViewModel
import com.bralenor.common.kt.SessionBaseActivity
import com.vallerel.R
import kotlin.system.exitProcess

/**
 * Hosts the whole opt-out flow in one container; fragments switch screens through the
 * activity-scoped view model rather than by calling the activity.
 */
class CCPAOptOutActivity : SessionBaseActivity() {

    private fun setObservers() {
        // Scoped to this activity, so fragments that use ViewModelProvider(activity!!) get this
        // same instance and their calls reach these observers.
        ViewModelProvider(this)[CCPAOptOutViewModel::class.java].apply {

            displayFragment.observe(this@CCPAOptOutActivity) { showDisplayFragment(it) }

            finishActivity.observe(this@CCPAOptOutActivity) { this@CCPAOptOutActivity.finishActivity(it) }

            closeAndKillApp.observe(this@CCPAOptOutActivity) { this@CCPAOptOutActivity.closeAndKillApp(it) }

        }
    }

    override fun onAfterViews() {
        setContentView(R.layout.activity_ccpa_opt_out)
        setUpToolBar(R.drawable.ic_home_white)
        supportFragmentManager.beginTransaction().apply {
            // The first screen is added; every later screen replaces whatever is in this
            // container.
            add(R.id.ccpa_opt_out_fl_main_container, OptOutInfoFragment())
            commit()
        }
        // Observers start after the layout exists, so a replace never targets a missing container.
        setObservers()
    }

    companion object {
        /**
         * To open the new activity
         */
        fun openActivity(context: Context) {
            val intent = Intent(context, CCPAOptOutActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * [displayFragment] is the new fragment we need to open inside [CCPAOptOutActivity]
         * This method receives [displayFragment] live data observer and shows the fragment sent to it.
         */
        @JvmStatic
        fun CCPAOptOutActivity.showDisplayFragment(fragment: Fragment) {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.ccpa_opt_out_fl_main_container, fragment)
                commit()
            }
        }

        /**
         * [finishActivity] is to close this activity
         * This method receives [finishActivity] live data observer and close the activity
         */
        @JvmStatic
        fun CCPAOptOutActivity.finishActivity(boolean: Boolean) {
            finish()
        }

        /**
         * [closeAndKillApp] is to close all activities of the app and end its process
         * This method receives [closeAndKillApp] live data observer, finishes the activities and exits
         */
        @JvmStatic
        fun CCPAOptOutActivity.closeAndKillApp(boolean: Boolean) {
            // Finishes every activity in the task first, then ends the process; nothing after
            // exitProcess runs.
            finishAffinity()
            exitProcess(0)
        }
    }

}

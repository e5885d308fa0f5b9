/*
 * Final screen of the opt-out flow: it inflates the confirmation layout and, once views exist,
 * wires two click listeners that go through companion functions. The restart button logs a "CCPA -
 * Confirmation" analytics event and asks the activity-scoped CCPAOptOutViewModel to kill the app.
 * The privacy-policy link logs an event and opens the localized policy URL from the session's
 * application configuration in TextWebActivity. Both handlers read fragment.activity, so they
 * assume the fragment is still attached when clicked.
 */
package com.bralenor.ccpa.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bralenor.activities.TextWebActivity
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.ccpa.viewmodel.CCPAOptOutViewModel
import com.bralenor.common.kt.BaseFragment
import com.bralenor.views.custom.TextView
import com.vallerel.R
import androidx.lifecycle.ViewModelProvider

class OptOutConfirmationFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_opt_out_confirmation, container, false)
    }

    override fun onAfterViews() {
        view?.apply {
            findViewById<TextView>(R.id.opt_out_confirmation_tv_privacy_policy)
                .setOnClickListener { onPrivacyPolicyClick(this@OptOutConfirmationFragment, it) }
            findViewById<Button>(R.id.opt_out_confirmation_btn_kill_app)
                .setOnClickListener { onRestartAppClick(this@OptOutConfirmationFragment, it) }
        }
    }

    companion object {
        @JvmStatic
        fun onRestartAppClick(fragment: OptOutConfirmationFragment, view: View) =
            handleRestartAppClick(fragment, view)

        @JvmStatic
        fun onPrivacyPolicyClick(fragment: OptOutConfirmationFragment, view: View) =
            handlePrivacyPolicyClick(fragment, view)

        private fun handleRestartAppClick(fragment: OptOutConfirmationFragment, view: View) {
            trackCCPAAnalyticsEvent(
                "CCPA - Confirmation",
                "Restart App"
            )

            // The view model comes from the activity scope, so this is the same instance the host
            // activity observes, and killApp reaches its closeAndKillApp observer; activity!!
            // throws if the fragment has been detached.
            val viewModel = ViewModelProvider(fragment.activity!!).get(CCPAOptOutViewModel::class.java)
            viewModel.killApp()
        }

        private fun handlePrivacyPolicyClick(fragment: OptOutConfirmationFragment, view: View) {
            trackCCPAAnalyticsEvent(
                "CCPA - Confirmation",
                "Privacy Policy"
            )

            // Open privacy policy
            TextWebActivity.openActivity(
                fragment.activity,
                HttpUtil.getLocalizedUrl(fragment.session.applicationConfiguration.privacyPolicyUrl)
            )
        }
    }
}

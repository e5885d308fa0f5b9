/*
 * Informational step of the opt-out flow: it inflates its layout, then binds the Proceed and No
 * buttons to companion handlers that each log an analytics event under "CCPA - Informational".
 * Both handlers act only through the activity-scoped CCPAOptOutViewModel. Proceed asks it to show
 * the authentication screen, and No asks it to finish the activity, so the fragment itself
 * performs no navigation.
 */
package com.bralenor.ccpa.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bralenor.ccpa.viewmodel.CCPAOptOutViewModel
import com.bralenor.common.kt.BaseFragment
import com.vallerel.R
import androidx.lifecycle.ViewModelProvider

/**
 * Informational screen of the CCPA opt-out flow, where the customer chooses whether to proceed.
 */
class OptOutInfoFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_opt_out_info, container, false)
    }

    override fun onAfterViews() {
        // Fetched once from the activity scope before the listeners are set, so both buttons share
        // the instance the host observes; activity!! throws if this runs while detached.
        val viewModel = ViewModelProvider(activity!!).get(CCPAOptOutViewModel::class.java)

        view?.apply {
            findViewById<Button>(R.id.opt_out_info_btn_proceed)
                .setOnClickListener { onProceedClick(viewModel, it) }

            findViewById<Button>(R.id.opt_out_info_btn_no)
                .setOnClickListener { onNoClick(viewModel, it) }
        }
    }

    companion object {
        /**
         * @see handleProceedClick
         */
        @JvmStatic
        fun onProceedClick(viewModel: CCPAOptOutViewModel, view: View) =
            handleProceedClick(viewModel, view)

        /**
         * @see handleNoClick
         */
        @JvmStatic
        fun onNoClick(viewModel: CCPAOptOutViewModel, view: View) =
            handleNoClick(viewModel, view)

        /**
         * Use this function for onClick behavior of the 'Proceed to authentication' button
         */
        private fun handleProceedClick(viewModel: CCPAOptOutViewModel, view: View) {
            trackCCPAAnalyticsEvent(
                "CCPA - Informational",
                "Yes, Proceed"
            )

            // Posts a new OptOutAuthenticationFragment to displayFragment; whatever observes that
            // LiveData performs the actual screen change.
            viewModel.goToAuthentication()
        }

        /**
         * Use this function for onClick behavior of the 'No' button
         */
        private fun handleNoClick(viewModel: CCPAOptOutViewModel, view: View) {
            trackCCPAAnalyticsEvent(
                "CCPA - Informational",
                "No"
            )

            // Only posts true to finishActivity; closing the activity is left to its observer.
            viewModel.finishActivity()
        }
    }
}

/*
 * Submission step of the opt-out flow. onCreateView inflates a data-bound layout, creates a
 * fragment-scoped OptOutSubmissionViewModel bound to it, and fetches the activity-scoped
 * CCPAOptOutViewModel. onAfterViews then copies email and requestId from the shared view model
 * into the local one, fills the "what to expect" bullet list from a string array, wires Cancel and
 * observes optOutResponse. Each response status drives the loading indicator: a failure shows an
 * alert, while success stores the opted-out preference and asks the shared view model to move to
 * confirmation.
 */
package com.bralenor.ccpa.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralenor.ccpa.view.adapters.BulletPointAdapter
import com.bralenor.ccpa.viewmodel.CCPAOptOutViewModel
import com.bralenor.ccpa.viewmodel.OptOutSubmissionViewModel
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.helper.PreferenceProvider
import com.bralenor.utils.AlertType
import app.databinding.OptOutSubmissionBinding
import com.vallerel.R
import androidx.lifecycle.ViewModelProvider

/**
 * This screen of the CCPA opt-out flow is where the customer can submit an opt-out
 * request.
 */
class OptOutSubmissionFragment : BaseFragment() {

    /**
     * All three are set in onCreateView, so onAfterViews and the handlers must run after it or
     * they throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: OptOutSubmissionBinding
    private lateinit var viewModel: OptOutSubmissionViewModel
    private lateinit var activityViewModel: CCPAOptOutViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_opt_out_submission, container, false)
        viewModel = ViewModelProvider(this).get(OptOutSubmissionViewModel::class.java)
        binding.setViewModel(viewModel)
        // Giving the binding a lifecycle owner lets LiveData used in the layout expressions update
        // the views.
        binding.lifecycleOwner = this
        activityViewModel = ViewModelProvider(activity!!).get(CCPAOptOutViewModel::class.java)

        return binding.root
    }

    override fun onAfterViews() {
        // Copy the data over from the activity viewmodel
        viewModel.email = activityViewModel.email
        // Both properties are lateinit in CCPAOptOutViewModel, so this throws unless
        // onAuthenticationSuccess set them earlier in the flow.
        viewModel.requestId = activityViewModel.requestId

        // Set up our bullet point list
        val bulletList = binding.optOutRvBulletPoints
        // Turning off nested scrolling lets the list move with its scrolling parent instead of
        // scrolling on its own.
        ViewCompat.setNestedScrollingEnabled(bulletList, false)
        bulletList.layoutManager = LinearLayoutManager(activity)
        val bulletData = bulletList.resources.getStringArray(R.array.ccpa_what_to_expect)
        bulletList.adapter = BulletPointAdapter(bulletData)

        binding.optOutCancelButton.setOnClickListener { onCancelClick(this, it) }

        setObservers()
    }

    /**
     * Set all the observers for the ViewModel.
     */
    private fun setObservers() {
        // The observer is tied to the fragment's lifecycle, so responses are handled only while it
        // is at least started.
        viewModel.optOutResponse.observe(this) { onOptOutResponse(this, it) }
    }

    companion object {
        private fun onCancelClick(fragment: OptOutSubmissionFragment, view: View) =
            handleCancelClick(fragment, view)

        private fun onOptOutResponse(fragment: OptOutSubmissionFragment, response: Pair<LoadingDataStatus, Any?>) =
            handleOptOutResponse(fragment, response)

        private fun handleCancelClick(fragment: OptOutSubmissionFragment, view: View) {
            trackCCPAAnalyticsEvent("CCPA - Submission Screen", "Cancel")

            fragment.activityViewModel.finishActivity()
        }

        private fun handleOptOutResponse(fragment: OptOutSubmissionFragment, response: Pair<LoadingDataStatus, Any?>) {
            // IN_PROGRESS shows loading, while every other status hides it first; a status not
            // listed only hides loading.
            when (response.first) {
                LoadingDataStatus.IN_PROGRESS ->
                    fragment.showLoading()

                LoadingDataStatus.FAILED -> {
                    fragment.hideLoading()
                    // FAILED relies on the second value being a non-null AlertType: null throws a
                    // NullPointerException, and any other type throws a ClassCastException.
                    fragment.generateSimpleAlertDialog(response.second!! as AlertType).show(fragment.parentFragmentManager)
                }

                LoadingDataStatus.SUCCESS -> {
                    fragment.hideLoading()
                    // The opted-out flag is stored before navigating, so it is already saved when
                    // the confirmation screen appears.
                    PreferenceProvider.getPreferencesHelper().setCCPACustomerOptedOut(true)
                    fragment.activityViewModel.onSubmissionSuccess()
                }

                else ->
                    fragment.hideLoading()
            }
        }
    }
}

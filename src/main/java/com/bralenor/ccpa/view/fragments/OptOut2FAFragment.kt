/*
 * Drives the code-verification step of the opt-out flow. onCreateView binds the layout to a
 * fragment-scoped OptOut2FAViewModel and fetches the activity-scoped CCPAOptOutViewModel.
 * onAfterViews then copies email and requestId from the activity model into the fragment model,
 * focuses the code field with the keyboard forced open, and starts observing. The code-validity
 * stream toggles the submit button, and each verification status drives the loading indicator,
 * shows an alert on failure, or hands off to the activity model on success.
 */
package com.bralenor.ccpa.view.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.bralenor.ccpa.viewmodel.CCPAOptOutViewModel
import com.bralenor.ccpa.viewmodel.OptOut2FAViewModel
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.dismissSoftKeyBordIfAny
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.utils.AlertType
import com.vallerel.R
import app.databinding.FragmentOptOut2faBinding

class OptOut2FAFragment : BaseFragment() {
    private lateinit var viewModel: OptOut2FAViewModel
    private lateinit var activityViewModel: CCPAOptOutViewModel
    private lateinit var binding: FragmentOptOut2faBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_opt_out_2fa, container, false)
        viewModel = ViewModelProvider(this)[OptOut2FAViewModel::class.java]
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // Scoped to the activity rather than the fragment, so it is the same instance the hosting
        // activity and the authentication step obtain; the !! requires the fragment to be attached
        // here.
        activityViewModel = ViewModelProvider(activity!!)[CCPAOptOutViewModel::class.java]
        return binding.root
    }

    override fun onAfterViews() {
        // These values come from the activity model, so they must be copied before any submit can
        // use them.
        viewModel.email = activityViewModel.email
        viewModel.requestId = activityViewModel.requestId
        // Spoken as one announcement: title, email, then instructions, joined with semicolons.
        binding.codeField.announceForAccessibility(
            "${binding.titleView.text};${viewModel.email};${binding.instructionsView.text}"
        )
        binding.codeField.requestFocus()
        val inputMethodManager =
            activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        setObservers()

    }

    private fun setObservers() {
        viewModel.apply {
            verifyUserCodeResponse.observe(this@OptOut2FAFragment, ::handleVerificationStatus)
            validVerificationCode.observe(this@OptOut2FAFragment, ::updateSubmitButton)
        }
    }

    /**
     * Enabling the button also dismisses any soft keyboard; disabling leaves the keyboard as it
     * is.
     */
    fun updateSubmitButton(isEnabled: Boolean) {
        binding.verifyButton.apply {
            this.isEnabled = isEnabled
            if (isEnabled) {
                activity!!.dismissSoftKeyBordIfAny()
            }
        }
    }

    fun handleVerificationStatus(statusPair: Pair<LoadingDataStatus, Any?>) {
        when (statusPair.first) {
            LoadingDataStatus.IN_PROGRESS -> {
                // Tracked when the request enters IN_PROGRESS, so each submit attempt counts once.
                trackCCPAAnalyticsEvent("CCPA - 2FA", "Submit Code")
                showLoading()
            }
            LoadingDataStatus.FAILED -> {
                hideLoading()
                // A FAILED status must carry an AlertType in second, otherwise this cast throws.
                generateSimpleAlertDialog(statusPair.second as AlertType).show(parentFragmentManager)
            }
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                // Moving on after success is left to the activity model; this fragment only clears
                // the loading state.
                activityViewModel.onVerificationSuccess()

            }
            else -> {
                hideLoading()
            }
        }
    }
}

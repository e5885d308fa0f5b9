/*
 * Runs the authentication step of the opt-out flow, an email form guarded by a reCAPTCHA.
 * onCreateView binds the layout to a fragment-scoped OptOutAuthenticationViewModel. onAfterViews
 * registers this fragment as the captcha listener, turns the contact address in the second
 * paragraph into a mail link, and starts observing. Captcha callbacks hand the token to the view
 * model, its readiness flag toggles the submit button, and the authentication status drives the
 * loading indicator, shows an alert, or passes the email and the returned string to the
 * activity-scoped CCPAOptOutViewModel.
 */
package com.bralenor.ccpa.view.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.bralenor.ccpa.viewmodel.CCPAOptOutViewModel
import com.bralenor.ccpa.viewmodel.OptOutAuthenticationViewModel
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.utils.AlertType
import com.bralenor.utils.makeLink
import com.bralenor.views.ReCaptchaView
import com.vallerel.R
import app.databinding.OptOutAuthenticationBase

class OptOutAuthenticationFragment : BaseFragment(), ReCaptchaView.ReCaptchaListener {
    private lateinit var viewModel: OptOutAuthenticationViewModel
    private lateinit var binding: OptOutAuthenticationBase

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_opt_out_authentication, container, false)
        viewModel = ViewModelProvider(this)[OptOutAuthenticationViewModel::class.java]
        binding.apply {
            viewModel = this@OptOutAuthenticationFragment.viewModel
            lifecycleOwner = this@OptOutAuthenticationFragment
        }

        return binding.root
    }

    override fun onAfterViews() {
        // Passes the analytics page name and registers this fragment for the checkbox and token
        // callbacks below.
        binding.recaptchaView.bind("CCPA - Authentication", this)
        binding.optOutAuthenticationTvPara2.makeLink(CCPA_EMAIL, { onEmailLinkClicked(it) })
        setupObservers()
    }

    private fun setupObservers() {
        viewModel.apply {
            authenticateUserResponse.observe(
                this@OptOutAuthenticationFragment
            ) { handleAuthenticationStatus(it) }
            emailsMatchingAndValidCaptcha.observe(
                this@OptOutAuthenticationFragment
            ) { updateSubmitButton(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the mail app opened by the address link.
        binding.recaptchaView.isCaptchaTokenValid()

    }

    companion object {
        private const val CCPA_EMAIL = "privacy@company.example"
        private const val MAIL_TO = "mailto:"
        private const val CCPA_OPT_OUT = "CCPA Opt-Out"

        /**
         * Declared as extensions inside the companion, which lets them reach the private binding
         * and viewModel; the observers call them with each emitted value.
         */
        @JvmStatic
        fun OptOutAuthenticationFragment.updateSubmitButton(isEnabled: Boolean) {
            binding.submitButton.isEnabled = isEnabled
        }

        @JvmStatic
        fun OptOutAuthenticationFragment.handleAuthenticationStatus(statusPair: Pair<LoadingDataStatus, Any?>) {
            when (statusPair.first) {
                LoadingDataStatus.IN_PROGRESS -> {
                    showLoading()
                }
                LoadingDataStatus.FAILED -> {
                    hideLoading()
                    // A FAILED status must carry an AlertType in second, and a SUCCESS status a
                    // String; any other type makes the cast throw.
                    generateSimpleAlertDialog(statusPair.second as AlertType).show(parentFragmentManager)
                }
                LoadingDataStatus.SUCCESS -> {
                    hideLoading()
                    // The activity-scoped model is looked up at call time, which needs the
                    // fragment to still be attached; the email comes from this fragment's model
                    // and the second argument from the response.
                    ViewModelProvider(activity!!)[CCPAOptOutViewModel::class.java].onAuthenticationSuccess(viewModel.email,
                    statusPair.second as String)
                }
                else -> {
                    hideLoading()
                }
            }
        }

        private fun OptOutAuthenticationFragment.onEmailLinkClicked(view: View) {
            trackCCPAAnalyticsEvent("CCPA - Authentication", "CCPA Email Address")
            // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, while the
            // recipient and subject travel as extras.
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse(MAIL_TO)).apply {
                putExtra(Intent.EXTRA_EMAIL, arrayOf(CCPA_EMAIL))
                putExtra(Intent.EXTRA_SUBJECT, CCPA_OPT_OUT)
            }
            startActivity(emailIntent)
        }
    }

    /**
     * Only a checked box is tracked; unchecking sends nothing.
     */
    override fun onReCaptchaCheckBoxSelected(isSelected: Boolean) {
        if (isSelected)
            trackCCPAAnalyticsEvent("CCPA - Authentication", "Not a robot")
    }

    /**
     * Stores the newest token on the view model, replacing any earlier one.
     */
    override fun onReCaptchaToken(tokenResult: String) {
        viewModel.reCaptchaToken = tokenResult
    }

}

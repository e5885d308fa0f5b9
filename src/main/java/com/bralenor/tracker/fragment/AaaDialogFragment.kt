/*
 * Shows one dialog for an AAA offer, and the TargetOfferTypes argument picks the screen: an error,
 * a successful claim, or the offer itself (FLOW and REMINDER share one screen). Claim and offer
 * screens each have a second layout for users in experience B of the remote-config creative test.
 * newInstance stores the type, order guid and email as arguments, and onCreate reads the type
 * back. onCreateView inflates the binding for that type, and onAfterViews fills it using the
 * activity-scoped TargetOffersViewModel. Button handlers log an analytics event and dismiss the
 * dialog; some also ask the ViewModel to claim the offer.
 */
package com.bralenor.tracker.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.bralenor.analytics.AnalyticsShortcuts
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.AaaClaimDialogBase
import app.databinding.AaaErrorDialogBase
import app.databinding.AaaFlowBaseBinding
import app.databinding.ClaimDialogBindingBase
import app.databinding.CobbAaaFlowDialogBinding
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.core.models.features.AaaConfig
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.config.ABExperiences
import com.bralenor.config.ConfigABTestKey
import com.bralenor.factory.Factory
import com.bralenor.targetoffers.model.OfferClaimErrorTypes
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.tracker.viewmodel.TargetOffersViewModel
import com.bralenor.utils.FormatUtil
import com.vallerel.R

class AaaDialogFragment : BaseDialogFragment() {
    /**
     * Only one of these five bindings is inflated per instance, chosen by type and test
     * experience; the others stay null, so each setup method dereferences just its own binding.
     */
    private var errorBinding: AaaErrorDialogBase? = null
    private var clamBinding: ClaimDialogBindingBase? = null
    private var flowBinding: AaaClaimDialogBase? = null

    // region AB TEST EXPERIENCE B
    private var flowBindingAbTestExpB: CobbAaaFlowDialogBinding? = null
    private var claimBindingAbTestExpB: AaaFlowBaseBinding? = null
    // endregion
    private val aaaConfig by lazy { buildAaaConfig() }
    /**
     * Throws on first access if the fragment was not built through newInstance.
     */
    private val email by lazy { readEmailArg() }
    private val pulseOrderGuid by lazy { readPulseOrderGuidArg() }

    /**
     * Assigned in onAfterViews; onCancel and every error or claim handler read it and would fail
     * if it is used before that assignment.
     */
    private lateinit var targetOffersViewModel: TargetOffersViewModel
    private lateinit var type: TargetOfferTypes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeDialog)
        val bundle = arguments
        // A missing or absent type argument makes this cast throw, so instances must come from
        // newInstance.
        type = bundle?.getSerializable(ARG_TYPE) as TargetOfferTypes
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // back button is tracked, as close is handled in specific method
        val event: String? = when (type) {
            TargetOfferTypes.ERRORS -> {
                when (targetOffersViewModel.offerClaimFailure?.errorType) {
                    OfferClaimErrorTypes.ORDER_CANCELED -> "AAA Order Cancelled"
                    OfferClaimErrorTypes.ALREADY_CLAIMED -> "AAA Offer Already Claimed"
                    OfferClaimErrorTypes.OFFER_EXPIRED -> "AAA Offer Expired"
                    OfferClaimErrorTypes.CLAIM_FAILURE -> "AAA Service Error"
                    else -> null
                }
            }
            TargetOfferTypes.CLAIM -> "AAA Promo Code"
            TargetOfferTypes.FLOW -> "AAA Offer"
            TargetOfferTypes.REMINDER -> null
        }
        if (event != null) {
            AnalyticsShortcuts.trackTap(event, "Back")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Keeps onCancel tied to the Back key alone, which matches the "Back" label it logs.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The final branch covers both FLOW and REMINDER, so a reminder shows the same offer
        // layout as FLOW.
        return when (type) {
            TargetOfferTypes.ERRORS -> {
                errorBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_aaa_error, container, false)
                errorBinding!!.root
            }
            TargetOfferTypes.CLAIM -> {
                // onAfterViews asks the same experiment question again, and the two answers must
                // agree, or the setup method would dereference a binding that was never inflated.
                if (Factory.getRemoteConfiguration().isUserOnThisTestExperience(session, ConfigABTestKey.TEST_COBB_AAA_CREATIVE, ABExperiences.B)) {
                    claimBindingAbTestExpB = DataBindingUtil.inflate(inflater, R.layout.dialog_cobb_aaa_claim_abtest_expb, container, false)
                    return claimBindingAbTestExpB!!.root
                } else {
                    clamBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_aaa_claim, container, false)
                    clamBinding!!.root
                }
            }
            else -> {
                if (Factory.getRemoteConfiguration().isUserOnThisTestExperience(session, ConfigABTestKey.TEST_COBB_AAA_CREATIVE, ABExperiences.B)) {
                    flowBindingAbTestExpB = DataBindingUtil.inflate(inflater, R.layout.dialog_cobb_aaa_flow_abtest_expb, container, false)
                    return flowBindingAbTestExpB!!.root
                } else {
                    flowBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_aaa_flow, container, false)
                    return flowBinding!!.root
                }
            }
        }
    }

    override fun onAfterViews() {
        // The ViewModel is scoped to the host activity, so the offerClaimSuccess and
        // offerClaimFailure read here are shared with other users of that ViewModel in the same
        // activity.
        targetOffersViewModel = ViewModelProvider(activity!!).get(TargetOffersViewModel::class.java)
        when (type) {
            TargetOfferTypes.ERRORS -> setupError()
            TargetOfferTypes.CLAIM -> {
                if (Factory.getRemoteConfiguration().isUserOnThisTestExperience(session, ConfigABTestKey.TEST_COBB_AAA_CREATIVE, ABExperiences.B)) {
                    setupAbTestExpBClaim()
                } else
                    setupClaim()
            }
            TargetOfferTypes.FLOW, TargetOfferTypes.REMINDER ->
                if (Factory.getRemoteConfiguration().isUserOnThisTestExperience(session, ConfigABTestKey.TEST_COBB_AAA_CREATIVE, ABExperiences.B))
                    setupAbTestExpBFlow()
                else
                    setupFlow()
            else -> setupError()
        }
    }

    /**
     * Fills the control offer screen with the email passed to newInstance; "Get Code" starts a
     * claim and "Close" just dismisses.
     */
    private fun setupFlow() {
        AnalyticsShortcuts.trackPageView("AAA Offer")

        flowBinding!!.aaaConfig = aaaConfig
        flowBinding!!.couponView.text = email
        flowBinding!!.claimButton.setOnClickListener { onFlowGetCodeClick(it) }
        flowBinding!!.closeButton.setOnClickListener { onFlowCloseClick(it) }
    }

    /**
     * Shows the successful claim stored on the ViewModel; if offerClaimSuccess is null, the email
     * and code views are set to null text.
     */
    private fun setupClaim() {
        AnalyticsShortcuts.trackPageView("AAA Promo Code")

        clamBinding!!.aaaConfig = aaaConfig
        clamBinding!!.emailView.text = targetOffersViewModel.offerClaimSuccess?.customerEmail
        clamBinding!!.promoCodeView.text = targetOffersViewModel.offerClaimSuccess?.promoCode
        // The line is built as valid text, a space, the formatted start, " - ", then the formatted
        // end; with valid text V and formatted dates A and E it reads "V A - E".
        val validDate = (aaaConfig.valid + " " +
                FormatUtil.formatDateAaa(targetOffersViewModel.offerClaimSuccess?.activeDate)
                + " - " +
                FormatUtil.formatDateAaa(targetOffersViewModel.offerClaimSuccess?.expirationDate))
        clamBinding!!.validView.text = validDate
        clamBinding!!.claimButton.setOnClickListener { onClaimGotItClick(it) }
        clamBinding!!.closeButton.setOnClickListener { onClaimCloseClick(it) }
    }

    /**
     * The config and the close listener are bound before the branch, so unknown or null error
     * types still give a closable dialog with no page view logged.
     */
    private fun setupError() {
        errorBinding!!.aaaConfig = aaaConfig
        errorBinding!!.closeButton.setOnClickListener { onErrorCloseClick(it) }
        when (targetOffersViewModel.offerClaimFailure?.errorType) {
            OfferClaimErrorTypes.ORDER_CANCELED -> {
                AnalyticsShortcuts.trackPageView("AAA Order Cancelled")
                errorBinding!!.validView.text = aaaConfig.orderCancelled
                errorBinding!!.couponView.text = aaaConfig.orderCancelledMsg
            }
            OfferClaimErrorTypes.ALREADY_CLAIMED -> {
                AnalyticsShortcuts.trackPageView("AAA Offer Already Claimed")
                errorBinding!!.validView.text = aaaConfig.alreadyClamied
                errorBinding!!.couponView.text = aaaConfig.alreadyClaimedMsg
            }
            OfferClaimErrorTypes.OFFER_EXPIRED -> {
                AnalyticsShortcuts.trackPageView("AAA Offer Expired")
                errorBinding!!.validView.text = aaaConfig.offerExipired
                errorBinding!!.couponView.text = aaaConfig.offerExipiredMsg
            }
            OfferClaimErrorTypes.CLAIM_FAILURE -> {
                AnalyticsShortcuts.trackPageView("AAA Service Error")
                // INVISIBLE keeps the view's space in the layout. Only this error type shows the
                // retry button; the others leave it as the layout sets it.
                errorBinding!!.validView.visibility = View.INVISIBLE
                errorBinding!!.couponView.text = getString(R.string.aaa_error_message)
                errorBinding!!.claimButton.visibility = View.VISIBLE
                errorBinding!!.claimButton.setOnClickListener { onErrorTryAgainClick(it) }
            }
            else -> {}
        }
    }


    // AB test experience B
    private fun setupAbTestExpBFlow() {
        AnalyticsShortcuts.trackPageView("AAA Offer")

        flowBindingAbTestExpB!!.aaaConfig = aaaConfig
        flowBindingAbTestExpB!!.emailText.text = email
        flowBindingAbTestExpB!!.claimButton.setOnClickListener { onAbTestExpBFlowClaimClick(it) }
        flowBindingAbTestExpB!!.closeButton.setOnClickListener { onAbTestExpBFlowCloseClick(it) }
    }

    private fun setupAbTestExpBClaim() {
        // The experience B claim screen logs its own page name, separate from the control "AAA
        // Promo Code".
        AnalyticsShortcuts.trackPageView("COBB Successful Claim Overlay OCP")

        claimBindingAbTestExpB!!.aaaConfig = aaaConfig
        claimBindingAbTestExpB!!.titleView.text = targetOffersViewModel.offerClaimSuccess?.customerEmail
        claimBindingAbTestExpB!!.emailView.text = targetOffersViewModel.offerClaimSuccess?.promoCode
        // Built the same way as in setupClaim.
        val validDate = (aaaConfig.valid + " " +
                FormatUtil.formatDateAaa(targetOffersViewModel.offerClaimSuccess?.activeDate)
                + " - " +
                FormatUtil.formatDateAaa(targetOffersViewModel.offerClaimSuccess?.expirationDate))

        claimBindingAbTestExpB!!.promoCodeView.text = validDate
        claimBindingAbTestExpB!!.getCodeButton.setOnClickListener { onAbTestExpBClaimGotItClick(it) }
        claimBindingAbTestExpB!!.closeButton.setOnClickListener { onAbTestExpBClaimCloseClick(it) }
    }

    // region OnClick
    private fun onClaimGotItClick(view: View) {
        Analytics.trackEvent(Analytics.Builder("AAA Promo Code")
                .eventName("Got it Thanks")
                .build())
        dismiss()
    }

    private fun onClaimCloseClick(view: View) {
        Analytics.trackEvent(Analytics.Builder("AAA Promo Code")
                .eventName("Close")
                .build())
        dismiss()
    }

    /**
     * The dialog is dismissed first; the claim then goes through the activity-scoped ViewModel,
     * which outlives this fragment.
     */
    private fun onFlowGetCodeClick(view: View) {
        Analytics.trackEvent(Analytics.Builder("AAA Offer")
                .eventName("Get Code")
                .build())
        dismiss()
        targetOffersViewModel.claimOffer(AAA, pulseOrderGuid)
    }

    private fun onFlowCloseClick(view: View) {
        Analytics.trackEvent(Analytics.Builder("AAA Offer")
                .eventName("Close")
                .build())
        dismiss()
    }

    private fun onErrorCloseClick(view: View) {
        // Uses the same error-to-page mapping as onCancel, logging "Close" as the action.
        when (targetOffersViewModel.offerClaimFailure?.errorType) {
            OfferClaimErrorTypes.ORDER_CANCELED -> AnalyticsShortcuts.trackTap("AAA Order Cancelled", "Close")
            OfferClaimErrorTypes.ALREADY_CLAIMED -> AnalyticsShortcuts.trackTap("AAA Offer Already Claimed", "Close")
            OfferClaimErrorTypes.OFFER_EXPIRED -> AnalyticsShortcuts.trackTap("AAA Offer Expired", "Close")
            OfferClaimErrorTypes.CLAIM_FAILURE -> AnalyticsShortcuts.trackTap("AAA Service Error", "Close")
            else -> {}
        }
        dismiss()
    }

    /**
     * Retries the claim with the same "aaa" key and the same order guid after closing the error
     * dialog.
     */
    private fun onErrorTryAgainClick(view: View) {
        Analytics.trackEvent(Analytics.Builder("AAA Service Error")
                .eventName("Try Again")
                .build())
        dismiss()
        targetOffersViewModel.claimOffer(AAA, pulseOrderGuid)
    }


    // AB test experience B
    private fun onAbTestExpBFlowClaimClick(view: View) {
        // Same claim request as onFlowGetCodeClick, but logs "Claim Offer Now" under the same "AAA
        // Offer" page.
        Analytics.trackEvent(Analytics.Builder("AAA Offer").eventName("Claim Offer Now").build())
        dismiss()
        targetOffersViewModel.claimOffer(AAA, pulseOrderGuid)
    }

    private fun onAbTestExpBFlowCloseClick(view: View) {
        Analytics.trackEvent(Analytics.Builder("AAA Offer").eventName("Close").build())
        dismiss()
    }

    private fun onAbTestExpBClaimGotItClick(view: View) {
        Analytics.trackEvent(Analytics.Builder("COBB Successful Claim Overlay OCP").eventName("Got It").build())
        dismiss()
    }

    private fun onAbTestExpBClaimCloseClick(view: View) {
        Analytics.trackEvent(Analytics.Builder("COBB Successful Claim Overlay OCP").eventName("Close").build())
        dismiss()
    }
    // endregion

    companion object {
        /**
         * Offer key passed to claimOffer on each claim or retry from this dialog.
         */
        private const val AAA = "aaa"
        private const val ARG_TYPE = "Type"
        private const val ARG_PULSE_ID = "pulseOrderGuid"
        private const val ARG_EMAIL = "email"

        /**
         * The only place the argument keys are written; later code reads the guid and email back
         * with non-null assertions.
         */
        fun newInstance(type: TargetOfferTypes, pulseOrderGuid: String, email: String): AaaDialogFragment {
            val aaaDialogFragment = AaaDialogFragment()

            val args = Bundle()
            args.putSerializable(ARG_TYPE, type)
            args.putString(ARG_PULSE_ID, pulseOrderGuid)
            args.putString(ARG_EMAIL, email)

            aaaDialogFragment.arguments = args
            return aaaDialogFragment
        }

        /**
         * Arguments are positional, so their order must match AaaConfig's constructor parameters;
         * the setup methods read fields such as valid, orderCancelled and alreadyClaimedMsg from
         * the result.
         */
        private fun Fragment.buildAaaConfig() = AaaConfig(
                getString(R.string.aaa_already_claimed),
                getString(R.string.aaa_already_claimed_msg),
                getString(R.string.aaa_order_expired),
                getString(R.string.aaa_order_expired_msg),
                getString(R.string.aaa_order_cancelled),
                getString(R.string.aaa_order_cancelled_msg),
                getString(R.string.aaa_claim_button), getString(R.string.aaa_congratulation),
                getString(R.string.aaa_email_code), getString(R.string.aaa_pizza_offer),
                getString(R.string.aaa_get_code), getString(R.string.aaa_here_promo_code),
                getString(R.string.aaa_legal), getString(R.string.aaa_next_week),
                getString(R.string.aaa_order_placed), getString(R.string.aaa_promo_code),
                getString(R.string.aaa_thank_you), getString(R.string.aaa_title),
                getString(R.string.aaa_valid), getString(R.string.aaa_valid_email),
                getString(R.string.aaa_we_emailed), getString(R.string.aaa_minimum_delivery)
        )

        /**
         * requireArguments throws IllegalStateException when no arguments are set, and the !!
         * throws when the key is absent.
         */
        private fun Fragment.readPulseOrderGuidArg(): String = requireArguments().getString(ARG_PULSE_ID)!!

        private fun Fragment.readEmailArg(): String = requireArguments().getString(ARG_EMAIL)!!
    }
}

/*
 * Shows one dialog for an order offer, picked by a TargetOfferTypes value passed in the arguments:
 * a reminder, a claim-error notice, a prompt to claim, or a claim success screen. newInstance
 * packs the arguments, and onCreate reads them back. onCreateView inflates one binding per type,
 * choosing the B layout when the user is in experience B of TEST_COBB_AAA_CREATIVE. onAfterViews
 * then fills that binding from cobbConfig and the activity-scoped TargetOffersViewModel, and may
 * store reminder metadata in preferences. Every button sends an analytics event and dismisses the
 * dialog. Some buttons also start a new claim or redeem through the view model.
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
import androidx.lifecycle.ViewModelProvider
import app.databinding.AaaErrorDialogBase
import app.databinding.AaaClaimDialogBase
import app.databinding.AaaFlowBaseBinding
import app.databinding.ClaimDialogBindingBase
import app.databinding.CobbAaaFlowDialogBinding
import app.databinding.CobbReminderDialogBinding
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.android.sdk.common.DateUtil
import com.bralenor.android.sdk.core.models.features.CobbConfig
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.config.ABExperiences
import com.bralenor.config.ConfigABTestKey
import com.bralenor.factory.Factory
import com.bralenor.helper.PreferenceProvider
import com.bralenor.targetoffers.model.CobbReminder
import com.bralenor.targetoffers.model.OfferClaimErrorTypes
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.tracker.viewmodel.TargetOffersViewModel
import com.bralenor.utils.FormatUtil
import com.vallerel.R

/**
 * For each dialog, exactly one of the six nullable bindings is set, and it matches type and the
 * A/B branch. The setup methods dereference that one binding with !!, so any other binding would
 * throw if used.
 */
class CobbDialogFragment : BaseDialogFragment() {

    private lateinit var type: TargetOfferTypes
    private lateinit var targetOffersViewModel: TargetOffersViewModel
    private var clamBinding: ClaimDialogBindingBase? = null
    private var reminderBinding: CobbReminderDialogBinding? = null
    private var errorBinding: AaaErrorDialogBase? = null
    private var flowBinding: AaaClaimDialogBase? = null
    private var flowBindingAbTestExpB: CobbAaaFlowDialogBinding? = null
    private var claimBindingAbTestExpB: AaaFlowBaseBinding? = null

    /**
     * Built lazily on first use, so the getString calls run only after the fragment has a context.
     * It is a per-instance object, so the cobb2 and reminder overrides in onAfterViews and
     * setUpReminder change text only in this dialog.
     */
    private val cobbConfig by lazy {
        CobbConfig(
            getString(R.string.cobb_already_claimed),
            getString(R.string.cobb_already_claimed_msg),
            getString(R.string.cobb_order_expired),
            getString(R.string.cobb_order_expired_msg),
            getString(R.string.cobb_order_cancelled),
            getString(R.string.cobb_order_cancelled_msg),
            getString(R.string.cobb_claim_button),
            getString(R.string.cobb_congratulation),
            getString(R.string.cobb_email_code),
            getString(R.string.cobb_pizza_offer),
            getString(R.string.cobb_get_code),
            getString(R.string.cobb_here_promo_code),
            getString(R.string.cobb_legal),
            getString(R.string.cobb_next_week),
            getString(R.string.cobb_order_placed),
            getString(R.string.cobb_promo_code),
            getString(R.string.cobb_thank_you),
            getString(R.string.cobb_title),
            getString(R.string.cobb_valid),
            getString(R.string.cobb_valid_email),
            getString(R.string.cobb_we_emailed)
        )
    }

    /**
     * Read from the arguments in onCreate. It selects the cobb2 strings, skips the reminder
     * storage, and sends the COBB2 key instead of COBB to claimOffer.
     */
    private var isCobb2 = false
    private lateinit var expirationDate: String

    /**
     * Both values are required arguments, and a missing one throws on first access. newInstance
     * always puts both values, so dialogs created through it pass this check.
     */
    private val pulseOrderId by lazy { requireArguments().getString(ARG_PULSE_ID)!! }

    private val email by lazy { requireArguments().getString(ARG_EMAIL)!! }

    // Stores the reminder data: the claimed offer's dates, or next Monday to Sunday for this order
    private fun setupCobbReminder(isClaimed: Boolean = false) {
        // With the cobb2 flag set, nothing is written, and any reminder metadata already stored
        // stays unchanged.
        if (isCobb2) return

        // The claimed case takes dates and the promo code from the view model's success result. If
        // that result is null, nothing is stored.
        if (isClaimed) {
            targetOffersViewModel.offerClaimSuccess?.let {
                PreferenceProvider.getPreferencesHelper()
                    .setKeyCobbReminderMetaData(
                        CobbReminder(
                            expirationDate = it.expirationDate,
                            startDate = it.activeDate,
                            promoCode = it.promoCode
                        ).toString()
                    )
            }
        } else {
            // The unclaimed case has no claim result yet. It takes the coming Monday-to-Sunday
            // window, formats both ends as four-digit year, month and day joined by dashes, and
            // stores them with the order id in place of a promo code.
            val activeExpireDates = DateUtil.getNextMondayToSunday()
            val activeDate = DateFormatUtil.formatDate(activeExpireDates.first, "yyyy-MM-dd")
            val expireDate = DateFormatUtil.formatDate(activeExpireDates.second, "yyyy-MM-dd")

            PreferenceProvider.getPreferencesHelper()
                .setKeyCobbReminderMetaData(
                    CobbReminder(
                        expirationDate = expireDate,
                        startDate = activeDate,
                        pulseOrderId = pulseOrderId
                    ).toString()
                )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeDialog)
        // The cast fails with an exception if the arguments or the type entry are missing. The
        // type is needed before onCreateView, which switches on it.
        type = arguments?.getSerializable(ARG_TYPE) as TargetOfferTypes
        isCobb2 = arguments?.getBoolean(ARG_IS_COBB_2) ?: false
        // An empty string is used when no date was passed. Only setUpReminder reads this value.
        expirationDate = arguments?.getString(EXPIRATION_DATE) ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the window title bar. Touches outside the dialog do not close it, so it closes
        // only through its buttons or back, and both of those are tracked.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The when covers every TargetOfferTypes value and has no else branch. Each branch stores
        // its binding in a field for the matching setup method to use.
        return when (type) {
            TargetOfferTypes.REMINDER -> {
                reminderBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_cobb_reminder, container, false)
                reminderBinding!!.root
            }

            TargetOfferTypes.ERRORS -> {
                errorBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_aaa_error, container, false)
                errorBinding!!.root
            }

            TargetOfferTypes.FLOW -> {
                // onAfterViews repeats this same remote-config check for FLOW and CLAIM. Both
                // calls must give the same answer, or the setup method would reach a binding that
                // was never inflated.
                if (Factory.getRemoteConfiguration().isUserOnThisTestExperience(session,
                        ConfigABTestKey.TEST_COBB_AAA_CREATIVE, ABExperiences.B)
                ) {
                    flowBindingAbTestExpB =
                        DataBindingUtil.inflate(inflater, R.layout.dialog_cobb_aaa_flow_abtest_expb, container, false)
                    flowBindingAbTestExpB!!.root
                } else {
                    flowBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_aaa_flow, container, false)
                    flowBinding!!.root
                }
            }

            TargetOfferTypes.CLAIM -> {
                if (Factory.getRemoteConfiguration().isUserOnThisTestExperience(session,
                        ConfigABTestKey.TEST_COBB_AAA_CREATIVE, ABExperiences.B)
                ) {
                    claimBindingAbTestExpB =
                        DataBindingUtil.inflate(inflater, R.layout.dialog_cobb_aaa_claim_abtest_expb, container, false)
                    claimBindingAbTestExpB!!.root
                } else {
                    clamBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_aaa_claim, container, false)
                    clamBinding!!.root
                }
            }
        }
    }

    override fun onAfterViews() {
        // The view model is scoped to the activity, so it is shared with the code that opened the
        // dialog. That is how offerClaimSuccess and offerClaimFailure are already filled when this
        // dialog reads them. The call throws if the fragment is not attached to an activity.
        targetOffersViewModel = activity?.let { ViewModelProvider(it).get(TargetOffersViewModel::class.java) }!!
        // Replaces six of the default strings before any binding receives cobbConfig, so the
        // layouts show the cobb2 text from the start.
        if (isCobb2) {
            cobbConfig.apply {
                title = getString(R.string.cobb2_title)
                thankYou = getString(R.string.cobb2_thank_you)
                pizzaOffer = getString(R.string.cobb2_pizza_offer)
                nextWeek = getString(R.string.cobb2_next_week)
                legal = getString(R.string.cobb2_legal)
                weEmailed = getString(R.string.cobb2_we_emailed)
            }
        }
        when (type) {
            TargetOfferTypes.ERRORS -> {
                setupError()
            }
            TargetOfferTypes.FLOW -> {
                if (Factory.getRemoteConfiguration().isUserOnThisTestExperience(
                        session,
                        ConfigABTestKey.TEST_COBB_AAA_CREATIVE,
                        ABExperiences.B
                    )
                ) {
                    setupAbTestExpBFlow()
                    // FLOW stores the next-week window, because nothing has been claimed yet.
                    // CLAIM passes true below, so the real promo code and dates from the success
                    // result are stored instead.
                    setupCobbReminder()
                } else {
                    setupFlow()
                    setupCobbReminder()
                }
            }
            TargetOfferTypes.CLAIM -> {
                if (Factory.getRemoteConfiguration()
                        .isUserOnThisTestExperience(
                            session,
                            ConfigABTestKey.TEST_COBB_AAA_CREATIVE,
                            ABExperiences.B
                        )
                ) {
                    setupAbTestExpBClaim()
                    setupCobbReminder(true)
                } else {
                    setupClaim()
                    setupCobbReminder(true)
                }
            }
            TargetOfferTypes.REMINDER -> {
                setUpReminder()
            }
        }
    }

    /**
     * The validity line joins cobbConfig.valid with the formatted active and expiration dates of
     * the success result, separated by a dash.
     */
    private fun setupClaim() {
        AnalyticsShortcuts.trackPageView("COBB Successful Claim Overlay OCP")
        clamBinding!!.cobbConfig = cobbConfig
        clamBinding!!.emailView.text = targetOffersViewModel.offerClaimSuccess?.customerEmail
        clamBinding!!.promoCodeView.text = targetOffersViewModel.offerClaimSuccess?.promoCode
        clamBinding!!.validView.text = "${cobbConfig.valid} ${FormatUtil.formatDateAaa(targetOffersViewModel.offerClaimSuccess?.activeDate)} - ${FormatUtil.formatDateAaa(targetOffersViewModel.offerClaimSuccess?.expirationDate)}"
        clamBinding!!.claimButton.setOnClickListener { onClaimGotItClickListener() }
        clamBinding!!.closeButton.setOnClickListener { onClaimCloseClickListener() }
    }

    private fun setupError() {
        errorBinding!!.cobbConfig = cobbConfig
        errorBinding!!.closeButton.setOnClickListener { onErrorsCloseClickListener() }
        // The failure type picks the page view and texts. When the failure or its type is null,
        // nothing is tracked and the layout's bound defaults stay.
        when (targetOffersViewModel.offerClaimFailure?.errorType) {
            OfferClaimErrorTypes.ALREADY_CLAIMED -> {
                AnalyticsShortcuts.trackPageView("COBB Claim Error - Already Claimed")
                errorBinding!!.validView.text = cobbConfig.alreadyClaimed
                errorBinding!!.couponView.text = cobbConfig.alreadyClaimedMsg
            }
            OfferClaimErrorTypes.OFFER_EXPIRED -> {
                AnalyticsShortcuts.trackPageView("COBB Claim Error - Claim Expired")
                errorBinding!!.validView.text = cobbConfig.offerExpired
                errorBinding!!.couponView.text = cobbConfig.offerExpiredMsg
            }
            OfferClaimErrorTypes.ORDER_CANCELED -> {
                AnalyticsShortcuts.trackPageView("COBB Claim Error - Canceled")
                errorBinding!!.validView.text = cobbConfig.orderCancelled
                errorBinding!!.couponView.text = cobbConfig.orderCancelledMsg
            }
            OfferClaimErrorTypes.CLAIM_FAILURE -> {
                AnalyticsShortcuts.trackPageView("COBB Claim Error \u2013 Unknown Error")
                // Only the unknown-error case hides the title line and shows the button that
                // retries the claim. The other three cases keep that button in its layout state.
                errorBinding!!.validView.visibility = View.INVISIBLE
                errorBinding!!.couponView.text = getString(R.string.aaa_error_message)
                errorBinding!!.claimButton.visibility = View.VISIBLE
                errorBinding!!.claimButton.setOnClickListener { onErrorsTryAgainClickListener() }
            }
            else -> {}
        }
    }

    private fun setupFlow() {
        AnalyticsShortcuts.trackPageView("COBB Claim Overlay OCP")
        flowBinding!!.cobbConfig = cobbConfig
        // The email passed in the arguments is shown, so the user can see where the code will go
        // before claiming.
        flowBinding!!.couponView.text = email
        flowBinding!!.claimButton.setOnClickListener { onFlowGetCodeClickListener() }
        flowBinding!!.closeButton.setOnClickListener { onFlowCloseClickListener() }
    }

    private fun setupAbTestExpBFlow() {
        AnalyticsShortcuts.trackPageView("COBB Claim Overlay OCP")
        flowBindingAbTestExpB!!.cobbConfig = cobbConfig
        flowBindingAbTestExpB!!.emailText.text = email
        flowBindingAbTestExpB!!.claimButton.setOnClickListener { onAbTestFlowClaimClickListener() }
        flowBindingAbTestExpB!!.closeButton.setOnClickListener { onAbTestFlowCloseClickListener() }
    }

    /**
     * This B variant fills its text fields from the same success result as setupClaim and builds
     * the same validity line, but writes them into this layout's own views.
     */
    private fun setupAbTestExpBClaim() {
        AnalyticsShortcuts.trackPageView("COBB Successful Claim Overlay OCP")
        claimBindingAbTestExpB!!.cobbConfig = cobbConfig
        claimBindingAbTestExpB!!.titleView.text = targetOffersViewModel.offerClaimSuccess?.customerEmail
        claimBindingAbTestExpB!!.emailView.text = targetOffersViewModel.offerClaimSuccess?.promoCode
        claimBindingAbTestExpB!!.promoCodeView.text = "${cobbConfig.valid} ${FormatUtil.formatDateAaa(targetOffersViewModel.offerClaimSuccess?.activeDate)} - ${FormatUtil.formatDateAaa(targetOffersViewModel.offerClaimSuccess?.expirationDate)}"
        claimBindingAbTestExpB!!.getCodeButton.setOnClickListener { onAbTestClaimGotItClickListener() }
        claimBindingAbTestExpB!!.closeButton.setOnClickListener { onAbTestClaimCloseClickListener() }
    }

    private fun setUpReminder() {
        AnalyticsShortcuts.trackPageView("COBB Offer Reminder")
        // Replaces offerExpired with the reminder message, which includes the argument date
        // converted from API format to US format. This must happen before the config is bound
        // below, so the layout picks up the new text.
        cobbConfig.offerExpired =
            getString(R.string.cobb_reminder_offer_expiration_message, DateFormatUtil.formatFromApiToUsFormat(expirationDate))
        reminderBinding!!.cobbConfig = cobbConfig
        reminderBinding!!.closeButton.setOnClickListener { onReminderXClickListener() }
        reminderBinding!!.cancelButton.setOnClickListener { onReminderNoThanksClickListener() }
        reminderBinding!!.getCodeButton.setOnClickListener { onReminderUseMyOfferClickListener() }
    }

    /**
     * Runs when the dialog is dismissed with back, because touches outside were turned off. It
     * logs a "Back" tap under the page name that the setup method tracked. A reminder, or an error
     * with an unknown or missing type, logs nothing.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        var action: String? = null
        when (type) {
            TargetOfferTypes.ERRORS -> {
                action = when (targetOffersViewModel.offerClaimFailure?.errorType) {
                    OfferClaimErrorTypes.ALREADY_CLAIMED -> "COBB Claim Error - Already Claimed"
                    OfferClaimErrorTypes.OFFER_EXPIRED -> "COBB Claim Error - Claim Expired"
                    OfferClaimErrorTypes.ORDER_CANCELED -> "COBB Claim Error - Canceled"
                    OfferClaimErrorTypes.CLAIM_FAILURE -> "COBB Claim Error \u2013 Unknown Error"
                    else -> null
                }
            }
            TargetOfferTypes.CLAIM -> {
                action = "COBB Successful Claim Overlay OCP"
            }
            TargetOfferTypes.FLOW -> {
                action = "COBB Claim Overlay OCP"
            }
            else -> {}
        }
        action?.let { AnalyticsShortcuts.trackTap(it, "Back") }
    }

    /**
     * The tap is logged under the same page name that setupError tracked for this failure type, so
     * the close tap pairs with its page view. The dialog closes whatever the type.
     */
    private fun onErrorsCloseClickListener() {
        when (targetOffersViewModel.offerClaimFailure?.errorType) {
            OfferClaimErrorTypes.ALREADY_CLAIMED -> {
                AnalyticsShortcuts.trackTap("COBB Claim Error - Already Claimed", "Close")
            }
            OfferClaimErrorTypes.OFFER_EXPIRED -> {
                AnalyticsShortcuts.trackTap("COBB Claim Error - Claim Expired", "Close")
            }
            OfferClaimErrorTypes.ORDER_CANCELED -> {
                AnalyticsShortcuts.trackTap("COBB Claim Error - Canceled", "Close")
            }
            OfferClaimErrorTypes.CLAIM_FAILURE -> {
                AnalyticsShortcuts.trackTap("COBB Claim Error \u2013 Unknown Error", "Close")
            }
            else -> {}
        }
        dismiss()
    }

    private fun onClaimGotItClickListener() {
        Analytics.trackEvent(
            Analytics.Builder("COBB Successful Claim Overlay OCP")
                .eventName("Got it Thanks")
                .build()
        )
        dismiss()
    }

    private fun onClaimCloseClickListener() {
        Analytics.trackEvent(
            Analytics.Builder("COBB Successful Claim Overlay OCP")
                .eventName("Close")
                .build()
        )
        dismiss()
    }

    /**
     * Dismisses the dialog and then retries the claim through the activity-scoped view model,
     * which remains after this fragment is gone. The key is cobb2 or cobb, following the flag, and
     * it goes with the order id from the arguments.
     */
    private fun onErrorsTryAgainClickListener() {
        Analytics.trackEvent(
            Analytics.Builder("COBB Claim Error \u2013 Unknown Error")
                .eventName("Try Again")
                .build()
        )
        dismiss()
        targetOffersViewModel.claimOffer(if (isCobb2) COBB2 else COBB, pulseOrderId)
    }

    /**
     * Like the retry above, this closes the prompt and starts the claim. Any result is left to the
     * view model; this dialog does not observe it.
     */
    private fun onFlowGetCodeClickListener() {
        Analytics.trackEvent(
            Analytics.Builder("COBB Claim Overlay OCP")
                .eventName("Get Code")
                .build()
        )
        dismiss()
        targetOffersViewModel.claimOffer(if (isCobb2) COBB2 else COBB, pulseOrderId)
    }

    private fun onFlowCloseClickListener() {
        Analytics.trackEvent(
            Analytics.Builder("COBB Claim Overlay OCP")
                .eventName("Close")
                .build()
        )
        dismiss()
    }

    /**
     * This matches onClaimGotItClickListener except for the event name "Got It", so the B success
     * screen can be told apart in analytics.
     */
    private fun onAbTestClaimGotItClickListener() {
        Analytics.trackEvent(
            Analytics.Builder("COBB Successful Claim Overlay OCP")
                .eventName("Got It")
                .build()
        )
        dismiss()
    }

    private fun onAbTestClaimCloseClickListener() {
        Analytics.trackEvent(
            Analytics.Builder("COBB Successful Claim Overlay OCP")
                .eventName("Close")
                .build()
        )
        dismiss()
    }

    /**
     * This B-flow claim button does the same as onFlowGetCodeClickListener. It differs only in the
     * event name "Claim Offer Now".
     */
    private fun onAbTestFlowClaimClickListener() {
        Analytics.trackEvent(
            Analytics.Builder("COBB Claim Overlay OCP")
                .eventName("Claim Offer Now")
                .build()
        )
        dismiss()
        targetOffersViewModel.claimOffer(if (isCobb2) COBB2 else COBB, pulseOrderId)
    }

    private fun onAbTestFlowCloseClickListener() {
        Analytics.trackEvent(
            Analytics.Builder("COBB Claim Overlay OCP")
                .eventName("Close")
                .build()
        )
        dismiss()
    }

    /**
     * The only reminder action that does more than close the dialog. After dismissing, it asks the
     * view model to redeem or claim the coupon, with no arguments from this dialog.
     */
    private fun onReminderUseMyOfferClickListener() {
        Analytics.trackEvent(
            Analytics.Builder("COBB Offer Reminder")
                .eventName("Use My Offer")
                .build()
        )
        dismiss()
        targetOffersViewModel.redeemOrClaimCoupon()
    }

    private fun onReminderNoThanksClickListener() {
        Analytics.trackEvent(
            Analytics.Builder("COBB Offer Reminder")
                .eventName("No Thanks")
                .build()
        )
        dismiss()
    }

    private fun onReminderXClickListener() {
        Analytics.trackEvent(
            Analytics.Builder("COBB Offer Reminder")
                .eventName("X")
                .build()
        )
        dismiss()
    }

    companion object {

        private const val ARG_TYPE = "Type"
        /**
         * These are the two offer keys passed to claimOffer. The choice between them follows
         * isCobb2.
         */
        private const val COBB = "cobb"
        private const val COBB2 = "cobb2"

        private const val ARG_PULSE_ID = "pulseOrderId"
        private const val ARG_EMAIL = "email"
        private const val ARG_IS_COBB_2 = "isCobb2"
        private const val EXPIRATION_DATE = "expiration_date"

        @JvmStatic
        fun newInstance(type: TargetOfferTypes, pulseOrderId: String, email: String, isCobb2: Boolean = false, expirationDate: String = ""): CobbDialogFragment = CobbDialogFragment().apply {
            // Every key is always written here, including the optional ones, so later reads find a
            // value in each slot.
            arguments = Bundle().apply {
                putSerializable(ARG_TYPE, type)
                putString(ARG_PULSE_ID, pulseOrderId)
                putString(ARG_EMAIL, email)
                putBoolean(ARG_IS_COBB_2, isCobb2)
                putString(EXPIRATION_DATE, expirationDate)
            }
        }
    }
}

/*
 * Shows a carryout tip promotion dialog, either the offer itself (FLOW) or the claimed promo code
 * (CLAIM), chosen by the type given to newInstance. onCreateView picks the layout by type and
 * onAfterViews wires the matching views, so the two must agree on that type. Claiming goes through
 * the activity-scoped TargetOffersViewModel, which the post-claim dialog later reads for the promo
 * code. When a FLOW dialog closes without a claim, it posts an empty fragment result keyed by this
 * class's name so the parent can carry on.
 */
package com.bralenor.tracker.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseDialogFragment
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.tracker.viewmodel.TargetOffersViewModel
import com.bralenor.utils.makeLink
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.bralenor.views.custom.FontUtil
import com.vallerel.R

class CarryOutTipDialog : BaseDialogFragment() {

    companion object {

        private const val ARG_TYPE = "Type"
        private const val ARG_PULSE_ID = "pulseOrderId"
        private const val ARG_EMAIL = "email"
        /**
         * Offer identifier passed to claimOffer when the user claims.
         */
        const val CARRYOUT_TIP = "carryouttip"
        /**
         * Substring of the legal text turned into a tappable link; the legal text view must
         * contain it.
         */
        const val CARRYOUT_TIP_LEGAL = "promoterms.example"
        const val CARRYOUT_TIP_LEGAL_LINK = "https://www.promoterms.example"

        /**
         * Stores all three values in the arguments bundle so they survive recreation; the lazy
         * properties below read them back.
         */
        fun newInstance(type: TargetOfferTypes, pulseOrderId: String, email: String): CarryOutTipDialog {
            return CarryOutTipDialog().apply {
                arguments = bundleOf(
                    ARG_TYPE to type,
                    ARG_PULSE_ID to pulseOrderId,
                    ARG_EMAIL to email,
                )
            }
        }
    }

    /**
     * Lazily read because arguments are only reliable once the fragment is attached; the enum is
     * stored as Serializable.
     */
    private val type: TargetOfferTypes by lazy { requireArguments().getSerializable(ARG_TYPE) as TargetOfferTypes }
    /**
     * Scoped to the activity, so the claim made here and the promo code read later by a CLAIM
     * dialog share one ViewModel instance.
     */
    private val targetOffersViewModel: TargetOffersViewModel by lazy { ViewModelProvider(requireActivity())[TargetOffersViewModel::class.java] }
    /**
     * The non-null assertion fails if the fragment was built without newInstance.
     */
    private val pulseOrderId: String by lazy { requireArguments().getString(ARG_PULSE_ID)!! }
    private val email: String by lazy { requireArguments().getString(ARG_EMAIL)!! }
    /**
     * Set only when the claim button is pressed, so onDismiss can tell a claim from a plain close.
     */
    private var isClaiming = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Any type other than FLOW gets the post-claim layout, including ERRORS and REMINDER,
        // which onAfterViews leaves unwired.
        return if (type == TargetOfferTypes.FLOW) {
            inflater.inflate(R.layout.dialog_carryout_tip, container, false)
        } else {
            inflater.inflate(R.layout.dialog_carryout_tip_post_claim, container, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is created, for the style and no-title flag to
        // apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Skipped after a claim because the claim path continues through the ViewModel rather than
        // this result.
        if (type == TargetOfferTypes.FLOW && !isClaiming) {
            parentFragmentManager.setFragmentResult(CarryOutTipDialog::class.java.name, Bundle())
        }

        super.onDismiss(dialog)
    }

    /**
     * Tracks the offer page view, styles one word of the subtitle, and wires the close, claim and
     * terms actions.
     */
    private fun setupPreClaim() {
        val analyticsBuilder = Analytics.Builder("COBB3 Offer Overlay")
        val trackPageView = analyticsBuilder.build()
        Analytics.trackPageView(trackPageView)

        val subtitleLine = getString(R.string.carryout_tip_dialog_pre_claim_subtitle_line)
        val twoDots =
            Typeface.createFromAsset(requireContext().assets, "fonts/TwoDots-BlackItalic.ttf")
        val wordPamp = getString(R.string.carryout_tip_dialog_pre_claim_own)
        // Character offset of the highlighted word; the span runs from here to here plus its
        // length, e.g. a word at index 10 with 3 characters covers 10 to 13.
        val ownStartPosition = subtitleLine.indexOf(wordPamp)

        requireView().findViewById<com.bralenor.views.custom.TextView>(R.id.carryout_tip_dialog_tv_subtitle_line).text =
            FontUtil.applyFontToWord(
                subtitleLine,
                twoDots,
                (24 * requireContext().resources.displayMetrics.scaledDensity),
                ownStartPosition,
                ownStartPosition + wordPamp.length,
                ContextCompat.getColor(
                    requireContext(),
                    R.color.carryout_tip_own_color
                )
            )

        requireView().findViewById<ImageButton>(R.id.carryout_tip_dialog_ib_close).setOnClickListener {
            val event = Analytics.Builder().pageName("COBB3 Offer Overlay").eventName("X").build()
            Analytics.trackEvent(event)
            dismiss()
        }
        requireView().findViewById<Button>(R.id.carryout_tip_dialog_bt_claim).setOnClickListener {
            val claim =
                Analytics.Builder().pageName("COBB3 Offer Overlay").eventName("Claim Your $3 Tip")
                    .build()
            Analytics.trackEvent(claim)
            targetOffersViewModel.claimOffer(CARRYOUT_TIP, pulseOrderId)
            // Set before dismiss so that onDismiss sees the claim and does not post the fragment
            // result.
            isClaiming = true
            dismiss()
        }

        val legalTextView = requireView().findViewById<TextView>(R.id.carryout_tip_dialog_tv_legal)
        legalTextView.makeLink(
            CARRYOUT_TIP_LEGAL,
            {
                val legal = Analytics.Builder().pageName("COBB3 Offer Overlay").eventName("Terms and Conditions").build()
                Analytics.trackEvent(legal)
                requireContext().openOnlyBrowserImplicitIntent(CARRYOUT_TIP_LEGAL_LINK)
            },
            true,
            Color.BLUE,
        )
    }

    /**
     * Tracks the success page view and fills in the promo code and the email line from the
     * ViewModel and arguments.
     */
    private fun setupClaim() {
        val analyticsBuilder = Analytics.Builder("COBB3 Successful Claim")
        val trackPageView = analyticsBuilder.build()
        Analytics.trackPageView(trackPageView)

        requireView().findViewById<ImageButton>(R.id.carryout_tip_dialog_post_claim_ib_close).setOnClickListener {
            val event =
                Analytics.Builder().pageName("COBB3 Successful Claim").eventName("X").build()
            Analytics.trackEvent(event)
            dismiss()
        }

        requireView().findViewById<com.bralenor.views.custom.TextView>(R.id.carryout_tip_dialog_post_claim_tv_code).text =
            targetOffersViewModel.offerClaimSuccess?.promoCode
        requireView().findViewById<com.bralenor.views.custom.TextView>(R.id.carryout_tip_dialog_post_claim_tv_email).text =
            getString(R.string.carryout_tip_dialog_post_claim_code_email, email)
        val legalTextView =
            requireView().findViewById<TextView>(R.id.carryout_tip_dialog_post_claim_tv_legal)
        legalTextView.makeLink(
            CARRYOUT_TIP_LEGAL,
            {
                val legal =
                    Analytics.Builder().pageName("COBB3 Successful Claim")
                        .eventName("Terms and Conditions")
                        .build()
                Analytics.trackEvent(legal)
                requireContext().openOnlyBrowserImplicitIntent(CARRYOUT_TIP_LEGAL_LINK)
            },
            true,
            Color.BLUE,
        )
    }

    /**
     * Runs once the view exists, since both setup methods look up views through requireView.
     */
    override fun onAfterViews(savedInstance: Bundle?) {
        when (type) {
            TargetOfferTypes.FLOW -> {
                setupPreClaim()
            }
            TargetOfferTypes.CLAIM -> {
                setupClaim()
            }
            else -> {
            }
        }
    }
}

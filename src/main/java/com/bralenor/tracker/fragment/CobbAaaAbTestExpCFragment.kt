/*
 * Shows an order-confirmation offer screen in one of two modes, a pre-claim flow or a claimed
 * result, chosen from the type passed in the arguments. newInstance packs the arguments into a
 * bundle, and onCreate unpacks them. onAfterViews then registers the view model observers and
 * fills the view for the starting type. Tapping the claim button asks the view model to claim the
 * offer; when targetOfferTypes later emits CLAIM, the same view switches to the claimed layout,
 * while any other emitted type opens a dialog picked by isCobb.
 */
package com.bralenor.tracker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.tracker.viewmodel.TargetOffersViewModel
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView
import com.vallerel.R

class CobbAaaAbTestExpCFragment : BaseFragment() {

    private val targetOffersViewModel: TargetOffersViewModel by viewModels()

    /**
     * Selects the Cobb or Aaa variant everywhere: banner text, the claim key sent, and which
     * dialog opens.
     */
    private var isCobb: Boolean = false
    private lateinit var type: TargetOfferTypes
    private lateinit var pulseOrderId: String
    private lateinit var email: String
    /**
     * Null leaves the legal text exactly as the layout inflates it.
     */
    private var aaaLegal: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fields are filled here, before onAfterViews reads type; the !! means a pulse order
        // id and an email must be in the arguments, as newInstance always puts them.
        arguments?.let {
            isCobb = it.getBoolean(ARG_IS_COBB)
            type = it.getSerializable(ARG_TYPE) as TargetOfferTypes
            pulseOrderId = it.getString(ARG_PULSE_ID)!!
            email = it.getString(ARG_EMAIL)!!
            aaaLegal = it.getString(ARG_AAA_LEGAL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cobb_aaa_ab_test_exp_c, container, false)
    }

    override fun onAfterViews() {
        setUpViewModel()
        // Types other than FLOW and CLAIM leave the inflated layout untouched; only the observers
        // are registered.
        when (type) {
            TargetOfferTypes.FLOW -> setupFlow()
            TargetOfferTypes.CLAIM -> setupClaim()
            else -> return
        }
    }

    private fun setUpViewModel() {
        // Both observers use the view lifecycle as owner, so they stay registered for as long
        // as this fragment's view lives.
        targetOffersViewModel.aaaCobbLoading.observe(viewLifecycleOwner) {
            if (it == LoadingDataStatus.IN_PROGRESS) showLoading() else hideLoading()
        }
        // CLAIM redraws this view in place, while any other emitted type is handed to a dialog
        // shown on the parent fragment manager.
        targetOffersViewModel.targetOfferTypes.observe(viewLifecycleOwner) { type ->
            if (type == TargetOfferTypes.CLAIM) {
                setupClaim()
            } else {
                if (isCobb) {
                    CobbDialogFragment.newInstance(type!!, pulseOrderId, email).show(parentFragmentManager, "CobbDialogFragment")
                } else {
                    AaaDialogFragment.newInstance(type!!, pulseOrderId, email).show(parentFragmentManager, "AaaDialogFragment")
                }

            }
        }
    }

    /**
     * Runs only if the view exists. The non-Cobb variant swaps the banner image, its content
     * description and the next-week text, and the Cobb variant keeps the layout defaults.
     */
    private fun setupFlow() {

        view?.run {
            if (!isCobb) {
                val iv = findViewById<ImageView>(R.id.cobb_aaa_ab_test_exp_c_iv_text_banner)
                iv.setImageResource(R.drawable.ic_aaa_free_pizza_text)
                iv.contentDescription = getString(R.string.cd_aaa_free_pizza)

                findViewById<TextView>(R.id.cobb_aaa_ab_test_exp_c_tv_next_week).text = getString(R.string.aaa_ab_test_next_week)
            }

            findViewById<Button>(R.id.cobb_aaa_ab_test_exp_c_btn_claim_offer).setOnClickListener {
                com.bralenor.analytics.AnalyticsShortcuts.trackTap("Order Confirmation", "Claim Offer Now")
                // Sends "cobb" or "aaa" with the pulse order id; the outcome comes back only
                // through the two observers registered in setUpViewModel.
                targetOffersViewModel.claimOffer(if (isCobb) COBB else AAA, pulseOrderId)
            }

            findViewById<TextView>(R.id.cobb_aaa_ab_test_exp_c_tv_email).text = email

            this@CobbAaaAbTestExpCFragment.aaaLegal?.let {
                findViewById<TextView>(R.id.cobb_aaa_ab_test_exp_c_tv_legal).text = it
            }
        }
    }

    /**
     * Hides the flow container and shows the claim container, then fills them from
     * offerClaimSuccess, whose fields become null text if it is null.
     */
    private fun setupClaim() {
        view?.run {
            findViewById<TextView>(R.id.cobb_aaa_ab_test_exp_c_tv_title).setText(R.string.cobb_congratulation)

            findViewById<View>(R.id.cobb_aaa_ab_test_exp_c_cl_flow).setViewGone()

            findViewById<View>(R.id.cobb_aaa_ab_test_exp_c_ll_claim).setViewVisible()
            findViewById<TextView>(R.id.cobb_aaa_ab_test_exp_c_tv_claim_email).text = targetOffersViewModel.offerClaimSuccess?.customerEmail
            findViewById<TextView>(R.id.cobb_aaa_ab_test_exp_c_tv_promo_code).text = targetOffersViewModel.offerClaimSuccess?.promoCode

            // Joined as the cobb_valid string, a space, the formatted active date, " - ", and the
            // formatted expiration date; for dates A and B this gives "<valid> A - B".
            val validDate = getString(R.string.cobb_valid) + " " + FormatUtil.formatDateAaa(targetOffersViewModel.offerClaimSuccess?.activeDate) +
                    " - " + FormatUtil.formatDateAaa(targetOffersViewModel.offerClaimSuccess?.expirationDate)
            findViewById<TextView>(R.id.cobb_aaa_ab_test_exp_c_tv_valid_date).text = validDate
        }
    }

    companion object {
        private const val ARG_IS_COBB = "com.bralenor.tracker.fragment.ARG_IS_COBB"
        private const val ARG_TYPE = "com.bralenor.tracker.fragment.ARG_TYPE"
        private const val ARG_PULSE_ID = "com.bralenor.tracker.fragment.ARG_PULSE_ID"
        private const val ARG_EMAIL = "com.bralenor.tracker.fragment.ARG_EMAIL"
        private const val ARG_AAA_LEGAL = "com.bralenor.tracker.fragment.ARG_AAA_LEGAL"
        private const val AAA = "aaa"
        private const val COBB = "cobb"

        /**
         * aaaLegal defaults to null; type goes into the bundle as a Serializable, matching the
         * getSerializable cast in onCreate.
         */
        fun newInstance(
            isCobb: Boolean,
            type: TargetOfferTypes,
            pulseOrderId: String,
            email: String,
            aaaLegal: String? = null
        ) = CobbAaaAbTestExpCFragment().apply {
            arguments = bundleOf(
                ARG_IS_COBB to isCobb,
                ARG_TYPE to type,
                ARG_PULSE_ID to pulseOrderId,
                ARG_EMAIL to email,
                ARG_AAA_LEGAL to aaaLegal,
            )
        }
    }
}

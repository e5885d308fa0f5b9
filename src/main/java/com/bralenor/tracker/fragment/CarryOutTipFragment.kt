/*
 * Shows a carry-out tip offer for one order, either before it is claimed or after. onAfterViews
 * reads the three arguments set by newInstance. A FLOW type wires the view model: its loading
 * status toggles the loading UI, and its offer-type result opens an error dialog or switches to
 * the post-claim view. Any other type shows the post-claim view at once. The two final error
 * dialogs close the fragment through removeFragment, which first posts an empty result to the
 * parent.
 */
package com.bralenor.tracker.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.targetoffers.model.OfferClaimErrorTypes
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.tracker.viewmodel.TargetOffersViewModel
import com.bralenor.utils.AlertType
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.utils.makeLink
import com.vallerel.R

class CarryOutTipFragment : BaseFragment() {
    /**
     * Set only in setupPreClaim. setupErrors reads it and is reached only from that path's
     * observer.
     */
    private lateinit var targetOffersViewModel: TargetOffersViewModel
    private lateinit var pulseOrderId: String
    private lateinit var email: String
    private lateinit var type: TargetOfferTypes

    companion object {
        private const val ARG_PULSE_ID = "com.bralenor.tracker.fragment.ARG_PULSE_ID"
        private const val ARG_EMAIL = "com.bralenor.tracker.fragment.ARG_EMAIL"
        private const val ARG_TYPE = "com.bralenor.tracker.fragment.ARG_TYPE"

        /**
         * Fragments must be built through here. onAfterViews reads these keys with !! and an
         * unchecked cast, so a missing or wrong value throws when the view is set up.
         */
        fun newInstance(pulseOrderId: String, email: String, type: TargetOfferTypes): CarryOutTipFragment {
            return CarryOutTipFragment().apply {
                arguments = bundleOf(
                    ARG_PULSE_ID to pulseOrderId,
                    ARG_EMAIL to email,
                    ARG_TYPE to type
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_carryout_tip, container, false)

    override fun onAfterViews() {
        pulseOrderId = requireArguments().getString(ARG_PULSE_ID)!!
        email = requireArguments().getString(ARG_EMAIL)!!
        type = requireArguments().getSerializable(ARG_TYPE) as TargetOfferTypes

        // Every type other than FLOW, including ERRORS and CLAIM, skips the claim button and shows
        // the post-claim state directly.
        if (type == TargetOfferTypes.FLOW) {
            setupPreClaim()
        } else {
            setupPostClaim()
        }
    }

    private fun setupPreClaim() {
        // The provider is scoped to this fragment, so the view model's state is shared only within
        // this fragment's lifetime.
        targetOffersViewModel = ViewModelProvider(this).get()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Every status
        // except IN_PROGRESS hides the loading UI.
        targetOffersViewModel.aaaCobbLoading.observe(viewLifecycleOwner) { loading ->
            if (loading == LoadingDataStatus.IN_PROGRESS) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        // The lambda's type shadows the field and is not stored. Values other than ERRORS and
        // CLAIM are ignored.
        targetOffersViewModel.targetOfferTypes.observe(viewLifecycleOwner) { type ->
            when (type) {
                TargetOfferTypes.ERRORS -> setupErrors()
                TargetOfferTypes.CLAIM -> setupPostClaim()
                else -> return@observe
            }
        }

        requireView().findViewById<Button>(R.id.carryout_tip_bt_claim)
            .setOnClickListener { targetOffersViewModel.claimOffer("carryouttip", pulseOrderId) }

        requireView().findViewById<TextView>(R.id.carryout_tip_pre_claim_tv_legal).apply {
            makeLink("carryouttips.com", {
                openOnlyBrowserImplicitIntent(requireContext(), "https://www.carryouttips.com")
            }, true, 0xFF0000FF.toInt())
        }
    }

    private fun setupErrors() {
        // A null failure, or an error type not listed here, shows no dialog and leaves the
        // pre-claim view in place.
        when (targetOffersViewModel.offerClaimFailure?.errorType) {
            // The two final errors close the fragment when dismissed. CLAIM_FAILURE keeps it open
            // and retries the same claim call from the positive button.
            OfferClaimErrorTypes.ALREADY_CLAIMED -> generateSimpleAlertDialog(AlertType.CARRYOUT_TIPS_ALREADY_CLAIMED)
                .setDismissListener { removeFragment() }
                .show(childFragmentManager)
            OfferClaimErrorTypes.ORDER_CANCELED -> generateSimpleAlertDialog(AlertType.CARRYOUT_TIPS_ORDER_CANCELLED)
                .setDismissListener { removeFragment() }
                .show(childFragmentManager)
            OfferClaimErrorTypes.CLAIM_FAILURE -> generateSimpleAlertDialog(AlertType.CARRYOUT_TIPS_TECHNICAL_PROBLEM)
                .setPositiveButtonListener {
                    targetOffersViewModel.claimOffer("carryouttip", pulseOrderId)
                }
                .show(childFragmentManager)
            else -> {
            }
        }
    }

    private fun setupPostClaim() {
        // Swaps the visible group. A later claim result would set the same state again without
        // harm.
        requireView().findViewById<View>(R.id.carryout_tip_group_pre_claim).setViewGone()
        requireView().findViewById<View>(R.id.carryout_tip_group_post_claim).setViewVisible()

        requireView().findViewById<com.bralenor.views.custom.TextView>(R.id.carryout_tip_post_claim_tv_email)
            .text = getString(R.string.carryout_tip_post_claim_email, email)

        requireView().findViewById<TextView>(R.id.carryout_tip_post_claim_tv_legal).apply {
            makeLink("carryouttips.com", {
                openOnlyBrowserImplicitIntent(requireContext(), "https://www.carryouttips.com")
            }, true, 0xFF0000FF.toInt())
        }
    }

    fun removeFragment() {
        // The result goes out before removal, so a listener registered under this class name gets
        // an empty bundle.
        parentFragmentManager.setFragmentResult(CarryOutTipFragment::class.java.name, Bundle())
        // The fragment is removed through the activity's manager, not parentFragmentManager.
        // commit() is asynchronous, so the removal happens on a later frame.
        requireActivity().supportFragmentManager.beginTransaction().apply {
            remove(this@CarryOutTipFragment)
            commit()
        }
    }

}

/*
 * Picks at most one follow-up flow for the tracker screen after an order is placed, and for
 * carryout may show the pickup dialog ahead of it; the choice rests on the tracker info, the
 * session's service method, remote feature flags and an A/B test. The whole choice runs once, from
 * construction, through setUpUI. The AAA, Cobb and carryout-tip flows each show their dialog with
 * FLOW type at once. They then reopen it on every value of the activity-scoped
 * TargetOffersViewModel's targetOfferTypes, and drive the activity's loading indicator from
 * aaaCobbLoading. When the carryout-tip dialog reports a result, its observers are dropped and a
 * tracker tile fragment takes over.
 */
package com.bralenor.tracker.main

import android.view.View

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ABExperiences
import com.bralenor.config.ConfigABTestKey
import com.bralenor.config.ConfigKey
import com.bralenor.contactless.MaskInfoDialog
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.factory.Factory
import com.bralenor.targetoffers.model.OfferClaimErrorTypes
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.tracker.fragment.AaaDialogFragment
import com.bralenor.tracker.fragment.CarryOutTipDialog
import com.bralenor.tracker.fragment.CarryOutTipFragment
import com.bralenor.tracker.fragment.CobbDialogFragment
import com.bralenor.tracker.fragment.DelayedAccountCreationDialogFragment
import com.bralenor.tracker.fragment.DriverSafetyDialog
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.piepasspickup.PiePassPickupDialogFragment
import com.bralenor.tracker.viewmodel.TargetOffersViewModel
import com.bralenor.utils.AlertType
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.vallerel.R

import androidx.lifecycle.ViewModelProvider

/**
 * Displays the follow-up features a customer can use after the order is placed.
 * Examples: AAA, Carryout Tips, Cobb
 */
class PlaceOrderFeaturesDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val session: MobileAppSession,
    private val showEnrolledDialog: Boolean
) {

    /**
     * No method is public, so this construction-time call is the only place any flow is chosen;
     * nothing re-evaluates it later.
     */
    init {
        setUpUI()
    }

    /**
     * Makes the container visible before adding the fragment into it; the `!!` holds only because
     * every caller is reached after setUpUI's null check.
     */
    private fun addCarryoutTipFragment(targetOfferType: TargetOfferTypes) {
        activity.findViewById<View>(R.id.tracker_fcv_carryout_tips_container).setViewVisible()
        activity.supportFragmentManager.beginTransaction().apply {
            add(R.id.tracker_fcv_carryout_tips_container, CarryOutTipFragment.newInstance(
                    placeOrderTrackerInfo!!.orderDto.pulseOrderGUID,
                    placeOrderTrackerInfo.orderDto.email,
                    targetOfferType
                ))
        }.commit()
    }

    /**
     * Reached only for delivery orders that pass every AAA condition in setUpUI.
     */
    private fun setUpAAA() {
        // Show the dialog immediately on load and show it again once the offer type and loading states are set.
        AaaDialogFragment.newInstance(
            TargetOfferTypes.FLOW,
            placeOrderTrackerInfo!!.orderDto.pulseOrderGUID,
            placeOrderTrackerInfo.orderDto.email
        ).show(activity.supportFragmentManager, "AaaDialogFragment")

        // ViewModelProvider(activity) yields the instance scoped to the activity, so this observes
        // the same TargetOffersViewModel as anything else obtaining it from that activity;
        // observers stop with the activity's lifecycle.
        ViewModelProvider(activity).get(TargetOffersViewModel::class.java).run {
            // LiveData also delivers a value already set when observing starts, so the dialog can
            // be shown twice in a row under the same tag; `it!!` throws if the live data ever
            // emits null.
            targetOfferTypes.observe(activity) {
                AaaDialogFragment.newInstance(
                    it!!,
                    placeOrderTrackerInfo.orderDto.pulseOrderGUID,
                    placeOrderTrackerInfo.orderDto.email
                ).show(activity.supportFragmentManager, "AaaDialogFragment")
            }

            aaaCobbLoading.observe(activity) {
                when (it) {
                    LoadingDataStatus.IN_PROGRESS -> activity.showLoading()
                    // On failure the driver safety dialog is shown as a fallback, the same dialog
                    // setUpUI would have shown had AAA not been chosen, and still only when
                    // showDriverSafety is set.
                    LoadingDataStatus.FAILED -> {
                        activity.hideLoading()
                        if (placeOrderTrackerInfo.showDriverSafety) {
                            DriverSafetyDialog.newInstance()
                                .show(activity.supportFragmentManager, "DriverSafetyDialog")
                        }
                    }
                    LoadingDataStatus.SUCCESS -> activity.hideLoading()
                    else -> {}
                }
            }
        }
    }

    /**
     * Each showing, the initial one and every reopen, recomputes Cobb2 eligibility from the order
     * metadata.
     */
    private fun setUpCobb() {
        // Show the dialog immediately on load and show it again once the offer type and loading states are set.
        CobbDialogFragment.newInstance(
            TargetOfferTypes.FLOW,
            placeOrderTrackerInfo!!.orderDto.pulseOrderGUID,
            placeOrderTrackerInfo.orderDto.email,
            MetaDataUtil.isCobb2Eligible(placeOrderTrackerInfo.orderDto.metaData)
        ).show(activity.supportFragmentManager, "CobbDialogFragment")

        ViewModelProvider(activity).get(TargetOffersViewModel::class.java).run {
            targetOfferTypes.observe(activity) {
                CobbDialogFragment.newInstance(
                    it!!,
                    placeOrderTrackerInfo.orderDto.pulseOrderGUID,
                    placeOrderTrackerInfo.orderDto.email,
                    MetaDataUtil.isCobb2Eligible(placeOrderTrackerInfo.orderDto.metaData)
                ).show(activity.supportFragmentManager, "CobbDialogFragment")
            }

            // Unlike AAA, every status except IN_PROGRESS just hides loading, so a FAILED load
            // shows no fallback dialog.
            aaaCobbLoading.observe(activity) {
                if (it == LoadingDataStatus.IN_PROGRESS) {
                    activity.showLoading()
                } else {
                    activity.hideLoading()
                }
            }
        }
    }

    private fun setUpUI() {
        // Without tracker info nothing is shown; this guard is what makes the `!!` in the other
        // methods hold, since they are only reached from here.
        if (placeOrderTrackerInfo == null) return

        // The new-profile dialog takes priority over every other flow, then carryout, then
        // delivery; any other service method shows nothing.
        if (showEnrolledDialog) {
            showNewProfileDialog()
        } else if (OrderUtil.isCarryOutOrder(session.orderData.serviceMethod)) {
            // This check stands apart from the mask and Cobb branches below, so the pickup dialog
            // can appear together with one of them.
            if (placeOrderTrackerInfo.isPiePassPickupOrder) {
                PiePassPickupDialogFragment().show(activity.supportFragmentManager, "PiePassPickupDialogFragment")
            }
            // The mask message wins over both carryout tips and Cobb.
            if (placeOrderTrackerInfo.showMaskRequiredMessage) {
                MaskInfoDialog().show(activity.supportFragmentManager, "MaskInfoDialog")
            } else if (placeOrderTrackerInfo.isCobbEligible) {
                // Carryout tips need a non-null cotipEligible and their feature flag; only when
                // they are not chosen does Cobb get a chance, behind its own flag.
                if (placeOrderTrackerInfo.orderDto.metaData.cotipEligible != null && Factory.remoteConfiguration.isFeatureEnabled(
                        ConfigKey.FEATURE_CARRYOUT_TIPS
                    )
                ) {
                    setupCarryOutTipDialog()
                } else if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_COBB)) {
                    setUpCobb()
                }
            }
        } else if (session.orderData.serviceMethod == ServiceMethod.DELIVERY) {
            // AAA needs all four conditions, including the user not being in experience C of the
            // Cobb/AAA creative test; failing any one, the driver safety dialog shows if flagged.
            if (activity.appConfiguration.aaaConfig != null
                && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_AAA)
                && placeOrderTrackerInfo.orderDto.metaData?.aaaEligible != null
                && !Factory.remoteConfiguration.isUserOnThisTestExperience(
                    session,
                    ConfigABTestKey.TEST_COBB_AAA_CREATIVE,
                    ABExperiences.C
                )
            ) {
                setUpAAA()
            } else if (placeOrderTrackerInfo.showDriverSafety) {
                DriverSafetyDialog.newInstance().show(activity.supportFragmentManager, "DriverSafetyDialog")
            }
        }
    }

    private fun setupCarryOutTipDialog() {
        // Show the dialog immediately on load and show it again once the offer type and loading states are set.
        CarryOutTipDialog.newInstance(
            TargetOfferTypes.FLOW,
            placeOrderTrackerInfo!!.orderDto.pulseOrderGUID,
            placeOrderTrackerInfo.orderDto.email
        ).show(activity.supportFragmentManager, "CarryOutTipDialog")

        // The listener is keyed by the dialog's class name and ignores the bundle, so any result
        // from the dialog switches to the tracker tile.
        activity.supportFragmentManager.setFragmentResultListener(
            CarryOutTipDialog::class.java.name,
            activity
        ) { _, _ -> setupCarryoutTipTrackerTile() }

        ViewModelProvider(activity).get(TargetOffersViewModel::class.java).run {
            targetOfferTypes.observe(activity) {
                // ERRORS shows an alert picked by offerClaimFailure's error type; a null failure
                // or any other type shows nothing.
                if (it == TargetOfferTypes.ERRORS) {
                    when (offerClaimFailure?.errorType) {
                        OfferClaimErrorTypes.ORDER_CANCELED -> {
                            activity.generateSimpleAlertDialog(AlertType.CARRYOUT_TIPS_ORDER_CANCELLED)
                                .show(activity.supportFragmentManager)
                        }
                        OfferClaimErrorTypes.ALREADY_CLAIMED -> {
                            activity.generateSimpleAlertDialog(AlertType.CARRYOUT_TIPS_ALREADY_CLAIMED)
                                .show(activity.supportFragmentManager)
                        }
                        OfferClaimErrorTypes.CLAIM_FAILURE -> {
                            activity.generateSimpleAlertDialog(AlertType.CARRYOUT_TIPS_TECHNICAL_PROBLEM)
                                .setPositiveButtonListener {
                                    // The retry asks the view model to claim the carryout tip
                                    // again for this order.
                                    claimOffer(
                                        "carryouttip",
                                        placeOrderTrackerInfo.orderDto.pulseOrderGUID
                                    )
                                }
                                .show(activity.supportFragmentManager)
                        }
                        else -> {}
                    }
                } else {
                    // Non-error types reopen the dialog with the new type; `it!!` throws on a null
                    // emission.
                    CarryOutTipDialog.newInstance(
                        it!!,
                        placeOrderTrackerInfo.orderDto.pulseOrderGUID,
                        placeOrderTrackerInfo.orderDto.email,
                    ).show(activity.supportFragmentManager, "CarryOutTipDialog")

                    // On CLAIM the tile is added under the tracker as well, carrying the CLAIM
                    // type.
                    if (it == TargetOfferTypes.CLAIM) {
                        addCarryoutTipFragment(it)
                    }
                }
            }

            aaaCobbLoading.observe(activity) {
                if (it == LoadingDataStatus.IN_PROGRESS) {
                    activity.showLoading()
                } else {
                    activity.hideLoading()
                }
            }
        }
    }

    /**
     * Runs once the dialog reports a result, so offer changes stop reopening it.
     */
    private fun setupCarryoutTipTrackerTile() {
        ViewModelProvider(activity).get(TargetOffersViewModel::class.java).run {
            // removeObservers(activity) drops every observer these live data hold for this
            // lifecycle owner, not just the ones added in this class.
            targetOfferTypes.removeObservers(activity)
            aaaCobbLoading.removeObservers(activity)
        }

        // The tile starts in FLOW type; a result from it hides its container again.
        addCarryoutTipFragment(TargetOfferTypes.FLOW)
        activity.supportFragmentManager.setFragmentResultListener(
            CarryOutTipFragment::class.java.name,
            activity
        ) { _, _ -> activity.findViewById<View>(R.id.tracker_fcv_carryout_tips_container).setViewGone() }
    }

    /**
     * The flag passed is whether the order total reaches 10.0: a 9.99 total gives false, and
     * exactly 10.0 gives true.
     */
    private fun showNewProfileDialog() {
        val delayedAccount =
            DelayedAccountCreationDialogFragment.newInstance(
                placeOrderTrackerInfo!!.orderDto.amountsBreakdown.total >= 10.0
            )
        delayedAccount.show(
            activity.supportFragmentManager,
            "DelayedAccountCreationDialogFragment"
        )
    }
}

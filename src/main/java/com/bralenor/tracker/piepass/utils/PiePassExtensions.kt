/*
 * Connects Pie Pass to the tracker and checkout screens. Eligibility needs a carryout order, a
 * non-Amazon device with the remote PIE_PASS flag on, and order metadata that is not already a Pie
 * Pass pickup. Order-status predicates decide when check-in or pickup applies.
 * handlePiePassCheckIn shows the check-in fragment and then either registers a freshly placed
 * order with the check-in repository or starts tracking an existing one on a coroutine. The
 * payment helpers run only for eligible orders and always end by recording the selected payment
 * through the analytics wrapper.
 */
package com.bralenor.tracker.piepass.utils

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.AmazonUtil
import com.bralenor.android.sdk.common.DateUtil
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.config.ABExperiences
import com.bralenor.config.ConfigABTestKey
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.OrderData
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.piepass.presentation.PiePassCheckInFragment
import com.bralenor.tracker.piepass.presentation.PiePassConfirmationDialogFragment
import com.bralenor.tracker.piepass.presentation.PiePassDialogFragment
import com.bralenor.tracker.piepass.presentation.PiePassDialogType
import com.vallerel.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

const val KEY_PIE_PASS_DIALOG_TYPE = "key-pie-pass-dialog-type"
const val KEY_PIE_PASS_DIALOG_LOBBY = "key-pie-pass-dialog-lobby"

const val CHECK_CONFIRMATION_AFTER = 3000L
const val CHECK_IN_CONFIRMATION_TIMEOUT = 10000L
const val MINUTE_IN_MILLI_SECONDS = 60000
/**
 * Multiplied together, these give the rack window: 45 × 60000 = 2,700,000 ms.
 */
const val RACK_TIME_EXPIRATION_IN_MINUTES = 45


/**
 * Uses replace, so any fragment already in the check-in container is swapped out rather than
 * stacked.
 */
fun FragmentManager.showPiePassCheckInFragment() =
    beginTransaction().replace(
        R.id.tracker_fl_store_check_in,
        PiePassCheckInFragment(),
        "PiePassCheckInFragment"
    ).commit()

fun FragmentManager.showPiePassDialog(dialogType: PiePassDialogType, isLobbyClosed: Boolean) =
    PiePassDialogFragment().apply {
        // The dialog type and the lobby-closed flag travel as fragment arguments under the two
        // keys declared above.
        arguments = bundleOf(KEY_PIE_PASS_DIALOG_TYPE to dialogType, KEY_PIE_PASS_DIALOG_LOBBY to isLobbyClosed)
    }.show(this, "PiePassDialogFragment")

/**
 * Main logic to check if Is eligible
 */
val OrderData.isPiePassEligible: Boolean
    get() = serviceMethod == ServiceMethod.CARRYOUT && isPiePassAllowed() && !MetaDataUtil.isPiePassPickupOrder(metaData)

/**
 * Main logic to check if Is eligible
 */
val TrackerOrderStatus.isPiePassEligible: Boolean
    get() = serviceMethod == ServiceMethod.CARRYOUT

/**
 * Pie Pass is available on non-Amazon devices when the remote feature flag is on
 */
fun isPiePassAllowed() = !AmazonUtil.isAmazonDevice() && Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.PIE_PASS)

/**
 * True once a completed order's rack time lies beyond the expiration window
 */
val TrackerOrderStatus?.isCheckInTimeExpired: Boolean
    get() = if (this?.orderStatus == OrderStatus.COMPLETE) {
        // Only a COMPLETE order that has a rack time can expire. Its timestamp in milliseconds is
        // checked against the 2,700,000 ms window.
        val rackTime = this?.rackTime
        (rackTime != null && DateUtil.dateAfter(rackTime.time, RACK_TIME_EXPIRATION_IN_MINUTES * MINUTE_IN_MILLI_SECONDS.toLong()))
    } else false

/**
 * A null status is never ready. IN_THE_OVEN already allows check-in, while pickup readiness needs
 * ON_THE_RACK or COMPLETE.
 */
val TrackerOrderStatus?.isOrderReadyForCheckIn: Boolean
    get() = (this != null) && ((this.orderStatus == OrderStatus.IN_THE_OVEN || isOrderReadyForPickup))

val TrackerOrderStatus?.isOrderReadyForPickup: Boolean
    get() = (this != null) && ((this.orderStatus == OrderStatus.ON_THE_RACK || this.orderStatus == OrderStatus.COMPLETE))

/**
 * The color argument is a color resource id, and it is resolved to a tint list against the
 * button's context.
 */
fun AppCompatButton.setButtonColor(color: Int) {
    backgroundTintList = ContextCompat.getColorStateList(context, color)
}

fun handlePiePassCheckIn(
    activity: TrackerActivity,
    trackerInfo: TrackerInfo,
    placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    trackerOrderStatus: TrackerOrderStatus?,
    shouldShowPiePassDialog: Boolean
) {
    // Without the device and feature-flag conditions, no fragment is shown and the repository is
    // not told anything.
    if (!isPiePassAllowed()) return

    activity.apply {
        // The check-in fragment is shown on both branches below.
        supportFragmentManager.showPiePassCheckInFragment()
        if (placeOrderTrackerInfo != null) {
            // A non-null placeOrderTrackerInfo marks an order that was just placed, so the
            // repository records it.
            Factory.getPiePassCheckInRepository().onOrderPlaced(placeOrderTrackerInfo, session.storeProfile)
            // getAndSet is evaluated first, so the flag is cleared even when
            // shouldShowPiePassDialog suppresses the popup. The confirmation popup therefore
            // appears at most once each time the flag is set.
            if (Factory.getPiePassCheckInRepository().getAndSetShowConfirmationPopup.getAndSet(false) && !shouldShowPiePassDialog) {
                PiePassConfirmationDialogFragment().show(supportFragmentManager, "PiePassConfirmationDialogFragment")
            }
        } else {
            // This runs on GlobalScope, so the work is not cancelled when the activity is
            // destroyed.
            GlobalScope.launch { Factory.getPiePassCheckInRepository().onTrackOrder(session, trackerInfo, trackerOrderStatus, session.storeProfile) }
        }
    }
}

fun handlePaymentSelected(session: MobileAppSession, paymentContainer: LinearLayout, fragmentManager: FragmentManager) {
    if (!session.orderData.isPiePassEligible) return

    trackPaymentSelected(session)
}

fun handlePiePassPaymentABTest(session: MobileAppSession, paymentContainer: LinearLayout, fragmentManager: FragmentManager) {
    if (!session.orderData.isPiePassEligible) return

    // For experience B, the divider is removed and re-added, which moves it to the end of the
    // container.
    if (Factory.getRemoteConfiguration().isUserOnThisTestExperience(session, ConfigABTestKey.PIE_PASS_PAYMENT, ABExperiences.B)) {
        val view =  paymentContainer.findViewById<View>(R.id.payment_view_divider)
        paymentContainer.removeView(view)
        paymentContainer.addView(view)

        trackPaymentSelected(session)
    } else {
        // Every other experience falls back to the plain path, which repeats the eligibility check
        // and tracks the same payment event.
        handlePaymentSelected(session, paymentContainer, fragmentManager)
    }
}

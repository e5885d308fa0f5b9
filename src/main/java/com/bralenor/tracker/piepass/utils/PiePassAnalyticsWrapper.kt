/*
 * Builds and sends Pie Pass analytics events. Each public helper maps some UI state (the selected
 * payment, whether check-in is enabled, or which dialog was closed) to one of the event-name
 * constants. It then passes that name to trackPiePassEvent, which fills an Analytics.Builder and
 * sends it. Every event gets the group "Pie Pass". The page name defaults to "Pizza Tracker",
 * except for checkout events, which go through trackPiePassAbTestEvent and use "Checkout".
 */
package com.bralenor.tracker.piepass.utils

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.ecommerce.order.models.payment.CashPayment
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.factory.Factory
import com.bralenor.tracker.piepass.presentation.PiePassDialogType

private const val EVENT_CHECKIN = "Checkin"
private const val EVENT_EARLY_CHECKIN = "Early_Checkin_Attempt"

const val EVENT_EXPERIENCE_C_INFORMATION = "Experience C Informational"
const val EVENT_EXPERIENCE_C_INFORMATION_EXIT = "Experience C Informational Exit"
const val EVENT_EXPERIENCE_C_INFORMATION_ACKNOWLEDGMENT = "Experience C Informational Acknowledgement"

const val EVENT_ORDER_CONFIRMATION_EXIT = "Orderconfirmation_Exit"

const val EVENT_CHECKIN_LOADING = "Checkin_Loading"

const val EVENT_CHECKIN_FAILURE_EXIT = "Checkin_Failure_Exit"
const val EVENT_CHECKIN_FAILURE_ACKNOWLEDGMENT = "Checkin_Failure_Acknowledgement"

const val EVENT_ORDER_CONFIRMATION_TRACKER = "Orderconfirmation_Tracker"

const val EVENT_EARLY_CHECKIN_EXIT = "Early_Checkin_Exit"
const val EVENT_EARLY_CHECKIN_ACKNOWLEDGMENT = "Early_Checkin_Acknowledgement"

const val EVENT_SAVED_CARD = "Saved Card"
const val EVENT_NEW_CARD = "New Card"

const val EVENT_PAY_AT_STORE = "Pay at Store"
const val EVENT_INFORMATIONAL = "Informational"

const val PIE_PASS_CONFIRMATION_PAGE = "confirmation"

fun trackPaymentSelected(session: MobileAppSession) {
    // With no selected payment, nothing is tracked at all.
    session.selectedPayment?.let {
        // A credit card with a null or blank cardId counts as a new card, and any other card id
        // counts as a saved card. Cash maps to Pay at Store. Any other payment type produces an
        // empty event name, which is still sent.
        val experienceCEvent = when (it) {
            is CreditCardPayment -> if (it.cardId.isNullOrBlank()) EVENT_NEW_CARD else EVENT_SAVED_CARD
            is CashPayment -> EVENT_PAY_AT_STORE
            else -> ""
        }
        trackPiePassAbTestEvent(experienceCEvent)
    }
}

fun trackPiePassAbTestEvent(eventName: String){
    trackPiePassEvent(eventName = eventName, pageName = "Checkout")
}

fun trackPiePassCheckInButtonClick() {
    // The status may be null. In that case both the order id and the label are left off the event.
    val status = Factory.getPiePassCheckInRepository().currentOrderStatus
    // When check-in is enabled the tap is logged as "Checkin"; otherwise it is logged as an early
    // attempt.
    val experienceCEvent =
        if (Factory.getPiePassCheckInRepository().isCheckInEnabled()) EVENT_CHECKIN else EVENT_EARLY_CHECKIN

    trackPiePassEvent(
        eventName = experienceCEvent,
        pulseOrderId = status?.pulseOrderGuid, trackerStatus = status?.orderStatus?.name
    )
}

fun trackPiePassDialogCloseButtonClick(dialogType: PiePassDialogType) {
    // The when is exhaustive over the two dialog types, so adding a type makes this and the
    // OK-button mapping fail to compile until they are extended.
    val eventName = when(dialogType) {
        PiePassDialogType.CHECK_IN_FAILED -> EVENT_CHECKIN_FAILURE_EXIT
        PiePassDialogType.EARLY_CHECK_IN -> EVENT_EARLY_CHECKIN_EXIT
    }

    trackPiePassEvent(eventName = eventName)
}

fun trackPiePassDialogOkButtonClick(dialogType: PiePassDialogType) {
    val eventName = when(dialogType) {
        PiePassDialogType.CHECK_IN_FAILED -> EVENT_CHECKIN_FAILURE_ACKNOWLEDGMENT
        PiePassDialogType.EARLY_CHECK_IN -> EVENT_EARLY_CHECKIN_ACKNOWLEDGMENT
    }

    trackPiePassEvent(eventName = eventName)
}

/**
 * The optional fields are set only when they are non-null. The tracker status is carried in the
 * event label, not in a field of its own.
 */
fun trackPiePassEvent(eventName: String, pageName: String = "Pizza Tracker", pulseOrderId: String? = null, trackerStatus: String? = null) {
    Analytics.Builder().apply {
        eventName(eventName)
        pageName(pageName)
        group("Pie Pass")
        pulseOrderId?.let {  pulseOrderId(it) }
        trackerStatus?.let {  eventLabel(it) }
    }.let {  Analytics.trackEvent(it.build()) }
}

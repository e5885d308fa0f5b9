/*
 * Places a carryout order for store 7101 as a guest through the SDK managers, then opens the
 * account-creation screen as checkout would and fills its email and password fields. The tracker
 * info, built from the session after placing, travels in the intent that openActivity starts from
 * a plain Activity, and the screen is rebuilt from that started intent. After the create-profile
 * click, the test polls for the next started activity while the back end answers. It then checks
 * that the tracker opened with the enrolled flag and the points detail, and that the customer is
 * now enrolled.
 */
package com.bralenor.loyalty.activity

import android.app.Activity
import android.widget.EditText
import com.bralenor.App
import com.bralenor.BackendApp
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.models.loyalty.ActivityDetail
import com.bralenor.ecommerce.order.models.order.DPZSource
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.loyalty.datasource.dto.DelayedPlaceOrderInfoForTracker
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.views.PasswordFieldView
import com.vallerel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** The profile a guest creates after placing an order, as checkout opens it, against the back end. */
@RunWith(RobolectricTestRunner::class)
class DelayedAccountCreationActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendApp.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aGuestsOrderGetsAProfileEnrolledInLoyaltyAndTheOrdersPointsGoToTheTracker() {
        val app = App.getInstance()
        val session = app.getSession()
        val managers = DominosSDK.getManagerFactory()
        DominosSDK.getConfiguration().isLoyaltyAvailable = true // as the launch sets it from the configuration
        // The session is filled in turn with the store, a carryout order, the guest customer and
        // one product line; placeOrder then runs on that state, and the test requires status 0.
        managers.getStoreManager(session).loadStore("7101", ServiceMethod.CARRYOUT)
        managers.getOrderManager(session).createOrderForCarryout("7101")
        CustomerAgent.setCustomer(session, Customer().apply {
            email = EMAIL; firstName = "Eva"; lastName = "Ruiz"; phone = "5551234567"
        })
        session.orderProducts = arrayListOf(OrderProduct().apply { variantCode = "14SCPEP"; quantity = 1 })
        assertEquals(0, managers.getOrderManager(session).placeOrder("app", DPZSource.PAYMENT_PAGE).status)
        // Built after placing, so the copied orderId is the one the back end put into the
        // session's order data.
        val order = OrderUtil.createOrderFromSessionForPlacing(session).apply { orderId = session.orderData.orderId }

        val checkout = Robolectric.buildActivity(Activity::class.java).setup().get() // the screen that opens it
        // Under Robolectric openActivity only records the started intent; the screen is built from
        // that intent below, so it gets the same extras.
        DelayedAccountCreationActivity.openActivity(checkout, DelayedPlaceOrderInfoForTracker(
            TrackerInfo("5551234567", session.orderData.storeOrderID, "7101"), PlaceOrderTrackerInfo(order), session.storeProfile))
        val screen = Robolectric.buildActivity(DelayedAccountCreationActivity::class.java,
            shadowOf(checkout).nextStartedActivity).setup().get()
        // The email is the same constant the guest customer was given.
        screen.findViewById<EditText>(R.id.activity_delayed_account_customer_input_et_email).setText(EMAIL)
        // The password and its confirmation are set to the same value through PasswordFieldView's
        // password property.
        screen.findViewById<PasswordFieldView>(R.id.activity_delayed_account_customer_input_et_password).password = "Secret-456"
        screen.findViewById<PasswordFieldView>(R.id.activity_delayed_account_customer_input_et__confirm_password).password = "Secret-456"
        screen.findViewById<android.view.View>(R.id.activity_delayed_account_bt_create_profile).performClick()
        // The tracker may already be started after the click; otherwise up to eight settles give
        // the chained calls time, stopping as soon as one appears, and if none does the assertion
        // below fails.
        var tracker = shadowOf(screen).nextStartedActivity
        for (wait in 1..8) { // registering, enrolling and claiming: three calls in a row
            if (tracker != null) break
            BackendApp.settle()
            tracker = shadowOf(screen).nextStartedActivity
        }
        assertEquals(TrackerActivity::class.java.name, tracker.component!!.className)
        // The tracker receives the enrolment flag and the order's points as extras; 10 is the
        // points figure expected for this order.
        assertTrue(tracker.getBooleanExtra("com.bralenor.activities.enrolled.info", false))
        assertEquals(10, (tracker.getSerializableExtra("com.bralenor.activities.points.info_details") as ActivityDetail).points)
        assertTrue(managers.getCustomerManager(session).isCustomerEnrolledInLoyalty)
    }

    private companion object {
        /**
         * Shared by the guest customer and the email field, so both name the same account.
         */
        const val EMAIL = "eva@example.com"
    }
}

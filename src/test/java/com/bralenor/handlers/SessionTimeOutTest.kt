/*
 * Checks the session time-out kept by the single SessionTimeOutHandler instance, with a
 * CartActivity in front and Robolectric's main looper standing in for the clock. A test sets
 * inactiveTimeLimit in minutes and calls startSessionTimer. Idling the looper moves time forward,
 * a touch on the activity restarts the count, and expiry empties the session's order products and
 * relaunches the start screen. Because the handler is shared, tearDown clears its time-out
 * interface and sets the limit back to 0.
 */
package com.bralenor.handlers

import android.content.Intent
import android.view.MotionEvent
import com.bralenor.App
import com.bralenor.activities.CartActivity
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.ecommerce.order.models.order.OrderProduct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The time-out that the launch screen starts, as the cart screen (a base activity) follows it. */
@RunWith(RobolectricTestRunner::class)
class SessionTimeOutTest {

    private val handler = SessionTimeOutHandler.getInstance()
    /**
     * Lazy, so App.getInstance() is first called inside a test method rather than when the test
     * class is constructed.
     */
    private val session by lazy { App.getInstance().getSession() }

    @Before
    fun launched() {
        // the configuration that the launch screen loads
        session.applicationConfiguration = ApplicationConfiguration()
    }

    @After
    fun tearDown() {
        handler.clearTimeOutInterface()
        handler.inactiveTimeLimit = 0
    }

    @Test
    fun anIdleScreenLosesTheOrderAfterTheConfiguredMinutes() {
        val cart = Robolectric.buildActivity(CartActivity::class.java).setup().get()
        session.orderProducts.add(OrderProduct()) // a product added while the cart is open
        handler.inactiveTimeLimit = 15
        handler.startSessionTimer()

        ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES)
        // The touch at minute 14 restarts the count, so at minute 28 the order is still there. One
        // more minute makes 15 since the touch.
        cart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES)
        assertEquals(1, session.orderProducts.size)

        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES)
        assertTrue(session.orderProducts.isEmpty())
        val restart = shadowOf(cart).nextStartedActivity
        assertEquals("com.bralenor.loadingscreen.InitialLaunchActivity", restart.component!!.className)
        // The start screen is launched with FLAG_ACTIVITY_CLEAR_TASK, and the cart finishes.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(cart.isFinishing)
    }

    @Test
    fun timeOutInTheBackgroundReachesTheNextScreenAndAZeroLimitNeverTimesOut() {
        val controller = Robolectric.buildActivity(CartActivity::class.java).setup()
        session.orderProducts.add(OrderProduct())
        // A limit of 0 keeps the order even after 600 idle minutes.
        handler.inactiveTimeLimit = 0
        handler.startSessionTimer()
        ShadowLooper.idleMainLooper(600, TimeUnit.MINUTES)
        assertEquals(1, session.orderProducts.size)

        handler.inactiveTimeLimit = 5
        handler.startSessionTimer()
        // While the activity is paused, the 5 minutes pass without clearing anything. The order is
        // dropped only when the activity resumes.
        controller.pause()
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES)
        assertEquals(1, session.orderProducts.size)

        controller.resume()
        assertTrue(session.orderProducts.isEmpty())
    }
}

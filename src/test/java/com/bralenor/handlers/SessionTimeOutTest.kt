package com.bralenor.handlers

import android.app.Activity
import android.content.Intent
import com.bralenor.MobileAppSession
import com.bralenor.common.kt.handleOnSessionTimeOut
import com.bralenor.ecommerce.order.models.order.OrderProduct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SessionTimeOutTest {

    /** Registers for time-outs while resumed and handles them as the base activities do. */
    class OrderingActivity : Activity(), SessionTimeOutInterface {
        val session by lazy { MobileAppSession(this) }

        override fun onResume() {
            super.onResume()
            SessionTimeOutHandler.getInstance().setTimeOutInterface(this)
        }

        override fun onPause() {
            SessionTimeOutHandler.getInstance().clearTimeOutInterface()
            super.onPause()
        }

        override fun onSessionTimeOut() = handleOnSessionTimeOut(this, session) {}
    }

    private val handler = SessionTimeOutHandler.getInstance()

    @After
    fun tearDown() {
        handler.clearTimeOutInterface()
        handler.inactiveTimeLimit = 0
    }

    @Test
    fun idleSessionLosesItsOrderAfterTheConfiguredMinutes() {
        val activity = Robolectric.buildActivity(OrderingActivity::class.java).setup().get()
        activity.session.orderProducts.add(OrderProduct())
        handler.inactiveTimeLimit = 15
        handler.startSessionTimer()

        ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES)
        handler.updateSessionTimer()
        ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES)
        assertEquals(1, activity.session.orderProducts.size)

        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES)
        assertTrue(activity.session.orderProducts.isEmpty())
        val restart = shadowOf(activity).nextStartedActivity
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun timeOutInTheBackgroundReachesTheNextScreenAndAZeroLimitNeverTimesOut() {
        val controller = Robolectric.buildActivity(OrderingActivity::class.java).setup()
        val activity = controller.get()
        activity.session.orderProducts.add(OrderProduct())
        handler.inactiveTimeLimit = 0
        handler.startSessionTimer()
        ShadowLooper.idleMainLooper(600, TimeUnit.MINUTES)
        assertEquals(1, activity.session.orderProducts.size)

        handler.inactiveTimeLimit = 5
        handler.startSessionTimer()
        controller.pause()
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES)
        assertEquals(1, activity.session.orderProducts.size)

        controller.resume()
        assertTrue(activity.session.orderProducts.isEmpty())
    }
}

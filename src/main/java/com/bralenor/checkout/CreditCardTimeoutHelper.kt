/*
 * Runs one delayed coroutine that, once the configured number of minutes passes, clears the
 * anonymous card payment, sends an analytics event and posts true to paymentRemoved. Starting
 * again cancels and replaces any pending job. stop cancels without clearing, while
 * clearOnAppBackgrounded clears at once if a job is pending. Observers reset the flag with
 * clearLiveData.
 */
package com.bralenor.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.helper.PaymentHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CreditCardTimeoutHelper {
    /**
     * Milliseconds per minute; a layoutPadding of 5 gives a delay of 300000 ms.
     */
    private const val MINUTES = 60 * 1000
    private const val TAG = "CreditCardTimeOut"
    internal var job: Job? = null
    private val _paymentRemoved = MutableLiveData<Boolean>()
    val paymentRemoved: LiveData<Boolean>
        get() = _paymentRemoved

    internal fun clearPayment(session: MobileAppSession) {
        PaymentHelper(session).run {
            clearAnonymousPayment()
            setAnonymousPaymentRemoved(true)
        }
        Analytics.trackEvent(
            Analytics.Builder(
                "Card Timeout",
                "Card Timeout",
                "Timeout",
                "None",
                "None"
            ).group("Anonymous Card Timer").build()
        )
        // postValue is used because this can run on the coroutine's background thread;
        // clearLiveData uses setValue, so it must be called on the main thread.
        _paymentRemoved.postValue(true)
    }

    fun clearLiveData() {
        _paymentRemoved.setValue(false)
    }

    // used to clear anonymous payment when stopped while job still running
    fun clearOnAppBackgrounded(session: MobileAppSession) {
        if (job != null) {
            stop()
            clearPayment(session)
        }
    }

    fun startCreditCardTimeout(session: MobileAppSession) {
        // If a timer is already pending, it is cancelled and this call recurses once with job now
        // null, which restarts the countdown from zero.
        if (job == null) {
            job = GlobalScope.launch {
                LogUtil.d(TAG, "pre")
                delay((session.applicationConfiguration.layoutPadding * MINUTES).toLong())
                clearPayment(session)
                LogUtil.d(TAG, "timed out")
                // Nulls the field only if it still holds this coroutine, so a newer job started
                // meanwhile stays referenced.
                if (job === coroutineContext[Job]) job = null
            }
        } else {
            stop()
            startCreditCardTimeout(session)
        }
    }

    fun stop() {
        job?.let {
            LogUtil.d(TAG, "Job cancel")
            it.cancel()
            job = null
        }
    }
}

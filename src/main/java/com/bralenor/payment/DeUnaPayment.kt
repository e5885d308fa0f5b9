/*
 * Runs a payment through a modal SDK view and returns whether the backend confirmed the order. SDK
 * callbacks drive the outcome: onReady starts polling the payment session, onError counts failures
 * against a configured limit, and onClose ends the flow. Every exit goes through one local resume
 * function, which gives a single result, closes the SDK and cancels the polling scope. On success,
 * the store order id and place time from the session response are copied into the shared session's
 * order data.
 */
package com.bralenor.payment

import androidx.fragment.app.FragmentActivity
import com.bralenor.FlavorConsts
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.data.MxPaymentDataSource
import com.bralenor.factory.Factory
import k6.DeunaModalConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import m6.DeunaView
import m6.PaymentCallbacks
import y5.PaymentConfig
import z5.DeunaErrorFactory
import z5.DeunaPresentationMode
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

class DeUnaPayment {
    /**
     * Returns false at once when the activity is missing or going away; otherwise it stays
     * suspended until the polling result, a terminal callback or cancellation settles it.
     */
    suspend fun startPaymentProcess(
        activity: FragmentActivity?,
        pKey: String,
        oToken: String,
        uToken: String?,
        session: MobileAppSession,
        mxPaymentDataSource: MxPaymentDataSource,
        sessionId: String
    ): Boolean {
        if (activity == null) return false
        if (activity.isFinishing || activity.isDestroyed) return false

        // Reads the error limit from the payment config map: "5" gives 5, while a missing or
        // non-numeric entry falls back to 3.
        val maxAttempts = session.applicationConfiguration
            .deUnaPayments["deUnaMaxFailAttempts"]
            ?.toIntOrNull() ?: 3

        return withContext(Dispatchers.Main.immediate) {
            suspendCancellableCoroutine { continuation ->

                val resumed = AtomicBoolean(false)
                var errorAttempts = 0

                val deunaSdk = PaymentConfig(FlavorConsts.DEUNA_ENVIROMENT, pKey)
                // Owns the polling coroutine; SupervisorJob keeps one failed child from cancelling
                // the others, and cancelling the scope stops any poll still running.
                val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

                fun closeSdkSafely() {
                    try {
                        deunaSdk.close()
                    } catch (_: Throwable) {
                    }
                }

                // Resumes the continuation only once, then releases the SDK and the polling scope
                fun tryResume(value: Boolean) {
                    if (!continuation.isActive) return
                    // The flag turns later calls into no-ops, for example onClose firing after a
                    // successful poll has already resumed with true.
                    if (resumed.compareAndSet(false, true)) {
                        closeSdkSafely()
                        continuation.resume(value)
                        scope.cancel()
                    }
                }

                // Checked again because the activity may have started finishing while the
                // dispatcher switch above was pending.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val callbacks = PaymentCallbacks()

                    callbacks.onReady {
                        scope.launch(Dispatchers.IO) {
                            // Polls at most 12 times and waits 1500 ms after each non-terminal
                            // answer, so a pending session gets about 18 seconds of waiting before
                            // the flow reports false.
                            repeat(12) {
                                val response = runCatching {
                                    mxPaymentDataSource.getSessionById(
                                        sessionId,
                                        FlavorConsts.MARKET,
                                        LocalizationUtil.getPhoneLocale(),
                                        Factory.getRemoteConfiguration()
                                            .getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
                                    )
                                }.getOrNull()

                                // A failed request becomes a null response and is handled like any
                                // non-terminal status, so network errors are retried.
                                val sessionStatus = response?.status

                                when (sessionStatus) {
                                    "SUCCESS" -> {
                                        response?.order?.orderRequest?.order?.storeOrderId?.let {
                                            session.orderData.storeOrderID = it
                                        }

                                        response?.order?.orderRequest?.order?.storePlaceOrderTime?.let {
                                            session.orderData.storePlaceOrderTime = it
                                        }

                                        scope.launch(Dispatchers.Main.immediate) {
                                            tryResume(true)
                                        }
                                        // Ends the polling coroutine so no more requests are sent
                                        // after a terminal status; tryResume then cancels the
                                        // scope.
                                        return@launch
                                    }

                                    "REFUND_TRIGGERED" -> {
                                        // Caso terminal que NO debe esperar 12 intentos
                                        scope.launch(Dispatchers.Main.immediate) {
                                            tryResume(false)
                                        }
                                        return@launch
                                    }

                                    else -> {
                                        delay(1500)
                                    }
                                }
                            }
                            scope.launch(Dispatchers.Main.immediate) {
                                tryResume(false)
                            }
                        }
                    }

                    // Each SDK error is only counted; with the default limit of 3, the first two
                    // errors leave the modal open and the third resumes false.
                    callbacks.onError {
                        errorAttempts++
                        if (errorAttempts >= maxAttempts) {
                            tryResume(false)
                        }
                    }

                    callbacks.onClose {
                        tryResume(false)
                    }

                    // Without an order token, no view is created. The error goes to the handler
                    // when one is set, and the flow fails at once whatever the error limit.
                    if (oToken.isEmpty()) {
                        callbacks.errorHandler?.invoke(DeunaErrorFactory.missingToken())
                        tryResume(false)
                    } else {
                        val deunaModalConfig = DeunaModalConfig(
                            deunaSdk,
                            null,
                            oToken,
                            callbacks,
                            uToken,
                            null,
                            emptyList(),
                            emptyList(),
                            null,
                            null,
                            DeunaPresentationMode.MODAL,
                            null
                        )

                        val deunaView = DeunaView(activity, deunaModalConfig)
                        deunaSdk.setContent(deunaView)
                        deunaSdk.dialog?.show()
                    }

                    // Cancelling the caller stops polling and releases the SDK without resuming.
                    continuation.invokeOnCancellation {
                        scope.cancel()
                        closeSdkSafely()
                    }
                } else {
                    // The activity is already finishing, so fail without showing anything.
                    tryResume(false)
                }
            }
        }
    }
}

/*
 * Fetches a reCAPTCHA Enterprise token through the Play services recaptcha client and turns it
 * into a request header string. getReCaptchaTokenHeader blocks on getReCaptchaTokenAsync, which
 * runs reCaptchaInit to get a handle and then reCaptchaExecute to get a token for the action. Each
 * step turns a Task callback into a coroutine result and reports failure as a FAILED pair carrying
 * the error message. Failures and the 15-second timeout are sent to analytics, and the returned
 * handle can later be released with reCaptchaClose.
 */
package com.bralenor.utils

import android.content.Context
import com.bralenor.App
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.FirebaseLogger
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.common.kt.model.LoadingDataStatus
import com.google.android.gms.recaptcha.Recaptcha
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaActionType
import com.google.android.gms.recaptcha.RecaptchaHandle
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

private const val TAG = "ReCaptchaV3Util"

private const val CAPTCHA_PROVIDER = "google-recaptcha-v3-enterprise-androidv2"
private const val SITE_KEY_V3 = "YOUR_RECAPTCHA_SITE_KEY"

private const val TIMEOUT = 15000L // 15s

private const val ERROR_TIMEOUT = "timeout"

/**
 * Records a token failure under the login label, using the error message or the timeout marker as
 * the subgroup; a null message is passed through unchanged.
 */
private fun sendReCaptchaAnalytics(pageName: String, errorMessage: String?) {
    Analytics.trackEvent(
        Analytics.Builder(pageName)
            .eventLabel("login")
            .eventName("ReCaptcha v3 Token Retrieval Failure")
            .subgroup(errorMessage)
            .build()
    )
}

/**
 * Blocks the calling thread until a token is available or the timeout passes.
 */
fun getReCaptchaTokenHeader(
    context: Context,
    action: ReCaptchaAction,
    pageName: String
): Pair<String, RecaptchaHandle?>? {
    // runBlocking holds the calling thread for as long as the whole init-and-execute chain takes,
    // up to TIMEOUT.
    return runBlocking {
        // withTimeoutOrNull yields null once 15000 ms pass, which the branch below treats as a
        // timeout; failures from the chain come back as a non-null FAILED pair instead.
        val data = withTimeoutOrNull(TIMEOUT) {
            getReCaptchaTokenAsync(context, action, pageName).await()
        }

        if (data == null) {
            // Timeout.
            sendReCaptchaAnalytics(pageName, ERROR_TIMEOUT)
            // Only the timeout is reported here, because init and execute failures were already
            // reported inside getReCaptchaTokenAsync.
            null
        } else if (data.first == LoadingDataStatus.SUCCESS) {
            // Success. TOKEN returned.
            val reCaptchaData = data.second!!
            val header = reCaptchaBuildApiHeader(reCaptchaData.first, action)!!
            // The handle is returned with the header so the caller can later pass it to
            // reCaptchaClose.
            Pair(header, reCaptchaData.second)
        } else {
            // Failure.
            null
        }
    }
}

/**
 * Returns null for a null or blank token; otherwise token abc with action value login gives
 * google-recaptcha-v3-enterprise-androidv2;token=abc;action=login.
 */
fun reCaptchaBuildApiHeader(token: String?, action: ReCaptchaAction): String? {
    return if (token == null) {
        null
    } else if (token.isBlank()) {
        null
    } else {
        "$CAPTCHA_PROVIDER;token=$token;action=${action.value}"
    }
}

internal fun getReCaptchaTokenAsync(
    context: Context,
    action: ReCaptchaAction,
    pageName: String
): Deferred<Pair<LoadingDataStatus, Pair<String?, RecaptchaHandle>?>> {
    return GlobalScope.async {
        val initData = reCaptchaInit(context)

        // On init failure the second value holds the error message, which may be null, so the as?
        // cast yields a String or null.
        if (initData.first == LoadingDataStatus.FAILED) {
            sendReCaptchaAnalytics(pageName, initData.second as? String)
            Pair(LoadingDataStatus.FAILED, null)
        } else {
            // Any status other than FAILED comes from the success listener, whose second value is
            // the RecaptchaHandle.
            val handle = initData.second as RecaptchaHandle

            val executeData = reCaptchaExecute(context, handle, action)

            if (executeData.first == LoadingDataStatus.FAILED) {
                sendReCaptchaAnalytics(pageName, executeData.second)
                Pair(LoadingDataStatus.FAILED, null)
            } else {
                Pair(LoadingDataStatus.SUCCESS, Pair(executeData.second, handle))
            }
        }
    }
}

suspend fun reCaptchaInit(context: Context): Pair<LoadingDataStatus, Any?> {
    return withContext(Dispatchers.IO) {
        // The coroutine stays suspended until one of the Task listeners resumes it, and each
        // listener resumes it with a status pair, so errors come back as values rather than thrown
        // exceptions.
        suspendCoroutine { cont ->
            Recaptcha.getClient(context).init(SITE_KEY_V3).addOnSuccessListener {
                LogUtil.d(TAG, it.siteKey)
                // The whole init result is passed back as the handle used later by
                // reCaptchaExecute and reCaptchaClose.
                cont.resume(Pair(LoadingDataStatus.SUCCESS, it))
            }.addOnFailureListener {
                FirebaseLogger.logEvent(context, "re_captcha_init_failure")
                LogUtil.e(TAG, it.message)
                cont.resume(Pair(LoadingDataStatus.FAILED, it.message))
            }

        }
    }
}

suspend fun reCaptchaExecute(
    context: Context,
    handle: RecaptchaHandle,
    action: ReCaptchaAction
): Pair<LoadingDataStatus, String?> {
    return withContext(Dispatchers.IO) {
        suspendCoroutine { cont ->
            Recaptcha.getClient(context)
                .execute(handle, RecaptchaAction(RecaptchaActionType(action.value)))
                .addOnSuccessListener {
                    LogUtil.d(TAG, it.tokenResult)
                    cont.resume(Pair(LoadingDataStatus.SUCCESS, it.tokenResult))
                }.addOnFailureListener {
                    FirebaseLogger.logEvent(context, "re_captcha_execute_failure")
                    LogUtil.e(TAG, it.message)
                    cont.resume(Pair(LoadingDataStatus.FAILED, it.message))
                }
        }
    }
}

fun reCaptchaClose(handle: RecaptchaHandle) {
    // Uses the application instance instead of a caller's Context; the close result is only logged
    // and nothing is returned.
    Recaptcha.getClient(App.getInstance()).close(handle)
        .addOnSuccessListener {
            logReCaptchaClosed(it)
        }.addOnFailureListener {
            logReCaptchaCloseFailure(it)
        }
}

private fun logReCaptchaCloseFailure(exception: Exception) {
    FirebaseLogger.logEvent(App.getInstance(), "re_captcha_close_failure")
    LogUtil.e(TAG, exception.message)
}

private fun logReCaptchaClosed(boolean: Boolean?) {
    LogUtil.d(TAG, "got closed $boolean")
}

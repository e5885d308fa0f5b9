/*
 * Dispatches one queued action by its integer kind: each branch casts target and payload to the
 * types that kind expects and hands them to one handler, so a pair of the wrong types fails with
 * ClassCastException before that handler runs. Most kinds forward to a single static method. The
 * longer branches handle strict-mode violations, replies from a page's JavaScript, payment-bridge
 * messages, a request batch's listeners and callbacks, app-event storage, and a check for which
 * Facebook SDK kits are present. Any kind with no branch of its own is treated as a ViewAction to
 * perform on a View.
 */
package app.dispatch

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.View
import androidx.constraintlayout.motion.widget.z_2
import androidx.core.content.res.i_2
import androidx.profileinstaller.ProfileInstallerInitializer
import app.auth.AnalyticsCore
import app.auth.Event2
import app.auth.EventListener2
import app.auth.PendingBatchCallback
import app.auth.RequestBatch
import app.auth.RequestManager
import app.bridge.RemoteJsBridge
import app.checkout.IntegratedPaymentMessageType
import app.elements.ElementsMessageType
import app.events.AccessTokenAppIdPair
import app.events.AppEvent
import app.events.AppEvents
import app.events.DebugLog
import app.events.EventLogger
import app.events.EventQueue
import app.events.EventStore
import app.guard.ExceptionGuard
import app.json.JsonUtils
import app.strictmode.PolicyViolation
import app.views.ViewAction
import app.web.WebViewJs
import app.webview.WebViewController
import com.zendevex.maven.web_views.base.BaseWebView
import com.zendevex.maven.web_views.deuna.DeunaWidget
import com.bralenor.activities.CheckoutActivity
import com.bralenor.common.BaseActivity
import com.bralenor.common.BaseDialogFragment
import com.bralenor.common.BaseFragment
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.models.payment.co.responses.CyberSourceRedirectInfo
import com.bralenor.fragments.map.GoogleMapFragmentDeliveryAlseaSL
import com.bralenor.fragments.map.GoogleMapFragmentPickUpAlsea
import com.bralenor.product.menu.fragment.MixAndMatchMenuListFragment
import com.bralenor.tracker.service.TrackerServiceController
import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import org.json.JSONException
import org.json.JSONObject

/**
 * The kinds of SwitchRunnable that nothing in the app constructs: libraries' lambdas, an
 * analytics SDK's internals, the payment bridges of another web-view version and static bridges
 * that the named screens do not have. Left out of the build (README). Any kind not listed,
 * including 2 and 25, falls to the View branch at the end.
 */
internal fun runOtherCase(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            0 -> z_2.a(target as z_2, payload as Array<View>)
            1 -> (target as i_2).q(payload as Typeface)
            3 -> {
                val str = target as String
                val violation = payload as PolicyViolation
                // The description of the fragment is logged with the violation before the
                // violation is rethrown, so it reaches whatever is above this call as an uncaught
                // exception unless something there catches it.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $str", violation)
                throw violation
            }
            4 -> ProfileInstallerInitializer.b(target as ProfileInstallerInitializer, payload as Context)
            5 -> {
                val str2 = target as String
                val controller = payload as WebViewController
                try {
                    // The reply's requestId picks the pending callback; a requestId that the
                    // parsed map does not hold as an Int becomes null and is looked up as null.
                    val map = JsonUtils.toMap(JSONObject(str2))
                    val requestId = map["requestId"] as? Int
                    if (controller.pendingCallbacks.containsKey(requestId)) {
                        // The entry is removed after the callback runs, so a second reply with the
                        // same id finds nothing; if the callback or the cast of data throws, the
                        // catch below logs it and the entry stays.
                        val function = controller.pendingCallbacks[requestId] as Function1<Map<String, Any>, *>?
                        if (function != null) {
                            function.invoke(map["data"] as Map<String, Any>)
                        }
                        (controller.pendingCallbacks as MutableMap<Int?, *>).remove(requestId)
                    }
                } catch (e: Exception) {
                    // Malformed JSON and callback failures are only logged, never rethrown to the
                    // caller.
                    DebugLog.logError("RemoteJsFunctionBridge error: $e")
                }
            }
            6 -> com.zendevex.maven.web_views.deuna.d_2.e(target as DeunaWidget, payload as String)
            7 -> {
                val script = target as String
                // The script string arrives as the target and the web view as the payload;
                // WebViewJs runs the script in that view.
                WebViewJs.execute(payload as BaseWebView, script)
            }
            8 -> {
                val objectRef = target as Ref.ObjectRef<*>
                val function = payload as Function1<String?, Unit>
                DebugLog.logInfo("mime " + objectRef.element as String?)
                // The element holds a content type; for example "application/pdf; charset=utf-8"
                // splits on ";" into "application/pdf", which is passed on, and a null element
                // passes null.
                function.invoke((objectRef.element as String?)?.split(";")?.let { if (it.isNotEmpty()) it[0] else null })
            }
            9 -> {
                val jsonMessage = target as String
                Intrinsics.checkNotNull(payload)
                // the outer bridge reference is null here, so this check always throws
                Intrinsics.checkNotNullParameter(null, "this\$0")
                try {
                    val map = JsonUtils.toMap(JSONObject(jsonMessage))
                    val type = map["type"] as? String
                    val data = map["data"] as? Map<*, *>
                    // A message with no string type or no map data is dropped without a log.
                    if (type == null || data == null) return
                    // An unknown type name makes valueOf throw IllegalArgumentException, which
                    // returns quietly; a JSONException is logged at debug level and also returns.
                    IntegratedPaymentMessageType.valueOf(type)
                } catch (e: IllegalArgumentException) {
                    return
                } catch (e2: JSONException) {
                    DebugLog.logDebug("CheckoutBridge JSONException: $e2")
                    return
                }
                throw NullPointerException()
            }
            10 -> {
                val jsonMessage2 = target as String
                Intrinsics.checkNotNull(payload)
                // the outer bridge reference is null here, so this check always throws
                Intrinsics.checkNotNullParameter(null, "this\$0")
                // Here a JSONException is not caught by the inner block, so it reaches the outer
                // catch, which logs every exception under the ElementsBridge label instead of
                // returning.
                try {
                    try {
                        val map2 = JsonUtils.toMap(JSONObject(jsonMessage2))
                        val type = map2["type"] as? String
                        val data = map2["data"] as? Map<*, *>
                        if (type == null || data == null) return
                        ElementsMessageType.valueOf(type)
                    } catch (e: IllegalArgumentException) {
                        return
                    }
                    throw NullPointerException()
                }catch (e2: Exception){
                    DebugLog.logDebug("ElementsBridge JSONException: $e2")
                }

            }
            11 -> {
                val jsonMessage3 = target as String
                Intrinsics.checkNotNull(payload)
                // the outer bridge reference is null here, so this check always throws
                Intrinsics.checkNotNullParameter(null, "this\$0")
                val voucherUrl = try {
                    val cardVaultMessage = JsonUtils.toMap(JSONObject(jsonMessage3))
                    val type = cardVaultMessage["type"] as? String
                    val data = cardVaultMessage["data"] as? Map<*, *>
                    if (type == null || data == null) return
                    // For the apmSaveId type the voucher address is read from
                    // data.metadata.voucherPdfDownloadUrl; a missing metadata map or address
                    // yields null.
                    if (type == "apmSaveId") {
                        (data["metadata"] as Map<*, *>?)?.get("voucherPdfDownloadUrl") as String?
                    } else {
                        IntegratedPaymentMessageType.valueOf(type)
                        IntegratedPaymentMessageType.valueOf(type)
                        throw NullPointerException()
                    }
                } catch (e: IllegalArgumentException) {
                    return
                } catch (e2: JSONException) {
                    DebugLog.logDebug("PaymentWidgetBridge JSONException: $e2")
                    return
                }
                voucherUrl!!
                throw NullPointerException()
            }
            12 -> RemoteJsBridge.handleMessage(target as String, payload as RemoteJsBridge)
            13 -> {
                val responseString = target as String
                Intrinsics.checkNotNull(payload)
                // the outer bridge reference is null here, so this check always throws
                Intrinsics.checkNotNullParameter(null, "this\$0")
                val voucherUrl = try {
                    val remoteJsBridgeMessage = JsonUtils.toMap(JSONObject(responseString))
                    val type = remoteJsBridgeMessage["type"] as? String
                    val data = remoteJsBridgeMessage["data"] as? Map<*, *>
                    if (type == null || data == null) return
                    if (type == "apmSaveId") {
                        (data["metadata"] as Map<*, *>?)?.get("voucherPdfDownloadUrl") as String?
                    } else {
                        IntegratedPaymentMessageType.valueOf(type)
                        IntegratedPaymentMessageType.valueOf(type)
                        throw NullPointerException()
                    }
                } catch (e: IllegalArgumentException) {
                    return
                } catch (e2: JSONException) {
                    DebugLog.logDebug("PaymentWidgetBridge JSONException: $e2")
                    return
                }
                voucherUrl!!
                throw NullPointerException()
            }
            14 -> CheckoutActivity.handleCyberSourceRedirect(target as CheckoutActivity, payload as CyberSourceRedirectInfo)
            15 -> BaseActivity.invokePostSimpleAlertOnUiThread(target as BaseActivity, payload as SimpleAlertDialog)
            18 -> GoogleMapFragmentDeliveryAlseaSL.updateMapLocation(target as GoogleMapFragmentDeliveryAlseaSL, payload as LatLng)
            19 -> GoogleMapFragmentPickUpAlsea.addDraggablePin(target as GoogleMapFragmentPickUpAlsea, payload as LatLng)
            20 -> MixAndMatchMenuListFragment.locateAndHideBanner(target as MixAndMatchMenuListFragment, payload as IntArray)
            21 -> TrackerServiceController.runInScope(target as TrackerServiceController, payload as CoroutineScope)
            22 -> {
                val manager = target as RequestManager
                Intrinsics.checkNotNull(payload)
                // The payload is only checked to be non-null; the refresh uses the manager alone.
                RequestManager.refresh(manager)
            }
            23 -> AnalyticsCore.publish(target as Context, payload as String)
            24 -> {
                val pairs = target as ArrayList<Pair<*, *>>
                val requests = payload as RequestBatch
                // Listeners hear their events first, in list order, and only then is each of the
                // batch's pending callbacks reported to RequestManager together with the batch.
                for (pair in pairs) {
                    (pair.first as EventListener2).onEvent(pair.second as Event2)
                }
                for (callback in requests.callbacks()) {
                    val pending = callback as PendingBatchCallback
                    RequestManager.onBatchCompleted(pending.result, pending.token, pending.callback, pending.succeeded, pending.granted, pending.declined, pending.expired, requests)
                }
            }
            26 -> EventQueue.enqueue(target as AccessTokenAppIdPair, payload as AppEvent)
            27 -> {
                val accessTokenAppId = target as AccessTokenAppIdPair
                val appEvents = payload as AppEvents
                // While the guard has disabled EventQueue, nothing is saved; when it has not, any
                // Throwable from saving goes to the guard instead of to the caller.
                if (!ExceptionGuard.isDisabled(EventQueue::class.java)) {
                    try {
                        EventStore.save(accessTokenAppId, appEvents)
                    } catch (e: Throwable) {
                        ExceptionGuard.handleThrowable(EventQueue::class.java, e)
                    }
                }
            }
            28 -> {
                val context = target as Context
                val logger = payload as EventLogger

                val bundle = Bundle()
                // classNames and keys are parallel arrays of eleven entries each, so classNames[i]
                // pairs with keys[i] and with bit i of the mask.
                val classNames = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val keys = arrayOf(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included"
                )
                var index = 0
                var bitmask = 0
                // The do-while runs for index 0 through 10, once per entry; a class that cannot be
                // loaded leaves both its key and its bit unset.
                do {
                    val className = classNames[index]
                    val key = keys[index]
                    try {
                        Class.forName(className)
                        bundle.putInt(key, 1)
                        // For example, if only the core and login classes load, bits 0 and 1 are
                        // set and the mask is 3.
                        bitmask = bitmask or (1 shl index) // set the bit of each kit found
                    } catch (e: ClassNotFoundException) {
                        // SDK not included
                    }
                    index++
                } while (index <= 10)

                // The mask from the last run is kept under kitsBitmask in the SDK's app-event
                // preferences, with 0 when nothing is stored yet.
                val fbSdkPrefs = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                val storedBitmask = fbSdkPrefs.getInt("kitsBitmask", 0)
                // The event is logged only when the set of kits differs from the stored one: the
                // first run with any kit present logs it, while a run with no kit and nothing
                // stored compares 0 with 0 and logs nothing.
                if (storedBitmask != bitmask) {
                    // apply() writes the new mask in the background, so the event is logged
                    // without waiting for the write to finish.
                    fbSdkPrefs.edit().putInt("kitsBitmask", bitmask).apply()
                    logger.logEvent("fb_sdk_initialize", bundle)
                }
            }
            else -> ViewAction.perform(target as View, payload as ViewAction)
        }
}

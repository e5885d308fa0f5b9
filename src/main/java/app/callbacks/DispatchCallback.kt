/*
 * Routes callbacks from many UI, SDK and task interfaces to static handlers by keeping a target
 * and an argument and casting them back inside each listener method. Where two or three call sites
 * share an interface, kind picks the handler; elsewhere kind is ignored. Each instance must be
 * built with the target and argument types its callback expects, or the cast throws
 * ClassCastException when the callback fires.
 */
package app.callbacks

import android.os.Bundle
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.t1_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bralenor.activities.CheckoutActivity
import com.bralenor.cart.CartMainFragment
import com.bralenor.cart.CartPriceOrderDelegate
import com.bralenor.cart.LoyaltyViewDelegate
import com.bralenor.cart.UpsellDelegate
import com.bralenor.coupon.fragment.CouponsFragment
import com.bralenor.dialogs.OrderProgressDialog
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.loader.BackgroundTask
import com.bralenor.loyalty.activity.DelayedAccountCreationActivity
import com.bralenor.notification.PushValue
import com.bralenor.notification.applyPushPreferences
import com.bralenor.tracker.main.StoreAddressDelegate
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.HorizontalListView
import com.bralenor.views.TrackerStoreAddressView
import com.bralenor.views.upsell.UpsellBarView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkReadyListener
import i8.m_2
import java.util.Date
import k8.b_2
import kotlinx.coroutines.Deferred

/**
 * Callback adapter implementing several listener interfaces; [kind] selects which handler a shared
 * callback method forwards [target] and [argument] to.
 */
class DispatchCallback(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : OrderProgressDialog.ProgressCallback,
    SwipeRefreshLayout.OnRefreshListener,    // onRefresh
    t1_2,
    SimpleAlertDialog.NeutralButtonListener, // onAlertNeutralButtonClicked
    SFMCSdkReadyListener,                    // ready(readyData)
    TrackerStoreAddressView.TrackerStoreViewCallback, // onCallStore
    BackgroundTask.BackgroundTaskCallback,   // onExecuteInBackground
    HorizontalListView.OnItemClickListener,  // onItemClick
    b_2,                                     // execute()
    Continuation<Any?, Any?> {               // then(task)

    // Forwards the outcome of the deferred in target to the completer.
    fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val deferred: Deferred<*> = target as Deferred<*>
        // If the deferred has already completed, invokeOnCompletion runs the handler at once, so
        // the completer is settled before this returns.
        deferred.invokeOnCompletion(DeferredCompletionCallback(completer, deferred))
        return argument
    }

    override fun onRefresh() {
        val cartPriceOrderDelegate: CartPriceOrderDelegate = target as CartPriceOrderDelegate
        val swipeRefreshLayout: SwipeRefreshLayout = argument as SwipeRefreshLayout
        CartPriceOrderDelegate.onSwipeRefreshTriggered(cartPriceOrderDelegate, swipeRefreshLayout)
    }

    override fun c(result: Bundle, requestKey: String) {
        // Kind 3 sends the fragment result to the loyalty delegate and every other kind to the
        // upsell delegate; both expect a CartMainFragment argument.
        if (kind != 3) {
            val upsellDelegate: UpsellDelegate = target as UpsellDelegate
            val cartMainFragment: CartMainFragment = argument as CartMainFragment
            // The handlers take the request key before the bundle, the reverse of this method's
            // parameter order.
            UpsellDelegate.onUpsellResult(upsellDelegate, cartMainFragment, requestKey, result)
            return
        }
        val loyaltyViewDelegate: LoyaltyViewDelegate = target as LoyaltyViewDelegate
        val cartMainFragment: CartMainFragment = argument as CartMainFragment
        LoyaltyViewDelegate.onLoyaltyWidgetResult(loyaltyViewDelegate, cartMainFragment, requestKey, result)
    }

    override fun execute(): Any? {
        // Kind 13 passes an Iterable to g; any other kind passes a Map to c on the same target.
        // Both branches return null.
        if (kind != 13) {
            m_2.c(target as m_2, argument as Map<*, *>)
            return null
        }
        m_2.g(target as m_2, argument as Iterable<*>)
        return null
    }

    override fun onAlertNeutralButtonClicked() {
        // Kind 5 sends the coupon to the login check. Any other kind expects a Pair in target and
        // the activity in argument, the reverse of the target and argument roles in the other
        // branch.
        if (kind != 5) {
            val pair: Pair<*, *> = target as Pair<*, *>
            DelayedAccountCreationActivity.onRegistrationAlertDismissed(argument as DelayedAccountCreationActivity, pair)
            return
        }
        val couponsFragment: CouponsFragment = target as CouponsFragment
        val coupon: Coupon = argument as Coupon
        CouponsFragment.goToLoginIfNotAuthorized(couponsFragment, coupon)
    }

    override fun onCallStore() {
        val storeAddressDelegate: StoreAddressDelegate = target as StoreAddressDelegate
        val storeProfile: StoreProfile = argument as StoreProfile
        StoreAddressDelegate.callStore(storeAddressDelegate, storeProfile)
    }

    override fun onExecuteInBackground() {
        val session: Session = target as Session
        val customer: AuthorizedCustomer = argument as AuthorizedCustomer
        CustomerUtil.syncAuthorizedCustomer(session, customer)
    }

    override fun onFinish(value: Long) {
        val checkoutActivity: CheckoutActivity = target as CheckoutActivity
        // The nullable cast accepts a null argument, and value is passed through unchanged.
        val success: Boolean? = argument as Boolean?
        CheckoutActivity.handlePlaceOrderSuccessResult(checkoutActivity, success, value)
    }

    override fun onItemClick(view: View?, position: Int) {
        // Both casts are to nullable types, so a null listener or product list reaches
        // handleItemClick instead of throwing here.
        val listener: UpsellBarView.OnUpsellBarClickedListener? = target as UpsellBarView.OnUpsellBarClickedListener?
        val upsellProducts: List<*>? = argument as List<*>?
        UpsellBarView.handleItemClick(listener, upsellProducts, view, position)
    }

    override fun ready(readyData: SFMCSdk) {
        // The SDK instance arrives only through this ready callback, so the tags and push value
        // must wait here until it is supplied.
        val notificationTags: List<*> = target as List<*>
        val pushValue: PushValue = argument as PushValue
        applyPushPreferences(notificationTags, pushValue, readyData)
    }

    override fun then(task: Task<Any?>): Any? =
        when (kind) {
            15 -> ConfigFetchHandler.d(target as ConfigFetchHandler, argument as Date, task)
            16 -> ConfigFetchHandler.e(target as ConfigFetchHandler, argument as Map<*, *>, task)
            else -> ConfigRealtimeHttpClient.a(target as ConfigRealtimeHttpClient, argument as Task<*>, task)
        }
}

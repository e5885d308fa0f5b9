/*
 * Tracks the cart screen's background work and reports each step through LiveData that the screen
 * observes. Each public action posts IN_PROGRESS, does its work off the main thread on
 * bgViewModelScope, and then posts SUCCESS or FAILED. Price-order and coupon results also hand
 * back the caller's canAutoCheckout flag, so the observer can decide what to do next without
 * keeping that flag itself. Adding a coupon first loads it from the store by code, and then adds
 * it through CartHelper in the callback.
 */
package com.bralenor.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigABTestKey
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.order.DPZSource
import com.bralenor.factory.Factory
import com.bralenor.helper.CartHelper
import com.bralenor.utils.CustomerUtil
import kotlinx.coroutines.launch

class CartViewModel : BaseViewModel() {

    /**
     * The inner pair is null while IN_PROGRESS or after FAILED. On SUCCESS it holds the call's
     * Response and the canAutoCheckout value the caller passed in.
     */
    private val _makePriceOrderStatus =
        MutableLiveData<Pair<LoadingDataStatus, Pair<Response<*>, Boolean>?>>()

    /**
     * A [Pair] of [LoadingDataStatus] & [Response] that signify whether the price order call failed
     * and if it did fail then what is the reason
     *
     * @see [makePriceOrder]
     */
    val makePriceOrderStatus: LiveData<Pair<LoadingDataStatus, Pair<Response<*>, Boolean>?>>
        get() = _makePriceOrderStatus

    private val _addCouponToOrderStatus =
        MutableLiveData<Pair<LoadingDataStatus, Pair<Response<*>, Boolean>?>>()

    /**
     * A [Pair] of [LoadingDataStatus] & [Response] that signify whether adding coupon failed/succeeded
     * and if it did fail then what is the reason
     *
     * @see [addCouponToOrder]
     */
    val addCouponToOrderStatus: LiveData<Pair<LoadingDataStatus, Pair<Response<*>, Boolean>?>>
        get() = _addCouponToOrderStatus

    private val _loadCustomerLoyaltyLiveData = MutableLiveData<LoadingDataStatus>()
    val loadCustomerLoyaltyData: LiveData<LoadingDataStatus> get() = _loadCustomerLoyaltyLiveData
    /**
     * Values are sent with postValue because this runs on a background coroutine. SUCCESS is
     * posted only after loadCustomerLoyalty returns. The session's customer must be an
     * AuthorizedCustomer for the cast to succeed.
     */
    fun loadCustomerLoyalty(session: MobileAppSession) = bgViewModelScope.launch {
        _loadCustomerLoyaltyLiveData.postValue(LoadingDataStatus.IN_PROGRESS)
        val customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
        val customer = CustomerAgent.getCustomer(session)
        customerManager.loadCustomerLoyalty(customer as AuthorizedCustomer)
        _loadCustomerLoyaltyLiveData.postValue(LoadingDataStatus.SUCCESS)
    }

    /**
     * Calls loyalty price order API
     *
     * @param session the MobileAppSession object.
     * @param canAutoCheckout whether auto-checkout should be allowed
     *
     * @see [makePriceOrderStatus]
     */
    fun makePriceOrder(session: MobileAppSession, canAutoCheckout: Boolean) {
        // IN_PROGRESS is posted on the calling thread before any setup, so observers see it before
        // any result.
        _makePriceOrderStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        // Loyalty setup and the cart funnel metadata are applied before the coroutine starts, so
        // the price call runs with both already in place.
        DominosSDK.getManagerFactory().getLoyaltyManager(session).setUpPricePlaceLoyalty()
        MetaDataUtil.setOrderFunnelMetaData(
            session.orderData,
            MetaDataUtil.OrderFunnel.META_DATA_ORDER_FUNNEL_VALUE_CART
        )

        bgViewModelScope.launch {
            val response = OrderUtil.makePriceOrder(DPZSource.PRICE_ORDER, session)

            // SUCCESS is posted whatever the response contains, so the observer must check the
            // Response to tell whether pricing failed.
            _makePriceOrderStatus.postValue(Pair(LoadingDataStatus.SUCCESS, Pair(response, canAutoCheckout)))
        }
    }

    fun addCouponToOrder(
        session: MobileAppSession,
        cartHelper: CartHelper,
        couponCode: String,
        canAutoCheckout: Boolean
    ) = bgViewModelScope.launch {
        _addCouponToOrderStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        // The request is only built here. The callback is attached first and the request is sent
        // by execute().
        DominosSDK.getManagerFactory().getStoreManager(session).loadStoreCoupon(couponCode)
            .setCallback(object : LoadStoreCouponCallback {
                override fun onStoreCouponLoaded(coupon: Coupon) {
                    // The cart funnel value is set only around addCouponToOrder and reset to null
                    // at once afterwards, so later order calls do not inherit it.
                    MetaDataUtil.setOrderFunnelMetaData(
                        session.orderData,
                        MetaDataUtil.OrderFunnel.META_DATA_ORDER_FUNNEL_VALUE_CART
                    )
                    val result = cartHelper.addCouponToOrder(coupon)
                    MetaDataUtil.setOrderFunnelMetaData(session.orderData, null)
                    _addCouponToOrderStatus.postValue(
                        Pair(LoadingDataStatus.SUCCESS, Pair(result, canAutoCheckout))
                    )
                }

                // Both failure callbacks post the same FAILED state with a null inner pair, so
                // observers cannot tell a request failure from a coupon-load failure.
                override fun onRequestFailure() {
                    _addCouponToOrderStatus.postValue(Pair(LoadingDataStatus.FAILED, null))
                }

                override fun onCouponLoadFailed() {
                    _addCouponToOrderStatus.postValue(Pair(LoadingDataStatus.FAILED, null))
                }
            }).execute()
    }

    /**
     * Returns true at the first personal coupon whose code equals one of the ids in the
     * "growth_level3_coupon_ids" remote config value. It returns false if that value or the list
     * is null, or if the list is empty.
     */
    fun checkIfUserIsLvl3GrowthUser(
        session: MobileAppSession,
        personalCoupons: List<Coupon>?
    ): Boolean {
        val growthCouponIds =
            session.remoteConfigStorage.getValueAsString("growth_level3_coupon_ids")
        if (growthCouponIds != null && personalCoupons != null) {
            for (coupon: Coupon in personalCoupons) {
                // This is a case-sensitive match per comma-separated id. For example, with ids
                // "AB12,CD7", the code "AB12" returns true and the code "AB1" does not.
                if (growthCouponIds.split(",").any { it.trim() == coupon.code }) return true
            }
        }
        return false
    }

    private val _loadAbTestLiveData = MutableLiveData<LoadingDataStatus>()
    val loadAbTest: LiveData<LoadingDataStatus> get() = _loadAbTestLiveData
    fun loadAbTestTarget(session: MobileAppSession) = bgViewModelScope.launch {
        _loadAbTestLiveData.postValue(LoadingDataStatus.IN_PROGRESS)
        // PIE_PASS_PAYMENT is always requested. The delayed-account-creation test is added only
        // for customers that are not profiled.
        val targets = mutableListOf(ConfigABTestKey.PIE_PASS_PAYMENT)
        if (!CustomerUtil.isProfiledCustomer(session)) {
            targets.add(ConfigABTestKey.TEST_DELAYED_ACCOUNT_CREATION_V2)
        }
        Factory.getRemoteConfiguration().fetchTargetLocation(targets, session)
        // SUCCESS is posted only after fetchTargetLocation returns.
        _loadAbTestLiveData.postValue(LoadingDataStatus.SUCCESS)
    }
}

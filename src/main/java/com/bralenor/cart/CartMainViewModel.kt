/*
 * Cart screen view model that turns cart actions and background work into LiveData events for the
 * UI to observe. Pricing, A/B-test loading and coupon adding run as coroutines on bgViewModelScope
 * and report through postValue, so they can be called from any thread. Each of those three posts
 * IN_PROGRESS before its work starts. Status streams carry a Pair of LoadingDataStatus and an
 * optional payload, built by postLoadingDataStatus. Backing fields are typed Any and cast on read,
 * so what is posted must match each public getter's declared type.
 */
package com.bralenor.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.common.kt.model.LoadingDataStatus.FAILED
import com.bralenor.common.kt.model.LoadingDataStatus.IN_PROGRESS
import com.bralenor.common.kt.model.LoadingDataStatus.ON_FINISH
import com.bralenor.common.kt.model.LoadingDataStatus.SUCCESS
import com.bralenor.config.ConfigABTestKey
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback
import com.bralenor.android.sdk.core.cart.AddCouponToOrderCallback
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.order.DPZSource
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.factory.Factory
import com.bralenor.helper.CartHelper
import com.bralenor.utils.CustomerUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The public getters cast the Any-typed backing fields, and these casts are unchecked, so a wrong
 * posted type only surfaces when an observer reads the value.
 */
@Suppress("UNCHECKED_CAST")
class CartMainViewModel : BaseViewModel() {

    /**
     * Typed Any so the companion helper can post a Pair of status and payload into any of them.
     */
    private val _priceOrderStatusLiveData = MutableLiveData<Any>()
    private val _refreshCartViewsLiveData = MutableLiveData<Any>()
    private val _handleCouponNeedCustomizationLiveData = MutableLiveData<Any>()
    private val _handlePriceOrderCouponErrorLiveData = MutableLiveData<Any>()
    private val _loadPreCheckoutABTestLiveData = MutableLiveData<Any>()
    private val _addCouponToOrderStatus = MutableLiveData<Any>()
    private val _onCheckoutClickedLiveData = MutableLiveData<Any>()

    /**
     * Holds Pair(IN_PROGRESS, null) while pricing runs, then Pair(ON_FINISH, response).
     */
    val priceOrderStatusData: LiveData<Pair<LoadingDataStatus, Response<PriceOrderCallback>?>> get() = _priceOrderStatusLiveData as LiveData<Pair<LoadingDataStatus, Response<PriceOrderCallback>?>>

    val refreshCartViewsData: LiveData<Any> get() = _refreshCartViewsLiveData

    val handleCouponNeedCustomizationData: LiveData<OrderCoupon> get() = _handleCouponNeedCustomizationLiveData as LiveData<OrderCoupon>

    val handlePriceOrderCouponErrorData: LiveData<Pair<PriceOrderErrorCode, OrderCoupon>> get() = _handlePriceOrderCouponErrorLiveData as LiveData<Pair<PriceOrderErrorCode, OrderCoupon>>

    /**
     * Unlike the other status streams, this one receives bare LoadingDataStatus values rather than
     * Pairs.
     */
    val loadPreCheckoutABTestData: LiveData<Any> get() = _loadPreCheckoutABTestLiveData

    val addCouponToOrderStatus: LiveData<Pair<LoadingDataStatus, Pair<Response<AddCouponToOrderCallback?>, Boolean>?>> get() = _addCouponToOrderStatus as LiveData<Pair<LoadingDataStatus, Pair<Response<AddCouponToOrderCallback?>, Boolean>?>>

    val onCheckoutSelectedData: LiveData<Any> get() = _onCheckoutClickedLiveData

    /**
     * The order funnel metadata is set to the cart value only around the price call and reset to
     * null afterwards, so later calls on the same order data are not tagged as cart.
     */
    fun priceOrder(session: MobileAppSession) = bgViewModelScope.launch {
        _priceOrderStatusLiveData.postLoadingDataStatus(IN_PROGRESS)
        MetaDataUtil.setOrderFunnelMetaData(
            session.orderData,
            MetaDataUtil.OrderFunnel.META_DATA_ORDER_FUNNEL_VALUE_CART
        )
        val response: Response<PriceOrderCallback> = OrderUtil.makePriceOrder(DPZSource.PRICE_ORDER, session)
        MetaDataUtil.setOrderFunnelMetaData(session.orderData, null)
        _priceOrderStatusLiveData.postLoadingDataStatus(
            ON_FINISH,
            response
        )

    }

    /**
     * The posted value is always true; observers react to the emission, not its content.
     */
    fun refreshCartViews() {
        _refreshCartViewsLiveData.postValue(true)
    }

    /**
     * Same signal pattern as refreshCartViews, with a constant true.
     */
    fun onCheckoutSelected() {
        _onCheckoutClickedLiveData.postValue(true)
    }

    fun handleCouponNeedCustomization(orderCoupon: OrderCoupon) {
        _handleCouponNeedCustomizationLiveData.postValue(orderCoupon)
    }

    /**
     * Both arguments are posted together as one Pair so the observer gets the error and its coupon
     * in a single event.
     */
    fun handlePriceOrderCouponError(
        errorType: PriceOrderErrorCode,
        orderCoupon: OrderCoupon
    ) {
        _handlePriceOrderCouponErrorLiveData.postValue(Pair(errorType, orderCoupon))
    }


    fun loadPreCheckoutABTest(session: MobileAppSession) = bgViewModelScope.launch {
        _loadPreCheckoutABTestLiveData.postValue(IN_PROGRESS)

        // PIE_PASS_PAYMENT is always requested. A profiled customer fetches one key, any other
        // customer fetches two.
        val abKeys = mutableListOf(
            ConfigABTestKey.PIE_PASS_PAYMENT
        )

        // Use to load delayed account creation ab test
        if (!CustomerUtil.isProfiledCustomer(session)) {
            abKeys.add(ConfigABTestKey.TEST_DELAYED_ACCOUNT_CREATION_V2)
        }

        // ON_FINISH is posted only after this fetch returns inside the coroutine.
        Factory.getRemoteConfiguration().fetchTargetLocation(abKeys, session)
        _loadPreCheckoutABTestLiveData.postValue(ON_FINISH)
    }


    /**
     * shouldCheckout is not used here; it rides along in the success payload so the observer can
     * decide whether to go on to checkout.
     */
    fun addCouponToOrder(
        session: MobileAppSession,
        cartHelper: CartHelper,
        couponCode: String,
        shouldCheckout: Boolean
    ) = bgViewModelScope.launch {
        _addCouponToOrderStatus.postLoadingDataStatus(IN_PROGRESS)
        // The coupon is first looked up by code from the store, and only a loaded coupon is added
        // to the cart in the callback.
        DominosSDK.getManagerFactory()
            .getStoreManager(session)
            .loadStoreCoupon(couponCode)
            .setCallback(
                object : LoadStoreCouponCallback {
                    // Both failure callbacks post FAILED with null data, so observers cannot tell
                    // a missing coupon from a failed request.
                    override fun onCouponLoadFailed() {
                        _addCouponToOrderStatus.postLoadingDataStatus(FAILED)
                    }

                    override fun onRequestFailure() {
                        _addCouponToOrderStatus.postLoadingDataStatus(FAILED)
                    }

                    override fun onStoreCouponLoaded(coupon: Coupon) {
                        MetaDataUtil.setOrderFunnelMetaData(
                            session.orderData,
                            MetaDataUtil.OrderFunnel.META_DATA_ORDER_FUNNEL_VALUE_CART
                        )
                        // Wrapped in the same cart funnel metadata set and reset as in priceOrder.
                        val couponResult = cartHelper.addCouponToOrder(coupon)
                        MetaDataUtil.setOrderFunnelMetaData(session.orderData, null)
                        // SUCCESS means the store coupon loaded; the result of adding it is
                        // carried in couponResult.
                        _addCouponToOrderStatus.postLoadingDataStatus(
                            SUCCESS,
                            Pair(
                                couponResult,
                                shouldCheckout
                            )
                        )
                    }
                }
            )
            .execute()
    }

    companion object {

        /**
         * Packs status and data into a Pair with to; data defaults to null for plain status
         * updates.
         */
        inline fun MutableLiveData<Any>.postLoadingDataStatus(status: LoadingDataStatus, data: Any? = null) {
            postValue(status to data)
        }
    }
}

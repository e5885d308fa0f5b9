/*
 * Drives the flavor screen's gluten free crust offer for orders that already hold a loyalty
 * coupon. getGlutenFreeCrustViewStatus reads the signed-in customer's stored details for a coupon
 * code and, if one is found, posts SHOW_GLUTEN_FREE_CRUST_VIEW. onGlutenFreeCrustClicked then
 * loads that coupon, puts it in the order in place of the loyalty lines and prepares the wizard
 * helpers. It posts GLUTEN_FREE_COUPON_LOADED together with the target variant. Progress goes
 * through loadingData and outcomes through status, so the click must follow a lookup that set
 * couponCode.
 */
package com.bralenor.product.flavor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.core.cart.AddCouponToOrderCallback
import com.bralenor.android.sdk.core.models.CouponWizardLineHolder
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.menu.Variant
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.helper.CartHelper
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.OrderHelper
import com.bralenor.helper.ProductWizardHelper

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class FlavorViewModel(val mSession: MobileAppSession) : BaseViewModel() {
    /**
     * Kept private so that only this class changes the loading state. Observers get the read-only
     * loadingData.
     */
    private val _loadingData = MutableLiveData<LoadingDataStatus>()
    /**
     * Written by getGlutenFreeCrustViewStatus and read by onGlutenFreeCrustClicked.
     */
    var couponCode: String? = null
    /**
     * Set only after a successful load and before GLUTEN_FREE_COUPON_LOADED is posted, so
     * observers of that status can read it.
     */
    var glutenFreeCrustVariant: Variant? = null
    val status = MutableLiveData<Status>()

    val loadingData: LiveData<LoadingDataStatus>
        get() = _loadingData

    /**
     * Returns null when there are no details or no matching entry. The newer key wins over the
     * legacy one. For example, if GFCRUST holds value CODECRUST with code X and GFCRUST_NEW also
     * holds CODECRUST, the result is the GFCRUST constant itself, not X.
     */
    private suspend fun getLoyaltyGlutenFreeCouponCode(): String? {
        val customer = CustomerAgent.getCustomer(mSession)
        // Customers who are not signed in return early, and no detail lookup is made.
        if (customer !is AuthorizedCustomer) {
            return ""
        }
        val authCustomer = customer as AuthorizedCustomer?
        val customerDetailDataSource = DataProvider.getCustomerDetailDataSource()
        val customerDetails = customerDetailDataSource.getCustomerDetail(authCustomer!!.email, authCustomer)
        var glutenFreeCouponCode: String? = null
        if (customerDetails != null) {
            if (customerDetails.containsKey(GFCRUST)) {
                val oldGFCustomerDetail = customerDetails[GFCRUST]
                if (oldGFCustomerDetail?.value.equals(CODECRUST, ignoreCase = false) && customerDetails[GFCRUST] != null) {
                    glutenFreeCouponCode = customerDetails[GFCRUST]!!.code
                }
            }

            // The newer gluten free flag takes precedence over the legacy detail's coupon code.
            if (customerDetails.containsKey(GFCRUST_NEW)) {
                val newGFCustomerDetail = customerDetails[GFCRUST_NEW]
                val newGFCustomerDetailsValue = newGFCustomerDetail?.value
                if (newGFCustomerDetailsValue.equals(CODECRUST, ignoreCase = false)) {
                    glutenFreeCouponCode = GFCRUST
                }
            }
        }
        return glutenFreeCouponCode
    }

    /**
     * Turns the callback-based store and cart calls into one suspend result. Each failure path and
     * the success path post the matching loadingData status and resume exactly once with
     * COUPON_LOADED or COUPON_FAILED.
     */
    private suspend fun loadCoupon(couponCode: String): Int = suspendCoroutine { cont ->
        val storeManager = DominosSDK.getManagerFactory().getStoreManager(mSession)
        val couponCallback = storeManager.loadStoreCoupon(couponCode)
        couponCallback.setCallback(object : LoadStoreCouponCallback {
            override fun onStoreCouponLoaded(coupon: Coupon?) {
                val orderHelper = OrderHelper(mSession)
                // Loyalty coupon lines are removed before the new coupon is added, so the loaded
                // coupon replaces them rather than sitting beside them.
                orderHelper.removeAllLoyaltyCouponsLines()
                val cartHelper = CartHelper(mSession)
                cartHelper.addCouponToOrder(coupon!!)
                    .setCallback(object : AddCouponToOrderCallback {
                        override fun onCouponAdded(orderCoupon: OrderCoupon?, couponStatusType: CouponWizardHelper.CouponErrorType?) {
                            // Prepare the wizard helpers for the coupon's target product
                            val couponWizardHelper = CouponWizardHelper(mSession)
                            val productWizardHelper = ProductWizardHelper(mSession)
                            val menuHelper = MenuHelper(mSession)
                            val product = menuHelper
                                .getProductFromVariantCode((mSession.couponWizardLineHolders[0] as CouponWizardLineHolder).group.targetProductCode)
                            productWizardHelper.initialize(product)
                            couponWizardHelper.initialize(orderCoupon)

                            // SUCCESS is posted before the coroutine resumes, so the loading state
                            // is already settled when the caller goes on.
                            _loadingData.postValue(LoadingDataStatus.SUCCESS)
                            cont.resume(COUPON_LOADED)
                        }

                        override fun onCouponFailed(orderCoupon: OrderCoupon?, couponErrorType: CouponWizardHelper.CouponErrorType?) {
                            _loadingData.postValue(LoadingDataStatus.FAILED)
                            cont.resume(COUPON_FAILED)
                        }
                    })
                    .execute()
            }

            override fun onCouponLoadFailed() {
                _loadingData.postValue(LoadingDataStatus.FAILED)
                cont.resume(COUPON_FAILED)
            }

            override fun onRequestFailure() {
                _loadingData.postValue(LoadingDataStatus.FAILED)
                cont.resume(COUPON_FAILED)
            }
        }).execute()
    }

    /**
     * Does nothing unless the order already contains a loyalty coupon. A null or blank code posts
     * no status, and the crust view then stays hidden.
     */
    fun getGlutenFreeCrustViewStatus() {
        if (!CouponUtil.isOrderContainsLoyaltyCoupon(mSession)) return
        bgViewModelScope.launch {
            couponCode = getLoyaltyGlutenFreeCouponCode()
            if (couponCode != null && !couponCode!!.isBlank()) {
                status.postValue(Status.SHOW_GLUTEN_FREE_CRUST_VIEW)
            }
        }
    }

    fun onGlutenFreeCrustClicked() {
        // setValue must run on the main thread, so this method is expected to be called there. The
        // later updates use postValue, which works from any thread.
        _loadingData.setValue(LoadingDataStatus.IN_PROGRESS)
        bgViewModelScope.launch {
            // Throws if getGlutenFreeCrustViewStatus has not first stored a non-null code.
            val result = loadCoupon(couponCode!!)
            // On failure nothing is posted to status, because loadingData already carries FAILED.
            if (result == COUPON_LOADED) {
                // Fetching the variant
                val menuHelper = MenuHelper(mSession)
                val couponWizardLine = mSession.couponWizardLineHolders[0] as CouponWizardLineHolder
                glutenFreeCrustVariant = menuHelper.getVariant(couponWizardLine.group.targetProductCode)
                status.postValue(Status.GLUTEN_FREE_COUPON_LOADED)
            }
        }
    }

    enum class Status {
        SHOW_GLUTEN_FREE_CRUST_VIEW,
        GLUTEN_FREE_COUPON_LOADED
    }

    companion object {
        const val GFCRUST_NEW = "IS_GLUTEN_FREE_CUSTOMER"
        const val GFCRUST = "GFCRUST"
        const val CODECRUST = "1"
        /**
         * Internal results of loadCoupon only. They are never posted to observers.
         */
        const val COUPON_LOADED = 0
        const val COUPON_FAILED = 1
    }
}

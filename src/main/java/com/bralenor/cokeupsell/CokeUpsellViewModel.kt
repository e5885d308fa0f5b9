/*
 * Loads the upsell store coupon once, caches it in the view model, and reports progress through
 * LiveData as a pair of status and (coupon, hash). If a cached coupon exists, a call posts it at
 * once. Otherwise it posts IN_PROGRESS, requests the coupon, removes the configured excluded codes
 * from its first group, caches it and posts SUCCESS, or posts FAILED on any failure. The hash
 * passed in is returned with the coupon so the observer knows which bundle it belongs to.
 */
package com.bralenor.cokeupsell

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.coupon.Coupon
import kotlinx.coroutines.launch

class CokeUpsellViewModel : BaseViewModel() {

    /**
     * Set only after a successful load, so after a failure the next call tries again.
     */
    private var coupon: Coupon? = null

    /**
     * The second part is null for IN_PROGRESS and FAILED.
     */
    private val _loadCokeUpsellCoupon = MutableLiveData<Pair<LoadingDataStatus, Pair<Coupon, String?>?>>()

    val loadCokeUpsellCoupon: LiveData<Pair<LoadingDataStatus, Pair<Coupon, String?>?>>
        get() = _loadCokeUpsellCoupon

    /**
     * @param hash The coupon hash which is used to map to the drinks added as the coke upsell items
     */
    fun loadCokeUpsellCoupon(session: MobileAppSession, hash: String? = null) =
        bgViewModelScope.launch {
            //Load and set coupon here
            if (coupon != null) {
                // postValue delivers the value to observers on the main thread.
                _loadCokeUpsellCoupon.postValue(Pair(LoadingDataStatus.SUCCESS, Pair(coupon!!, hash)))
            } else {
                _loadCokeUpsellCoupon.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
                val response =
                    DominosSDK.getManagerFactory().getStoreManager(session)
                        .loadStoreCoupon(CokeUpsellUtil.COKE_UPSELL_COUPON_CODE) as Response<LoadStoreCouponCallback>
                // Any non-zero status is reported as FAILED without running the request.
                if (response.status == 0) {
                    response.setCallback(object : LoadStoreCouponCallback {
                        override fun onStoreCouponLoaded(coupon: Coupon) {
                            val cokeUpsellExcludedProducts =
                                session.applicationConfiguration.cokeUpsellExcludedProducts
                            if (cokeUpsellExcludedProducts != null) {
                                // Exclusions are removed in place before caching, so the cached
                                // coupon is already filtered.
                                coupon.productGroups[0].productCodes.removeAll(cokeUpsellExcludedProducts)
                            }
                            this@CokeUpsellViewModel.coupon = coupon
                            _loadCokeUpsellCoupon.postValue(Pair(LoadingDataStatus.SUCCESS, Pair(coupon, hash)))
                        }

                        override fun onCouponLoadFailed() {
                            _loadCokeUpsellCoupon.postValue(Pair(LoadingDataStatus.FAILED, null))
                        }

                        override fun onRequestFailure() {
                            _loadCokeUpsellCoupon.postValue(Pair(LoadingDataStatus.FAILED, null))
                        }
                    }).execute()
                } else {
                    _loadCokeUpsellCoupon.postValue(Pair(LoadingDataStatus.FAILED, null))
                }
            }
        }

}

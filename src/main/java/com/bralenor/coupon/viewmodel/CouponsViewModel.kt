/*
 * A view model that backs a coupon screen and reports each step to observers through LiveData,
 * mostly as a (LoadingDataStatus, payload) pair or an AddCouponToOrderState. A selected or typed
 * code goes through handleCouponSelected, then loadStoreCoupon and getCoupon, then
 * checkValidCoupon and addCouponToOrder with getCouponStatus. The SDK's callback-style Response
 * objects are turned into suspend calls along the way. pendingCouponCode and manualCoupon are
 * shared state: the loading methods write them and loadABTestData reads pendingCouponCode, so it
 * should run after a load has set it. Separate flows fetch the high-engagement coupons in parallel
 * and build the filter list from the session menu.
 */
package com.bralenor.coupon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.core.cart.AddCouponToOrderCallback
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigABTestKey
import com.bralenor.config.ConfigKey
import com.bralenor.coupon.model.AddCouponToOrderState
import com.bralenor.coupon.model.CouponFilter
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.helper.CartHelper
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.userAuthToken
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class CouponsViewModel : BaseViewModel() {

    companion object {
        /**
         * Position of the personal-coupon filter: right after the pinned first filter, limited to
         * the list size when fewer filters exist.
         */
        private const val FOR_YOU_FILTER_INDEX = 1
    }

    /**
     * Set at the start of isValidCoupon and loadStoreCoupon, and cleared only when isValidCoupon
     * gets status 0, so a failed check leaves the code in place.
     */
    var pendingCouponCode: String? = null
    /**
     * Set as soon as loadStoreCoupon resolves a coupon, before the eligibility checks, so it stays
     * set even when those checks then post a failure.
     */
    var manualCoupon: Coupon? = null

    private val _loadStoreCouponResponse = MutableLiveData<Pair<LoadingDataStatus, Any?>>()
    val loadStoreCouponResponse: LiveData<Pair<LoadingDataStatus, Any?>>
        get() = _loadStoreCouponResponse

    private val _addCouponToOrderResponse = MutableLiveData<AddCouponToOrderState>()
    val addCouponToOrderResponse: LiveData<AddCouponToOrderState>
        get() = _addCouponToOrderResponse

    private val _loadABTest = MutableLiveData<LoadingDataStatus>()
    val loadABTest: LiveData<LoadingDataStatus>
        get() = _loadABTest

    private val _loadHighEngagementCoupon = MutableLiveData<Pair<LoadingDataStatus, Any?>>()
    /**
     * On SUCCESS the payload is the List<Coupon?> from the parallel loads, with null for each code
     * whose load failed. On FAILED it is null.
     */
    val loadHighEngagementCouponResponse: MutableLiveData<Pair<LoadingDataStatus, Any?>>
        get() = _loadHighEngagementCoupon

    private val _couponFilters: MutableLiveData<List<CouponFilter>> = MutableLiveData(emptyList())
    val couponFilters: LiveData<List<CouponFilter>> = _couponFilters

    /**
     * Example: BOGO flag off, 50 flag on, 5-off flag on, and the menu already has 5OFF; then only
     * MBRBOGO and MBR50 are requested, giving a two-item list. If nothing is requested, awaitAll
     * returns an empty list and SUCCESS is still posted.
     */
    fun loadHighEngagementCoupon(session: MobileAppSession) = bgViewModelScope.launch {
        _loadHighEngagementCoupon.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))

        if (!session.isEligibleForHighEngagement()) {
            _loadHighEngagementCoupon.postValue(Pair(LoadingDataStatus.FAILED, null))
            return@launch
        }

        val couponRequests = mutableListOf<Deferred<Coupon?>>()
        val mbr50Enabled =
            Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.HIGH_ENGAGEMENT_50_COUPON)

        // MBRBOGO is requested when either the BOGO flag or the 50 flag is on.
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.HIGH_ENGAGEMENT_BOGO_COUPON) ||
            mbr50Enabled) {
            // Codes the menu already holds in couponMap are not fetched again.
            if (!session.menu.couponMap.containsKey("MBRBOGO")) {
                // Each async runs as a child of this launch, so the store requests run at the same
                // time.
                couponRequests.add(async { loadHighEngagementCoupon(session, "MBRBOGO") })
            }
        }

        if (mbr50Enabled) {
            if (!session.menu.couponMap.containsKey("MBR50")) {
                couponRequests.add(async { loadHighEngagementCoupon(session, "MBR50") })
            }
        }

        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.HIGH_ENGAGEMENT_5_OFF_COUPON)) {
            if (!session.menu.couponMap.containsKey("5OFF")) {
                couponRequests.add(async { loadHighEngagementCoupon(session, "5OFF") })
            }
        }

        // awaitAll keeps the order in which requests were added, so list positions follow the flag
        // checks above.
        val highEngagementCoupons = couponRequests.awaitAll()

        _loadHighEngagementCoupon.postValue(Pair(LoadingDataStatus.SUCCESS, highEngagementCoupons))
    }

    // Status 0 means the store coupon request succeeded
    private suspend fun loadHighEngagementCoupon(session: MobileAppSession, couponCode: String): Coupon? {
        val loadStoreCouponResponse = DominosSDK.getManagerFactory()
            .getStoreManager(session)
            .loadStoreCoupon(couponCode)

        // When the status is not 0, the request's callback is never executed and null is returned.
        return if (loadStoreCouponResponse.status == 0) {
            getCoupon(loadStoreCouponResponse)
        } else {
            null
        }
    }

    /**
     * Runs on the main dispatcher, so _couponFilters can be set directly with value rather than
     * posted.
     */
    fun loadCouponFilters(session: MobileAppSession, forYouFilterName: String) = bgViewModelScope.launch(Dispatchers.Main) {
        val couponsCategories = session.menu
            .categoryMap["Coupons"]
            ?.categories ?: emptyList()

        // Keeps only the categories whose code is in CODES_TO_INCLUDE, in the menu's order.
        val couponCategories = couponsCategories
            .filter { it.code in CouponFilter.CODES_TO_INCLUDE }
            .map { CouponFilter(it.name, it.code, it.productsCodes) }
            .toMutableList()

        // The first and last codes of CODES_TO_INCLUDE are pinned to the two ends. Example: menu
        // order [B, A, C] with CODES_TO_INCLUDE [A, B, C] becomes [A, B, C] once A is moved to the
        // front and C to the back.
        val startFilter = couponCategories.firstOrNull { it.code == CouponFilter.CODES_TO_INCLUDE.first() }
        val endFilter = couponCategories.firstOrNull { it.code == CouponFilter.CODES_TO_INCLUDE.last() }

        if(startFilter != null) {
            couponCategories.removeAt(couponCategories.indexOf(startFilter))
            couponCategories.add(0, startFilter)
        }

        if(endFilter != null) {
            couponCategories.removeAt(couponCategories.indexOf(endFilter))
            couponCategories.add(endFilter)
        }

        val personalCoupons = session.personalCoupons

        // A null or empty personal coupon list adds no filter.
        if (!personalCoupons.isNullOrEmpty()) {
            // Inserted at index 1, just after the start filter when one exists. Name and code are
            // both forYouFilterName, and the products are the personal coupon codes. With an empty
            // list it is added as the only filter.
            couponCategories.add(FOR_YOU_FILTER_INDEX.coerceAtMost(couponCategories.size), CouponFilter(forYouFilterName, forYouFilterName, personalCoupons.map { it.code }))
        }

        _couponFilters.value = couponCategories
    }

    fun handleCouponSelected (session: MobileAppSession, couponCode: String, manualEntry: Boolean = false) =
        bgViewModelScope.launch {
            _loadStoreCouponResponse.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))

            // For code 9193, store coupon 8682 is first loaded for the session's store. If it
            // comes back non-null, SUCCESS is posted with no payload and 9193 itself is never
            // loaded or added. Otherwise the normal load follows.
            if (couponCode == "9193") {
                val ineligibleBogoCoupon = DataProvider.getPowerDataSource().loadStoreCoupon(
                    session.market, session.locale, session.storeProfile.storeId, "8682")
                if (ineligibleBogoCoupon != null) {
                    _loadStoreCouponResponse.postValue(Pair(LoadingDataStatus.SUCCESS, null))
                    return@launch
                }
            }

            // loadStoreCoupon starts its own coroutine in bgViewModelScope, so this one ends
            // without waiting for it, and IN_PROGRESS is posted a second time there.
            loadStoreCoupon(session, couponCode, manualEntry)
        }

    // Status 0 is success, -1 and -2 are failures
    fun isValidCoupon(session: MobileAppSession, couponCode: String) =
        bgViewModelScope.launch {
            // Only checks that the store has the coupon. Nothing is added to the order, and
            // manualCoupon is left untouched.
            pendingCouponCode = couponCode
            _loadStoreCouponResponse.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))

            val loadStoreCouponResponse = DominosSDK.getManagerFactory()
                .getStoreManager(session)
                .loadStoreCoupon(couponCode)

            // Status 1: the store has no coupon of that code.
            when (loadStoreCouponResponse.status) {
                0 -> {
                    pendingCouponCode = null
                    _loadStoreCouponResponse.postValue(Pair(LoadingDataStatus.SUCCESS, null))
                }
                -1, -2, 1 -> {
                    _loadStoreCouponResponse.postValue(Pair(LoadingDataStatus.FAILED, null))
                }
            }
        }

    /**
     * Status 0 still needs getCoupon to execute the request and deliver the coupon. A null coupon
     * posts FAILED, and any other result goes on to the eligibility checks.
     */
    fun loadStoreCoupon(session: MobileAppSession, couponCode: String, manualEntry: Boolean = false) =
        bgViewModelScope.launch {
            pendingCouponCode = couponCode
            _loadStoreCouponResponse.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))

            val loadStoreCouponResponse = DominosSDK.getManagerFactory()
                .getStoreManager(session)
                .loadStoreCoupon(couponCode)

            // Status 1: the store has no coupon of that code.
            when (loadStoreCouponResponse.status) {
                -1,
                -2, 1 -> _loadStoreCouponResponse.postValue(Pair(LoadingDataStatus.FAILED, null))
                0 -> {
                    val coupon = getCoupon(loadStoreCouponResponse)
                    if (coupon == null) {
                        postCouponFailure()
                    } else {
                        manualCoupon = coupon
                        // Success is reported on addCouponToOrderResponse, not on
                        // loadStoreCouponResponse. Failures from the checks are posted on
                        // loadStoreCouponResponse.
                        checkValidCoupon(session, coupon, manualEntry)
                    }
                }
            }
        }

    /**
     * Check if coupon is no manual entry and personal pre-applied coupon
     */
    private suspend fun checkValidCoupon(session: MobileAppSession, coupon: Coupon, manualEntry: Boolean) {
        // Order of rules: a manual entry of a coupon tagged as no-manual-entry fails first. A
        // targeted offer needs a profiled customer and the code in the saved personal coupons or
        // in a fresh fetch. Any other coupon goes straight to the cart.
        if (manualEntry && coupon.tags.isNoManualEntryByUser) {
            postCouponFailure()
        } else if (!isNotTargetedOffer(coupon)) {
            if (!CustomerUtil.isProfiledCustomer(session)) {
                postCouponFailure()
            } else {
                // The cached personal coupons are checked first, and the remote list is fetched
                // only when the code is not among them.
                val savedPreAppliedCoupon = session.personalCoupons ?: emptyList()
                if (savedPreAppliedCoupon.any { it.code ==  coupon.code }) {
                    addCouponToOrder(session, coupon, manualEntry)
                } else {
                    // A null result or a null coupons list leaves pendingCoupon null, which posts
                    // a failure.
                    val savedTargetedPreAppliedCoupon = DataSourceFactory.getTargetOffersDataSource().getPersonalCouponsAsync(
                        session.userAuthToken, Factory.appManager.androidId)
                    val pendingCoupon = savedTargetedPreAppliedCoupon?.coupons?.find {
                        it.code == coupon.code
                    }

                    if (pendingCoupon != null) {
                        addCouponToOrder(session, coupon, manualEntry)
                    } else {
                        postCouponFailure()
                    }
                }
            }
        } else {
            addCouponToOrder(session, coupon, manualEntry)
        }
    }

    private fun isNotTargetedOffer(coupon: Coupon): Boolean {
        // A missing tag gives null, which differs from "other", so the coupon counts as not
        // targeted. "OTHER" lowercases to "other" and counts as targeted.
        val targetedPromotion = coupon.tags.targetedPromotion?.lowercase()
        return targetedPromotion != "other"
    }

    /**
     * The synchronous value assignment requires a main-thread caller. SUCCESS is posted whether or
     * not the target-location fetch runs, and the fetch needs a pending code that the CouponUtil
     * check accepts.
     */
    fun loadABTestData(session: MobileAppSession) {
        _loadABTest.value = LoadingDataStatus.IN_PROGRESS
        bgViewModelScope.launch {
            pendingCouponCode?.let {
                if (CouponUtil.isMixAndMatchOrWeekLongCarryoutCoupon(it)) {
                    Factory.remoteConfiguration.fetchTargetLocation(ConfigABTestKey.TEST_ADD_ANOTHER_ITEM, session)
                }
            }
            _loadABTest.postValue(LoadingDataStatus.SUCCESS)
        }
    }

    /**
     * Bridges the callback into a suspend result: a loaded coupon resumes with it, and both
     * failure callbacks resume with null. The callback is registered before execute is called.
     */
    private suspend fun getCoupon(response: Response<LoadStoreCouponCallback>): Coupon? {
        return suspendCoroutine { c ->
            response.setCallback(object : LoadStoreCouponCallback {
                override fun onStoreCouponLoaded(coupon: Coupon) {
                    c.resume(coupon)
                }

                override fun onCouponLoadFailed() {
                    c.resume(null)
                }

                override fun onRequestFailure() {
                    c.resume(null)
                }
            }).execute()
        }
    }

    /**
     * Every eligibility failure goes to the same stream as a failed store load, with no payload.
     */
    private fun postCouponFailure() {
        _loadStoreCouponResponse.postValue(Pair(LoadingDataStatus.FAILED, null))
    }

    // Status 0 is success, -1 and -2 are failures
    private fun addCouponToOrder(session: MobileAppSession, coupon: Coupon, manualEntry: Boolean) =
        bgViewModelScope.launch {
            // getCouponStatus executes the cart request and waits for its callback before the
            // status is checked.
            val addCouponToOrderResponse = CartHelper(session).addCouponToOrder(coupon)
            val couponStatus = getCouponStatus(addCouponToOrderResponse)
            val orderCoupon = couponStatus.first
            val errorType = couponStatus.second

                // Both outcomes carry the order coupon and error type from the callback. On
                // success the error type is the status type passed to onCouponAdded.
                when (addCouponToOrderResponse.status) {
                    -1,
                    -2 -> {
                        _addCouponToOrderResponse.postValue(AddCouponToOrderState(LoadingDataStatus.FAILED, orderCoupon, errorType, manualEntry))
                    }
                    0 -> {
                        _addCouponToOrderResponse.postValue(AddCouponToOrderState(LoadingDataStatus.SUCCESS, orderCoupon, errorType, manualEntry))
                    }
                }
        }

    /**
     * Each callback resumes once with a pair. On onCouponAdded both parts are non-null, while on
     * onCouponFailed either part may be null.
     */
    private suspend fun getCouponStatus(response: Response<AddCouponToOrderCallback>): Pair<OrderCoupon?, CouponWizardHelper.CouponErrorType?> {
        return suspendCoroutine { c ->
            response.setCallback(object : AddCouponToOrderCallback {
                override fun onCouponAdded(orderCoupon: OrderCoupon, couponStatusType: CouponWizardHelper.CouponErrorType) {
                    c.resume(Pair(orderCoupon, couponStatusType))
                }

                override fun onCouponFailed(orderCoupon: OrderCoupon?, couponErrorType: CouponWizardHelper.CouponErrorType?) {
                    c.resume(Pair(orderCoupon, couponErrorType))
                }
            }).execute()
        }
    }

}

/*
 * Loads and publishes the state of the target-offers flow: open promotions, offer claims, a
 * remote-config fetch and personal coupons, each reported through LiveData that observers watch.
 * Background work runs in bgViewModelScope and reports with postValue, while redeemOrClaimCoupon
 * uses setValue and so must be called on the main thread. Personal coupons come from the data
 * source and are filtered for expiry when a store profile exists. Each coupon then gets its own
 * store-manager request, and loaded coupons are merged into the session's sorted list. A shared
 * atomic counter and a failure flag decide when the final loading status is posted.
 */
package com.bralenor.tracker.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigABTestKey
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.coupon.PersonalCoupon
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.targetoffers.model.CobbReminder
import com.bralenor.targetoffers.model.OfferClaimFailureResponse
import com.bralenor.targetoffers.model.OfferClaimRequest
import com.bralenor.targetoffers.model.OfferClaimSuccessResponse
import com.bralenor.targetoffers.model.TargetOfferTypes
import com.bralenor.utils.userAuthToken
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class TargetOffersViewModel : BaseViewModel() {

    private val _aaaCobbTypes: MutableLiveData<TargetOfferTypes> = MutableLiveData()
    val targetOfferTypes: LiveData<TargetOfferTypes> get() = _aaaCobbTypes

    /**
     * claimOffer sets these responses before posting CLAIM or ERRORS, so an observer reacting to
     * that type can read the matching response here.
     */
    var offerClaimFailure: OfferClaimFailureResponse? = null
        private set
    var offerClaimSuccess: OfferClaimSuccessResponse? = null
        private set

    private val _aaaCobbLoading: MutableLiveData<LoadingDataStatus> = MutableLiveData()
    val aaaCobbLoading: MutableLiveData<LoadingDataStatus> get() = _aaaCobbLoading

    private val _cobbCoinFlipLoading: MutableLiveData<LoadingDataStatus> = MutableLiveData()
    val cobbCoinFlipLoading: MutableLiveData<LoadingDataStatus> get() = _cobbCoinFlipLoading

    /**
     * The second element carries the returned reminder, or null when the data source returned
     * nothing.
     */
    private val _openPromotionsLoading: MutableLiveData<Pair<LoadingDataStatus, CobbReminder?>> = MutableLiveData()
    val openPromotionsLoading: MutableLiveData<Pair<LoadingDataStatus, CobbReminder?>> get() = _openPromotionsLoading

    private val _claimOrRedeemOffer: MutableLiveData<Boolean> = MutableLiveData()
    val claimOrRedeemOffer: MutableLiveData<Boolean> get() = _claimOrRedeemOffer

    private val _personalCoupons = MutableLiveData<List<Coupon>>()
    val personalCoupons: LiveData<List<Coupon>> get() = _personalCoupons

    private val _personalCouponsLoading = MutableLiveData<LoadingDataStatus>()
    val personalCouponsLoading: LiveData<LoadingDataStatus> get() = _personalCouponsLoading

    /**
     * Counts store coupon requests still outstanding in the current batch;
     * loadStorePersonalCoupons resets it and every callback decrements it once.
     */
    private val pendingPersonalCoupons = AtomicInteger(0)
    /**
     * Set by any failing store callback and read when the counter reaches zero; callbacks may
     * arrive off the main thread, hence volatile.
     */
    @Volatile
    private var personalCouponLoadFailed = false

    fun checkOpenPromotions(deviceId: String, email: String = "") {
        bgViewModelScope.launch {
            _openPromotionsLoading.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            val openPromotions = DataSourceFactory.targetOffersDataSource.getOpenPromotionsAsync(deviceId, email)
            if (openPromotions == null) {
                _openPromotionsLoading.postValue(Pair(LoadingDataStatus.FAILED, null))
                return@launch
            }
            // A response is usable only with an order id or a promo code: a null pulseOrderId with
            // an empty promoCode fails, while an empty pulseOrderId with a non-empty promoCode
            // succeeds.
            if (openPromotions.pulseOrderId.isNullOrEmpty() && openPromotions.promoCode.isEmpty()) {
                _openPromotionsLoading.postValue(Pair(LoadingDataStatus.FAILED, openPromotions))
                return@launch
            }
            _openPromotionsLoading.postValue(Pair(LoadingDataStatus.SUCCESS, openPromotions))
        }
    }

    fun claimOffer(offerName: String, pulseOrderId: String) {
        bgViewModelScope.launch {
            _aaaCobbLoading.postValue(LoadingDataStatus.IN_PROGRESS)
            val offerClaimRequest = OfferClaimRequest(offerName, pulseOrderId)
            val response = DataSourceFactory.targetOffersDataSource.claimOffer(offerClaimRequest)
            when (response) {
                is OfferClaimSuccessResponse -> {
                    offerClaimSuccess = response
                    _aaaCobbTypes.postValue(TargetOfferTypes.CLAIM)
                }
                is OfferClaimFailureResponse -> {
                    offerClaimFailure = response
                    _aaaCobbTypes.postValue(TargetOfferTypes.ERRORS)
                }
            }
            // This is posted after either branch, and also when the response matches neither type,
            // so SUCCESS here means the call finished, not that the claim worked.
            _aaaCobbLoading.postValue(LoadingDataStatus.SUCCESS)
        }
    }

    fun redeemOrClaimCoupon() {
        // Uses setValue rather than postValue, so observers are notified synchronously.
        _claimOrRedeemOffer.value = true
    }

    fun loadCobbReminderTest() {
        bgViewModelScope.launch {
            _cobbCoinFlipLoading.postValue(LoadingDataStatus.IN_PROGRESS)
            Factory.remoteConfiguration.fetchTargetLocation(ConfigABTestKey.COBB_IN_EXPERIENCE_REMINDER, Factory.appManager.session)
            // SUCCESS is posted once the fetch call returns; its result is not stored by this
            // class.
            _cobbCoinFlipLoading.postValue(LoadingDataStatus.SUCCESS)
        }
    }

    /**
     * Rebuilds the session list with the new coupon and, when it holds more than one, sorts by
     * couponOrder descending; null orders sort last, so orders 1, 3, null become 3, 1, null.
     */
    private fun addPersonalCouponToSession(session: MobileAppSession, coupon: Coupon) {
        if (session.personalCoupons.isNullOrEmpty()) {
            session.personalCoupons = listOf(coupon)
        } else {
            val coupons = session.personalCoupons.toMutableList()
            coupons.add(coupon)
            session.clearPersonalCoupons()

            if (coupons.count() > 1) {
                coupons.sortByDescending { it.tags.couponOrder?.toInt() }
            }
            session.personalCoupons = coupons
        }
    }

    /**
     * The auth token is read and the session's coupons are cleared synchronously, before any
     * network work starts.
     */
    fun loadPersonalCoupons(session: MobileAppSession, deviceId: String?) {
        val authToken = session.userAuthToken
        session.clearPersonalCoupons()
        // A null deviceId stops here after the clear, so no loading status is posted and observers
        // keep the previous one.
        if (deviceId == null) {
            return
        }
        bgViewModelScope.launch {
            _personalCouponsLoading.postValue(LoadingDataStatus.IN_PROGRESS)
            val personalCouponResponse = DataSourceFactory.targetOffersDataSource.getPersonalCouponsAsync(authToken, deviceId)
            if (personalCouponResponse == null) {
                _personalCouponsLoading.postValue(LoadingDataStatus.FAILED)
            } else {
                val couponsResponse = personalCouponResponse.coupons
                // A null or empty coupon list is a finished load with nothing to add.
                if (couponsResponse.isNullOrEmpty()) {
                    _personalCouponsLoading.postValue(LoadingDataStatus.SUCCESS)
                } else {
                    // Expiry is judged in the store's time zone; without a store profile every
                    // coupon is passed on. If filtering removes all of them,
                    // loadStorePersonalCoupons posts SUCCESS.
                    if (session.storeProfile != null) {
                        loadStorePersonalCoupons(
                            session,
                            personalCouponResponse.coupons
                                .filterNot { CouponUtil.isPersonalCouponExpired(it, session.storeProfile.timeZoneCode) }
                        )
                    } else {
                        loadStorePersonalCoupons(session, personalCouponResponse.coupons)
                    }
                }
            }
        }
    }

    // Creates a loop for each coupon and process calls.
    // When the last outstanding request finishes, loading is set to complete
    private fun loadStorePersonalCoupons(session: MobileAppSession, coupons: List<PersonalCoupon>) {
        val couponsEmpty = coupons.isEmpty()
        if (!couponsEmpty) {
            var isLastCoupon: Boolean
            // The counter is set before any request is issued, so an early callback cannot reach
            // zero while requests remain; with three coupons it counts 3, 2, 1, 0.
            pendingPersonalCoupons.set(coupons.size)
            personalCouponLoadFailed = false
            // One store request is issued per coupon. The final status is posted once every
            // request has finished: FAILED if any of them failed, otherwise SUCCESS.
            coupons.forEachIndexed { i, coupon ->
                isLastCoupon = (i == coupons.lastIndex) // Needed to set the loading state to loaded
                loadStorePersonalCoupon(session, coupon, isLastCoupon)
            }
        } else {
            _personalCouponsLoading.postValue(LoadingDataStatus.SUCCESS)
        }
    }

    private fun loadStorePersonalCoupon(session: MobileAppSession, coupon: PersonalCoupon, isLastCoupon: Boolean) {
        // Each of the three callback paths ends in onPersonalCouponRequestDone, so every answered
        // request decrements the counter exactly once.
        DominosSDK.getManagerFactory().getStoreManager(session)
            .loadStoreCoupon(coupon.code)
            .setCallback(object : LoadStoreCouponCallback {
                override fun onStoreCouponLoaded(loadedCoupon: Coupon?) {
                    // Only add the coupon to the session if the Android app is in the list of sources
                    loadedCoupon?.personalCouponInfo = coupon
                    onStoreCouponLoaded(session, loadedCoupon, isLastCoupon)
                }

                override fun onRequestFailure() {
                    // The flag is set before the decrement, so the final status check already sees
                    // this failure.
                    personalCouponLoadFailed = true
                    onPersonalCouponRequestDone()
                }

                override fun onCouponLoadFailed() {
                    personalCouponLoadFailed = true
                    onPersonalCouponRequestDone()
                }
            }).execute()
    }

    private fun onStoreCouponLoaded(session: MobileAppSession, coupon: Coupon?, isLastCoupon: Boolean) {
        // A null or filtered-out coupon still counts toward completion.
        if (coupon != null && shouldAddPersonalCouponToSession(coupon)) {
            addPersonalCouponToSession(session, coupon)
            // The whole session list is posted after each addition, so observers see coupons
            // appear one by one.
            _personalCoupons.postValue(session.personalCoupons)
        }
        onPersonalCouponRequestDone()
    }

    private fun onPersonalCouponRequestDone() {
        // Only the callback that brings the counter to zero posts the status. For example, with
        // two coupons where the first fails and the second loads, the counter goes 2, 1, 0 and
        // FAILED is posted, although the second coupon is already in the list.
        if (pendingPersonalCoupons.decrementAndGet() == 0) {
            _personalCouponsLoading.postValue(
                if (personalCouponLoadFailed) LoadingDataStatus.FAILED else LoadingDataStatus.SUCCESS
            )
        }
    }

    /**
     * Only add coupons to the session when no source is listed or the android app is listed as a source
     */
    private fun shouldAddPersonalCouponToSession(coupon: Coupon) =
        coupon.tags?.sourceURI.isNullOrEmpty() || coupon.tags?.sourceURI?.any { it.name.contains("android") } == true
}

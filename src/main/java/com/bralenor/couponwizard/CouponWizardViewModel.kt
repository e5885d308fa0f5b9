/*
 * Exposes two LiveData streams to the coupon wizard screen and fills them from background
 * coroutines on bgViewModelScope. The wings bonus flow runs a chain of guards over the session,
 * remote configuration and coupon code, then fetches campaign data and posts a status paired with
 * a WingBonusInformation. The dips and twists A/B test flow only reports progress around a remote
 * configuration fetch. makePriceOrder sets loyalty and funnel metadata on the calling thread
 * before pricing the order in the background. Values are posted with postValue because they are
 * set from background coroutines.
 */
package com.bralenor.couponwizard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.bandjumper.api.datasource.PromoPresentationDataSource
import com.bralenor.bandjumper.model.WingBonusInformation
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigABTestKey
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.DPZSource
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.UpsellHelper
import com.bralenor.utils.ProductUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CouponWizardViewModel : BaseViewModel() {
    /**
     * Holds a Pair of LoadingDataStatus and a nullable WingBonusInformation, typed as Any, so
     * observers must cast. Each normally finishing run of
     * checkWingsBonusEligibilityAndLoadProducts posts exactly one final FAILED or SUCCESS pair.
     */
    private val _loadWingsBonus = MutableLiveData<Any>()
    /**
     * Unlike the wings stream, this holds a bare LoadingDataStatus rather than a Pair.
     */
    private val _loadDipsTwistsAbTest = MutableLiveData<Any>()

    /**
     * Check if there is any bone in wings in the cart
     */
    private fun isOrderHaveBoneInWings(
        session: MobileAppSession,
        menuHelper: MenuHelper,
    ): Boolean {
        // Stops at the first bone-in wing product it finds. An empty cart gives false.
        for (orderProduct in session.orderProducts) {
            val isWingProduct: Boolean =
                ProductUtil.isWingsAndBoneIn(menuHelper.getProductFromVariantCode(orderProduct.variantCode))
            if (isWingProduct) {
                return true
            }
        }
        return false
    }

    /**
     * Check if there is promo available for current user and a matching coupon code is applied
     */
    fun checkWingsBonusEligibilityAndLoadProducts(
        session: MobileAppSession,
        couponCode: String,
        menuHelper: MenuHelper,
        profiledUser: Boolean,
    ): Job {
        // The Job is returned so the caller can cancel or wait for the check.
        return bgViewModelScope.launch {
            // if not a profiled user, dialog already shown, feature disabled or bone-in wings in cart, return
            if (!profiledUser ||
                session.isWingsBonusDialogShown ||
                !Factory.getRemoteConfiguration()
                    .isFeatureEnabled(ConfigKey.WINGS_BONUS) ||
                isOrderHaveBoneInWings(session, menuHelper)
            ) {
                // This FAILED result is posted before IN_PROGRESS, so observers may see FAILED
                // without ever seeing a loading state.
                _loadWingsBonus.postValue(
                    Pair(
                        LoadingDataStatus.FAILED,
                        null
                    )
                )
                return@launch
            }
            // Each of the three configuration values must be non-null and non-empty. If any one is
            // missing, the flow fails before any network request is made.
            if (session.applicationConfiguration.wingsBonusEightPiece.isNullOrEmpty()) {
                _loadWingsBonus.postValue(
                    Pair(
                        LoadingDataStatus.FAILED,
                        null
                    )
                )
                return@launch
            }
            if (session.applicationConfiguration.wingsBonusTenPiece.isNullOrEmpty()) {
                _loadWingsBonus.postValue(
                    Pair(
                        LoadingDataStatus.FAILED,
                        null
                    )
                )
                return@launch
            }
            if (session.applicationConfiguration.wingsBonusCampaignName.isNullOrEmpty()) {
                _loadWingsBonus.postValue(
                    Pair(
                        LoadingDataStatus.FAILED,
                        null
                    )
                )
                return@launch
            }
            // if applied coupon not a match for wings then do not show the dialog, return
            if (!CouponUtil.isMixAndMatchOrWeekLongCarryoutCoupon(couponCode)) {
                _loadWingsBonus.postValue(
                    Pair(
                        LoadingDataStatus.FAILED,
                        null
                    )
                )
                return@launch
            }
            // With postValue, several posts made before the main thread runs collapse into the
            // last one. A fast request can therefore hide IN_PROGRESS from observers.
            _loadWingsBonus.postValue(
                Pair(
                    LoadingDataStatus.IN_PROGRESS,
                    null
                )
            )
            // The customer's OAuth token and customer ID, together with the configured campaign
            // name, make up the request for campaign data.
            val customer: AuthorizedCustomer =
                CustomerAgent.getCustomer(session) as AuthorizedCustomer
            val dataSource: PromoPresentationDataSource =
                DataSourceFactory.getPromoPresentationDataSource()
            val dto = dataSource.getBandJumperData(
                customer.oauthToken,
                session.applicationConfiguration.wingsBonusCampaignName,
                customer.customerId
            )

            // A null response skips straight to the FAILED post at the end.
            if (dto != null) {
                // The same week-long carryout flag chooses the helper's product list and is also
                // stored in the result.
                val isWeekLongCarryoutAlert =
                    CouponUtil.isWeekLongCarryoutCoupon(couponCode)
                val wingsBonusProductList = UpsellHelper(session).getWingsBonusProductList(
                    isWeekLongCarryoutAlert,
                    session.applicationConfiguration.wingsBonusTenPiece,
                    session.applicationConfiguration.wingsBonusEightPiece
                )
                // Builds a list of menu products in the same order as wingsBonusProductList, with
                // one entry for each variant code.
                val productList = ArrayList<Product>()
                for (orderProduct in wingsBonusProductList) {
                    productList.add(menuHelper.getProductFromVariantCode(orderProduct.variantCode))
                }
                // Only the first campaign customer's points are shown. A null or empty list falls
                // through to FAILED.
                val campaignCustomers = dto.data?.attributes?.campaignCustomers
                if (!campaignCustomers.isNullOrEmpty()) {
                    // The points value is stored as a string in WingBonusInformation.
                    val wingsPoints = campaignCustomers[0].pointsAvailable
                    val wingBonusInformation = WingBonusInformation(
                        isWeekLongCarryoutAlert,
                        wingsBonusProductList,
                        productList,
                        wingsPoints.toString(),
                        couponCode
                    )
                    _loadWingsBonus.postValue(
                        Pair(
                            LoadingDataStatus.SUCCESS,
                            wingBonusInformation
                        )
                    )
                    return@launch
                }
            }
            // This is reached when the response is null or it has no campaign customers.
            _loadWingsBonus.postValue(
                Pair(
                    LoadingDataStatus.FAILED,
                    null
                )
            )
        }
    }

    fun fetchDipsTwistsAbTest(session: MobileAppSession) {
        // IN_PROGRESS is posted at once, before the fetch starts. SUCCESS is posted only after
        // fetchTargetLocation returns. No FAILED value is ever posted on this stream.
        _loadDipsTwistsAbTest.postValue(LoadingDataStatus.IN_PROGRESS)
        bgViewModelScope.launch {
            Factory.getRemoteConfiguration().fetchTargetLocation(
                ConfigABTestKey.TEST_MM_DIPS_TWISTS_UPSELL,
                session
            )
            _loadDipsTwistsAbTest.postValue(LoadingDataStatus.SUCCESS)
        }
    }

    /**
     * Returns the mutable holder as read-only LiveData, so only this class can post to it.
     */
    fun getLoadDipsTwistsAbTest(): LiveData<Any> {
        return _loadDipsTwistsAbTest
    }

    /**
     * Observers receive the Pair posted by checkWingsBonusEligibilityAndLoadProducts and must cast
     * it.
     */
    fun getLoadWingsBonus(): LiveData<Any> {
        return _loadWingsBonus
    }

    fun makePriceOrder(session: MobileAppSession) {
        // Loyalty setup and the cart funnel metadata run on the calling thread, before the pricing
        // coroutine launches. This puts both in place when OrderUtil.makePriceOrder reads the
        // session.
        DominosSDK.getManagerFactory().getLoyaltyManager(session).setUpPricePlaceLoyalty()
        MetaDataUtil.setOrderFunnelMetaData(
            session.orderData,
            MetaDataUtil.OrderFunnel.META_DATA_ORDER_FUNNEL_VALUE_CART
        )
        // Nothing is posted to LiveData here, so the pricing result is handled inside OrderUtil.
        bgViewModelScope.launch {
            OrderUtil.makePriceOrder(DPZSource.PRICE_ORDER, session)
        }
    }
}

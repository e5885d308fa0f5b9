/*
 * Builds the loyalty section of the order tracker screen once, from the constructor, using the
 * placed-order info passed in. setUpUI decides what goes into the loyalty holder frame: a warning
 * when the order could not process loyalty, a new-member banner, and, when a remote feature flag
 * is on, either a points confirmation widget for enrolled customers or a claim-rewards or enroll
 * prompt for others. The prompt path depends on setUpUI having already assigned loyaltyHelper and
 * loyaltyWidgetHolder. Its click handlers either open a claim-points web page or show an info
 * dialog.
 */
package com.bralenor.tracker.main

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bralenor.MobileAppSession
import com.bralenor.activities.ClaimPointsWebActivity
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.config.ConfigKey
import com.bralenor.dialogs.LoyaltyInfoDialog
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.loyalty.ActivityDetail
import com.bralenor.factory.Factory
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.views.ClaimRewardsView
import com.bralenor.views.LoyaltyEnrollTrackerView
import com.bralenor.views.LoyaltyPointsConfirmationWidget
import com.vallerel.R

/**
 * All work runs from init, so a null placeOrderTrackerInfo means no loyalty views are built at
 * all.
 */
internal class LoyaltyUiDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val mobileSession: MobileAppSession,
    private val appConfig: ApplicationConfiguration,
    private val trackerInfo: TrackerInfo,
    private val postOrderPoints: ActivityDetail?,
    private val updateNoPoints: Boolean
) {
    /**
     * Assigned in setUpUI only after loyalty is reported available; handleAnonymousLoyaltyViews
     * reads it and is only reached after that assignment.
     */
    private lateinit var loyaltyHelper: LoyaltyHelper


    /**
     * Looked up from the layout in setUpUI after the authorization check; every view this class
     * adds goes into it.
     */
    private lateinit var loyaltyWidgetHolder: FrameLayout

    init {
        setUpUI()
    }

    private fun handleAnonymousLoyaltyViews() {
        // The non-null assertion holds because this is only called from setUpUI, after its early
        // return on null.
        val campaignMessage = placeOrderTrackerInfo!!.activationCampaignMessage

        // campaign message to be retrieved in proper language depending on current app language
        val  poeMessage = when {
            // Example: with a Spanish locale and a message present the es text is used, and any
            // other locale takes en.
            campaignMessage != null && LocalizationUtil.isSpanishLocale() -> campaignMessage.es
            campaignMessage != null -> campaignMessage.en
            // let the builder initialise the content as fallback
            else -> null
        }

        // The claim-rewards view is chosen when the loyalty data marks the order eligible, or when
        // the breakdown total is present and at least 10.0. For example, 12.5 qualifies, while
        // 9.99 or a missing total falls through to the enroll prompt.
        if (loyaltyHelper.pricePlaceLoyalty.isEligibleForPOE || placeOrderTrackerInfo.orderDto.amountsBreakdown?.total?.let { it >= 10.0 } == true){
            val claimRewardsView = ClaimRewardsView(activity)
            // A null or blank message leaves the view's own default text in place.
            if (poeMessage != null && poeMessage.isNotBlank()){
                claimRewardsView.setText(poeMessage)
            }
            claimRewardsView.bind {
                openClaimPointsWebActivity()
            }
            loyaltyWidgetHolder.addView(claimRewardsView)
        } else{
            val loyaltyEnrollTrackerView = LoyaltyEnrollTrackerView(activity)
            // if no poeMessage is fetched then we will set initial content
            if (poeMessage == null || poeMessage.isBlank()){
                loyaltyEnrollTrackerView.init()
            } else{
                loyaltyEnrollTrackerView.bind(poeMessage)
            }

            // The button and the text both open the same dialog.
            loyaltyEnrollTrackerView.setOnTextClickListener(object :
                LoyaltyEnrollTrackerView.OnLoyaltyTrackerViewClickListener {
                override fun onButtonClicked() {
                    showEnrollLoyaltyDialog()
                }

                override fun onTextClicked() {
                    showEnrollLoyaltyDialog()
                }
            })
            loyaltyWidgetHolder.addView(loyaltyEnrollTrackerView)
        }
    }

    /**
     * Builds the claim URL from the root URL, the order's ecommerce id (an empty string when null)
     * and the store number taken from the tracker order id. It then opens that URL in the web
     * activity with the order attached.
     */
    private fun openClaimPointsWebActivity() {
        val orderStoreId = OrderUtil.getStoreIdNumber(trackerInfo.orderId)
        val url =
            ConfigProvider.getRootURL() + "en/pages/customer/#/customer/claim-rewards-email/create?ecommOrderId=" + (placeOrderTrackerInfo!!.orderDto.orderId ?: "") + "&orderNumber=" + orderStoreId + "&utm_source=Android" + activity.getString(
                R.string.lang
            )

        val intent: Intent =
            ClaimPointsWebActivity.IntentBuilder(
                activity
            ).putUrl(url).putTitle(activity.getString(R.string.claim_rewards))
                .putOrder(placeOrderTrackerInfo.orderDto).build()
        activity.startActivity(intent)
    }

    private fun setUpUI() {
        // Without place-order info nothing below runs, and both lateinit fields stay unassigned.
        placeOrderTrackerInfo ?: return

        // A "Loyalty member ID" shows up in the order object via pricePlaceLoyalty.resolvedCustomerId.
        val loyaltyProgramMember = placeOrderTrackerInfo.orderDto.pricePlaceLoyalty
        val customer = CustomerAgent.getCustomer(mobileSession)
        // When the order carries a resolved member id, only an authorized customer gets loyalty
        // widgets; anyone else stops here before the holder is looked up.
        if (loyaltyProgramMember?.resolvedCustomerId.isNullOrBlank().not()) {
            // Check if the customer is authorized
            if (customer !is AuthorizedCustomer) return
        }
        loyaltyWidgetHolder = activity.findViewById(R.id.tracker_fl_loyalty_widget)

        // This warning is added regardless of whether loyalty turns out to be available below.
        if (placeOrderTrackerInfo.orderUnableToProcessLoyalty) {
            loyaltyWidgetHolder.visibility = View.VISIBLE

            val loyaltyWarningView = activity.layoutInflater.inflate(R.layout.loyalty_tracker_warning, null)
            loyaltyWidgetHolder.addView(loyaltyWarningView)
        }

        val customerManager = DominosSDK.getManagerFactory().getCustomerManager(mobileSession)
        val loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(mobileSession)
        // Returning here leaves loyaltyHelper unassigned, so nothing after this point may read it
        // on this path.
        if (!loyaltyManager.isLoyaltyAvailable) return
        loyaltyHelper = LoyaltyHelper(mobileSession)
        if (loyaltyHelper.isNewLoyaltyMemberTracker) {
            val earnedPoints = loyaltyManager.earnedTotalPointsOfPlacedOrder
            val loyaltyBanner = activity.findViewById<TextView>(R.id.tracker_tv_loyalty_banner_text)
            loyaltyBanner.visibility = View.VISIBLE
            // The earned total is converted to text and formatted into the new-member string.
            loyaltyBanner.text = activity.getString(R.string.tracker_new_member, earnedPoints.toString())
        }

        if (Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.PIECE_OF_THE_PIE)) {
            loyaltyWidgetHolder.visibility = View.VISIBLE
            // Enrolled customers see a points confirmation widget bound with the placed order's
            // activity details, the passed post-order points and the no-points flag. The literal 1
            // is passed through unchanged.
            if (customerManager.isCustomerEnrolledInLoyalty) {

                val pointsConfirmationWidget = LoyaltyPointsConfirmationWidget(activity)
                pointsConfirmationWidget.bind(
                    loyaltyManager.activityDetailsOfPlacedOrder,
                    1,
                    mobileSession,
                    postOrderPoints,
                    updateNoPoints
                )
                loyaltyWidgetHolder.addView(pointsConfirmationWidget)
            } else {
                // Customers who are not enrolled get a prompt only when the app configuration
                // enables the tracker prompt.
                if (appConfig.isLoyaltyPoeTrackerEnabled) {
                    handleAnonymousLoyaltyViews()
                }
            }
        }
    }

    /**
     * Picks the dialog type from the session's customer at click time: authorized customers get
     * the activation info and everyone else the registration info.
     */
    private fun showEnrollLoyaltyDialog() {
        val loyaltyInfoDialog =
            if (CustomerAgent.getCustomer(mobileSession) is AuthorizedCustomer) {
                LoyaltyInfoDialog.newInstance(LoyaltyInfoDialog.InfoType.ACTIVATE_TRACKER)
            } else {
                LoyaltyInfoDialog.newInstance(LoyaltyInfoDialog.InfoType.REGISTER)
            }
        loyaltyInfoDialog.show(activity.supportFragmentManager, LoyaltyInfoDialog.TAG)
    }
}

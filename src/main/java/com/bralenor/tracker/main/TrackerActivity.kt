/*
 * Tracking screen for a placed order. onAfterViews reads the order, store and status from Intent
 * extras written by the nested IntentBuilder, starts status polling through TrackerViewModel, and
 * builds the screen's panels as delegate objects. onStart and onStop use lateinit fields set in
 * onAfterViews, so they rely on it having run first. Polling follows the visible lifecycle: either
 * the view model polls, or, while a background tracker service runs, a broadcast receiver is
 * registered and the service is asked to resend its status. A survey flow shares state through the
 * "survey_preferences" file and the url and status fields.
 */
package com.bralenor.tracker.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import com.bralenor.activities.WebActivity
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.android.sdk.common.AmazonUtil
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.common.kt.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.common.kt.navigateToInitialLaunchWithClearTask
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.dialogs.SurveyDialog
import com.bralenor.dialogs.WowPlusInfoDialog
import com.bralenor.dialogs.viewmodel.SurveyViewModel
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.exception.customer.UnauthorizedCustomerException
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.loyalty.ActivityDetail
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.fragments.map.GoogleMapFragmentAlsea
import com.bralenor.fragments.map.MapWebViewFragment
import com.bralenor.fragments.tracker.TrackerDinnerBellFragment
import com.bralenor.fragments.tracker.TrackerFeedbackFragment
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.TrackerUtil
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.service.TrackerService
import com.bralenor.tracker.viewmodel.TrackerViewModel
import com.bralenor.utils.AlertType
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.FormatUtil
import com.bralenor.views.custom.OrderSummaryView
import com.bralenor.wow_plus.ProfileWowFragment
import com.bralenor.wow_plus.viewModel.WowPlusViewModel
import com.vallerel.R
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

class TrackerActivity : BaseActivity(), SurveyDialog.SurveyDialogListener {

    /**
     * Set in onAfterViews with a non-null assertion, so launching without EXTRA_TRACKER_INFO
     * throws there.
     */
    private lateinit var trackerInfo: TrackerInfo

    private lateinit var storeProfile: StoreProfile

    private lateinit var trackerOrderStatus: TrackerOrderStatus

    /**
     * Created in onAfterViews; onStart and onStop forward the lifecycle to it.
     */
    private lateinit var trackerStatusPill: TrackerStatusPill

    internal var trackerFeedbackFragment: TrackerFeedbackFragment? = null

    /**
     * Gets the first chance at both the system back press and the toolbar home button.
     */
    private lateinit var gpsOrHotspotDelegateDelegate: GpsOrHotspotDelegateDelegate

    /**
     * Optional extra; stays null when the Intent was built without putPlaceOrderData, and every
     * delegate receives it as it is.
     */
    private var placeOrderTrackerInfo: PlaceOrderTrackerInfo? = null

    /**
     * Assigned in initializeViewModel; any code that reads it must run after that call.
     */
    internal lateinit var trackerViewModel: TrackerViewModel

    /**
     * Assigned only in setUpViewModel, which runs only when loadPopupWow's region check passes.
     */
    private lateinit var mViewModel: WowPlusViewModel

    private val surveyViewModel: SurveyViewModel by viewModels()

    /**
     * Filled by checkIfSurveyIsAnswered just before the dialog shows and read by openSurvey; stays
     * empty if the dialog never appeared.
     */
    private var url = ""

    /**
     * Holds "true" or "false" from the survey dialog's buttons. It is sent with updateOrder and
     * compared again once the update succeeds.
     */
    private var status = ""

    /**
     * The dialog shows only when survey_key is true and AlseaUtils.isSurveyAnswered returns true
     * for the stored order time, which reads as 0 when missing. It runs on every resume until
     * clearPreferences removes the file.
     */
    private fun checkIfSurveyIsAnswered() {
        val preferences = getSharedPreferences("survey_preferences", Context.MODE_PRIVATE)
        val surveyEnabled: Boolean = preferences.getBoolean("survey_key", false)
        if (surveyEnabled) {
            val orderDate = preferences.getLong("order_time_key", 0)
            val isSurveyAnswered = AlseaUtils.isSurveyAnswered(orderDate)
            if (isSurveyAnswered) {
                url = AlseaUtils.getUrlForSurvey(this)
                val dialog = SurveyDialog.newInstance()
                dialog.show(supportFragmentManager)
            }
        }
    }

    /**
     * Removing the whole file makes survey_key read as false afterwards, so no further survey
     * dialog shows.
     */
    private fun clearPreferences() {
        deleteSharedPreferences("survey_preferences")
    }

    private fun handleTrackerPollingOnStart() {
        // With the service running, its updates come as broadcasts, and the
        // SEND_CURRENT_STATUS_TO_UI request makes it resend the status right away instead of
        // waiting for the next change.
        if (trackerViewModel.trackerServiceRunning) {
            //Register the receiver.
            registerReceiver(
                trackerBroadCastReceiver,
                IntentFilter("com.bralenor.tracker.ACTION_TRACKER_SERVICE")
            )

            //Ask the service to send the current status to the UI.
            Intent(this, TrackerService::class.java).apply {
                action = "com.bralenor.tracker.service.SEND_CURRENT_STATUS_TO_UI"
                startService(this)
            }
        } else {
            //start the tracker polling
            trackerViewModel.startTrackerPolling()
        }
    }

    /**
     * Accepts only the tracker service action and logs a non-blank status; it changes no views.
     */
    private val trackerBroadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if ("com.bralenor.tracker.ACTION_TRACKER_SERVICE" == it.action) {
                    val trackerStatus = it.getStringExtra("com.bralenor.tracker.TRACKER_STATUS_TYPE")
                    if (!trackerStatus.isNullOrBlank()) {
                        LogUtil.d(TAG, "Tracker status received: $trackerStatus")
                    }
                }
            }
        }
    }

    /**
     * Mirrors handleTrackerPollingOnStart, unregistering the receiver only in the branch that
     * registers it.
     */
    private fun handleTrackerPollingOnStop() {
        if (trackerViewModel.trackerServiceRunning) {
            unregisterReceiver(trackerBroadCastReceiver)
        } else {
            //stop the tracker polling
            trackerViewModel.stopTrackerPolling()
        }
    }


    /**
     * Initializes the [TrackerViewModel] with the initial tracker status and
     * shows an alert when the tracker becomes unavailable.
     */
    private fun initializeViewModel(trackerOrderStatus: TrackerOrderStatus?) {
        // ViewModelProvider keeps one TrackerViewModel per activity across recreation. The failure
        // observer is bound to this activity's lifecycle, so it stops with it.
        trackerViewModel = ViewModelProvider(this).get(TrackerViewModel::class.java).apply {
            loadInitialTrackerStatus(trackerOrderStatus)
            // Each failure emission logs an analytics error and shows the unavailable alert. Its
            // positive button shows a toast and restarts polling from the latest known status.
            trackerFailureData.observe(this@TrackerActivity) {
                Analytics.trackError("Order Confirmation", "Tracker Unavailable")
                generateSimpleAlertDialog(AlertType.TRACKER_UNAVAILABLE)
                    .setPositiveButtonListener {
                        Toast.makeText(
                            this@TrackerActivity,
                            getString(R.string.traking_restarted_message),
                            Toast.LENGTH_LONG
                        ).show()
                        startTrackerStatusPolling()
                    }
                    .show(supportFragmentManager, "TRACKER_UNAVAILABLE")
            }
        }
    }

    /**
     * The map container starts hidden, and only showMapStore makes it visible. The observer acts
     * only when TrackerUtil reports the tracker disabled at the store. Store coordinates are used
     * when both latitude and longitude are present; otherwise the address is geocoded.
     */
    private fun loadMapData() {
        val mapAddressView = findViewById<FrameLayout>(R.id.map_address_view)
        mapAddressView.visibility = View.GONE

        // Captured by the observer lambda and reassigned on each store profile emission.
        var position: LatLng? = null
        var mFullAddress: String = ""
        trackerViewModel.getStoreProfileData().observe(this) { storeProfile ->
            if (TrackerUtil.isTrackerDisabledAtStore(storeProfile)) {
                mFullAddress = AddressUtil.getStoreCompleteAddress(storeProfile)
                if (storeProfile.getStoreCoordinates() != null &&
                    storeProfile.getStoreCoordinates().getStoreLatitude() != null &&
                    storeProfile.getStoreCoordinates().getStoreLongitude() != null
                ) {
                    position = LatLng(
                        storeProfile.getStoreCoordinates().getStoreLatitude().toDouble(),
                        storeProfile.getStoreCoordinates().getStoreLongitude().toDouble()
                    )
                    showMapStore(position, mapAddressView, mFullAddress)
                } else {
                    // Geocoding runs on the IO dispatcher and the map is added on Main; a null
                    // geocoding result leaves the map hidden.
                    CoroutineScope(Dispatchers.IO).launch {
                        position = AddressUtil.getLatLngFromAddress(
                            baseContext,
                            AddressUtil.formatAddress(storeProfile)
                        );
                        withContext(Dispatchers.Main) {
                            showMapStore(position, mapAddressView, mFullAddress)
                        }
                    }
                }

            }
        }
    }

    /**
     * Runs only under AlseaUtils.isAlseaMexico. A customer who is not authorized throws
     * UnauthorizedCustomerException, which is printed, and no popup request is made.
     */
    private fun loadPopupWow() {
        if (AlseaUtils.isAlseaMexico()) {
            setUpViewModel()
            try {
                val customer = CustomerAgent.getAuthorizedCustomer(session);
                mViewModel.wowPlusDetail(customer)
            } catch (e: UnauthorizedCustomerException) {
                e.printStackTrace()
            }
        }
    }

    private fun openSurvey() {
        WebActivity.openActivity(this, url, false)
    }


    /**
     * Set up [OrderSummaryView].
     */
    private fun setOrderSummaryView() {
        // Fills the summary only when the order carries an amounts breakdown. The tip comes from
        // the session, not the breakdown, and is added to the shown total: breakdown total 200.0
        // with a 20.0 tip displays 220.0.
        val orderSummaryView = getViewById(R.id.tracker_osv) as OrderSummaryView
        if (placeOrderTrackerInfo?.orderDto?.amountsBreakdown != null) {

            placeOrderTrackerInfo?.orderDto?.amountsBreakdown?.let {
                orderSummaryView.setFoodAndBeverage(it.foodAndBeverage)
                orderSummaryView.setDeliveryFee(it.deliveryFee)
                orderSummaryView.setTax(it.tax)
                orderSummaryView.setTip(
                    session.tipSelected.value
                )
                orderSummaryView.setTipPercentage(session.tipSelected.percentage.toDouble())
                val total = it.total
                orderSummaryView.setTotal(session.tipSelected.value + total)
            }

        }
    }

    /**
     * Prefers the session's configuration and falls back to the cached one when the session has
     * none.
     */
    override val applicationConfiguration: ApplicationConfiguration? get() {
        return if (session.applicationConfiguration == null) {
            ConfigProvider.getCachedConfiguration()
        } else {
            session.applicationConfiguration
        }
    }

    /**
     * Order matters: the view model must exist before polling starts, before the first-status
     * observer and before loadMapData. loadMapData's observer is registered before
     * loadStoreProfile, so the loaded profile reaches it. Most delegates are built only for their
     * effects and not kept.
     */
    override fun onAfterViews() {
        setContentView(R.layout.activity_tracker)
        setUpActivityToolBar(R.drawable.ic_home_white)

        val intent = intent
        trackerInfo = intent.getParcelableExtra(EXTRA_TRACKER_INFO)!!
        placeOrderTrackerInfo =
            intent.getSerializableExtra(EXTRA_PLACE_ORDER_DATA) as PlaceOrderTrackerInfo?

        val extraStoreProfile = intent.getSerializableExtra(EXTRA_STORE_PROFILE) as StoreProfile?
        val resolvedStoreProfile = extraStoreProfile ?: session.storeProfile

        val extraTrackerOrderStatus = intent.getSerializableExtra(
            EXTRA_TRACKER_ORDER_STATUS
        ) as TrackerOrderStatus?

        val enrolled = intent.getBooleanExtra(EXTRA_ENROLLED, false)

        //Initialize tracker view model.
        initializeViewModel(extraTrackerOrderStatus)
        startTrackerStatusPolling()

        RateAppDelegate(this, placeOrderTrackerInfo, session, enrolled)

        PlaceOrderFeaturesDelegate(this, placeOrderTrackerInfo, session, enrolled)

        CobbAaaCreativeAbTestExpC(this, placeOrderTrackerInfo, session)

        LoyaltyUiDelegate(
            this, placeOrderTrackerInfo, session,
            appConfiguration, trackerInfo, intent.getSerializableExtra(EXTRA_POINTS_DETAILS) as ActivityDetail?, enrolled
        )

        ContactlessDelegate(this, placeOrderTrackerInfo)
        // Kept because OrderDetailsDelegate reads its isShowSurpriseFreeProduct flag below.
        val surpriseFreesDelegate = SurpriseFreesDelegate(this, placeOrderTrackerInfo)

        trackerStatusPill = TrackerStatusPill(this, trackerInfo, placeOrderTrackerInfo)

        gpsOrHotspotDelegateDelegate = GpsOrHotspotDelegateDelegate(
            this, placeOrderTrackerInfo, session, appConfiguration, trackerInfo
        )
        StoreCheckInDelegate(this, trackerInfo, placeOrderTrackerInfo, enrolled)
        CrashBandicootDelegate(this)
        PizzaAndMovieDelegate(this, placeOrderTrackerInfo)
        StJudeDelegate(this, placeOrderTrackerInfo, session, appConfiguration)
        SavedEasyOrderDelegate(this, placeOrderTrackerInfo)

        StoreReviewDelegate(this, placeOrderTrackerInfo, session)
        StoreAddressDelegate(this)
        showDinnerBellGroup()
        showFeedbackOnFirstStatus()

        loadMapData()


        OrderDetailsDelegate(
            this, placeOrderTrackerInfo, session, surpriseFreesDelegate.isShowSurpriseFreeProduct
        )

        setOrderSummaryView()
        // The store id from the tracker info goes along with the resolved profile.
        trackerViewModel.loadStoreProfile(session, resolvedStoreProfile, trackerInfo.storeId)
        loadPopupWow()
        setupSurveyViewModel()

    }

    /**
     * The system back press proceeds only when the delegate, called with false, declines it; the
     * toolbar path passes true.
     */
    override fun onBackPressed() {

        val willDelegateHandleBackPress = gpsOrHotspotDelegateDelegate.isDelegateHandlingBackPress(false)

        if (!willDelegateHandleBackPress) {
            super.onBackPressed()
        }
    }

    /**
     * Both buttons record the answer and fetch the order history; setupSurveyViewModel carries the
     * flow on from there.
     */
    override fun onDialogNegativeClick(dialog: SimpleAlertDialog) {
        status = "false"
        surveyViewModel.getOrderHistoryData(session)
    }

    override fun onDialogPositiveClick(dialog: SimpleAlertDialog) {
        status = "true"
        surveyViewModel.getOrderHistoryData(session)
    }

    /**
     * For the home item, when the delegate declines: with no session configuration it restarts at
     * the initial launch with a cleared task. Otherwise it shows the no-active-order alert and
     * opens HomeActivity. Both branches then finish this activity. Home returns true even when the
     * delegate handled it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true
        if (item.itemId == android.R.id.home) {
            val willDelegateHandleBackPress = gpsOrHotspotDelegateDelegate.isDelegateHandlingBackPress(true)
            if (!willDelegateHandleBackPress) {
                if (session.applicationConfiguration == null) {
                    navigateToInitialLaunchWithClearTask()
                } else {
                    generateSimpleAlertDialog(AlertType.NO_ACTIVE_ORDER)
                        .show(supportFragmentManager)
                    HomeActivity.openActivity(this)
                }
                finish()
            }
        } else {
            result = super.onOptionsItemSelected(item)
        }
        return result
    }

    override fun onResume() {
        super.onResume()
        // The survey is checked only for an authorized customer, on every resume.
        if (CustomerAgent.getCustomer(session) is AuthorizedCustomer) {
            checkIfSurveyIsAnswered()
        }
    }

    /**
     * Each start re-sends the page view and resumes polling, so returning from the background
     * counts as a new load.
     */
    override fun onStart() {
        super.onStart()
        trackPageLoad()
        trackerStatusPill.onStart()
        handleTrackerPollingOnStart()
    }



    /**
     * The pill and polling stop before super.onStop, mirroring onStart's order.
     */
    override fun onStop() {
        trackerStatusPill.onStop()
        handleTrackerPollingOnStop()
        super.onStop()
    }

    /**
     * The loyalty flag starts from the SDK customer manager. Location, store and wait-time fields
     * are added only when the order has a delivery hotspot. A resolved loyalty customer id on the
     * order forces hasLoyalty to "True" even if the manager said "False".
     */
    internal fun trackPageLoad() {
        val enrolled =
            if (DominosSDK.getManagerFactory().getCustomerManager(session).isCustomerEnrolledInLoyalty) "True"
            else "False"

        val builder = Analytics.Builder("Order Confirmation", "/order_confirmation")
            .hasLoyalty(enrolled)

        if (placeOrderTrackerInfo != null) {
            val orderDto = placeOrderTrackerInfo?.orderDto
            if (orderDto != null && orderDto.deliveryHotspot != null) {
                val coordinates = orderDto.address.coordinates
                builder.customerLatitude(coordinates.latitude.toString())
                builder.customerLongitude(coordinates.longitude.toString())
                builder.storeId(orderDto.deliveryHotspot.storeID)
                AnalyticsUtil.getLowAndHighWaitingTime(
                    builder, orderDto.estimatedWaitMinutes, true
                )
                val loyaltyData = orderDto.pricePlaceLoyalty
                if (loyaltyData?.resolvedCustomerId != null) {
                    builder.hasLoyalty("True")
                }
            }
        }
        Analytics.trackPageView(builder.build())
    }

    /**
     * Always writes the tracker info and leaves every other extra optional. onAfterViews reads
     * extras that were never put as null, or as false for enrolled.
     */
    class IntentBuilder(
        context: Context,
        trackerInfo: TrackerInfo
    ) {
        private var intent: Intent =
            Intent(context, TrackerActivity::class.java).putExtra(EXTRA_TRACKER_INFO, trackerInfo)

        fun putPlaceOrderData(placeOrderTrackerInfo: PlaceOrderTrackerInfo): IntentBuilder {
            intent.putExtra(EXTRA_PLACE_ORDER_DATA, placeOrderTrackerInfo)
            return this
        }

        fun putStoreProfile(storeProfile: StoreProfile?): IntentBuilder {
            intent.putExtra(EXTRA_STORE_PROFILE, storeProfile)
            return this
        }

        fun putTrackerOrderStatus(
            trackerOrderStatus: TrackerOrderStatus
        ): IntentBuilder {
            intent.putExtra(
                EXTRA_TRACKER_ORDER_STATUS,
                trackerOrderStatus
            )
            return this
        }

        /**
         * The enrolled flag goes to the rate-app, place-order, loyalty and check-in delegates; the
         * points details go only to LoyaltyUiDelegate.
         */
        fun putDelayedEnrolledAndPoints(enrolled: Boolean, pointsDetails: ActivityDetail?): IntentBuilder {
            intent.putExtra(EXTRA_ENROLLED, enrolled)
            intent.putExtra(EXTRA_POINTS_DETAILS, pointsDetails)
            return this
        }

        /**
         * Both ids are read by showDinnerBellGroup; left unset, they reach the fragment as null.
         */
        fun putExtraDinnerBellGroupOrderId(groupId: String?, groupOrderId: String?): IntentBuilder {
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            intent.putExtra(EXTRA_GROUP_ORDER_ID, groupOrderId)
            return this
        }

        fun build(): Intent {
            return intent
        }


    }

    /**
     * Passes the view model's latest status, which may be null, so polling resumes from it. It is
     * called from onAfterViews and from the tracker-unavailable alert's retry.
     */
    private fun startTrackerStatusPolling() {
        val latestStatus =
            trackerViewModel.getTrackerStatusData().value as TrackerOrderStatus?

        trackerViewModel.setUpTrackerPolling(
            session, trackerInfo, latestStatus
        )
    }

    fun setUpActivityToolBar(resId: Int, titleString: String? = null) {
        super.setUpToolBar(resId, titleString)
    }

    /**
     * The group panel: a group's order (opened from the group's push or screens, which name the
     * group and its order) shows the group's status; any other order offers to create a group.
     */
    private fun showDinnerBellGroup() {
        val groupId = intent.getStringExtra(EXTRA_GROUP_ID)
        val groupOrderId = intent.getStringExtra(EXTRA_GROUP_ORDER_ID)
        findViewById<View>(R.id.tracker_fl_dinner_bell).visibility = View.VISIBLE
        val orderDto = placeOrderTrackerInfo?.orderDto
        // replace swaps out any fragment already in the container, so repeated calls keep one
        // panel.
        supportFragmentManager.beginTransaction().replace(
            R.id.tracker_fl_dinner_bell,
            TrackerDinnerBellFragment.newInstance(
                trackerInfo.orderKey, trackerInfo.storeId, trackerInfo.pulseOrderGuid, groupId, groupOrderId,
                orderDto?.storePlaceOrderTime, orderDto?.estimatedWaitMinutes, trackerInfo, trackerInfo.phoneNumber
            )
        ).commit()
    }

    /**
     * The feedback and delivery-insurance panels start from the order's status, so they join once
     * the first one is known.
     */
    private fun showFeedbackOnFirstStatus() {
        // The observer removes itself on the first value, so each of the two delegates is built
        // once per observation.
        trackerViewModel.trackerStatusData.observe(this, object : Observer<TrackerOrderStatus> {
            override fun onChanged(value: TrackerOrderStatus) {
                trackerViewModel.trackerStatusData.removeObserver(this)
                FeedBackDelegate(this@TrackerActivity, trackerInfo)
                DeliveryInsuranceDelegate(this@TrackerActivity, trackerInfo, appConfiguration)
            }
        })
    }

    /**
     * IN_PROGRESS shows loading, and every other status hides it. On success the profile goes to
     * the session. The info dialog shows unless the message is suppressed, the user is enrolled,
     * or punctuation is disabled. USER_NOT_FOUND picks that variant, and any other non-enrolled
     * status picks verification pending.
     */
    private fun setUpViewModel() {
        mViewModel = ViewModelProvider(this).get(WowPlusViewModel::class.java)
        mViewModel.wowPlusDetail.observe(this) { (loadingStatus, detail) ->
            if (loadingStatus == LoadingDataStatus.IN_PROGRESS) {
                showLoading()
            } else if (loadingStatus == LoadingDataStatus.SUCCESS) {
                hideLoading()
                session.wowProfile = detail
                val wowPunctuationEnabled = applicationConfiguration?.isWowPunctuationEnabled == true
                if (!session.notShowWowMessage &&
                    !session.wowProfile.status.equals(ProfileWowFragment.USER_ENROLLED) &&
                    wowPunctuationEnabled
                ) {
                    (if (session.wowProfile.status.equals(ProfileWowFragment.USER_NOT_FOUND))
                        WowPlusInfoDialog.newInstance(
                            WowPlusInfoDialog.InfoType.USER_NOT_FOUND,
                            R.layout.fragment_wow_plus_info
                        )
                    else
                        WowPlusInfoDialog.newInstance(
                            WowPlusInfoDialog.InfoType.USER_VERIFICATION_PENDING,
                            R.layout.fragment_wow_plus_info
                        ))
                        .show(supportFragmentManager, WowPlusInfoDialog.TAG)
                }
            } else {
                hideLoading()
            }
        }
    }

    /**
     * Chain: a dialog button fetches history, then the first order in the list is updated with
     * status. When that update succeeds, the survey page opens if the answer was "true", and the
     * preferences are cleared either way.
     */
    private fun setupSurveyViewModel() {
        surveyViewModel.orderHistoryStatus.observe(this) {
            if (it.first == LoadingDataStatus.SUCCESS) {
                val orders = it.second
                if (orders != null) {
                    val customerOrders = orders.customerOrders
                    // A failed or empty history stops the chain, leaving the preferences in place,
                    // so the dialog can appear again on the next resume.
                    if (customerOrders != null && customerOrders.isNotEmpty()) {
                        session?.let { currentSession ->
                            surveyViewModel.updateOrder(customerOrders[0].id, currentSession, status)
                        }
                    }
                }
            }
        }

        surveyViewModel.orderStatus.observe(this) {
            if (it.first == LoadingDataStatus.SUCCESS) {
                if (status == "true") {
                    openSurvey()
                }
                clearPreferences()
            }
        }
    }

    /**
     * A null position leaves the container hidden. When AmazonUtil.isAmazonDevice is true, a web
     * view map is built from the address text; otherwise a native map fragment is built at the
     * coordinates.
     */
    private fun showMapStore(
        position: LatLng?,
        mapAddressView: FrameLayout,
        mFullAddress: String) {
        if (position != null) {
            mapAddressView.visibility = View.VISIBLE
            if (AmazonUtil.isAmazonDevice()) {
                val fragmentTransition: MapWebViewFragment = MapWebViewFragment.newInstance(mFullAddress)
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.map_address_view, fragmentTransition)
                // commitAllowingStateLoss lets the add go through even when it runs after async
                // geocoding, once the activity state may already be saved.
                fragmentTransaction.commitAllowingStateLoss()
            } else {
                val fragmentTransition: GoogleMapFragmentAlsea =
                    GoogleMapFragmentAlsea.newInstance(position, false, false)
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.map_address_view, fragmentTransition)
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Extra keys shared by IntentBuilder and onAfterViews; only EXTRA_TRACKER_INFO is visible
     * outside the class.
     */
    companion object {
        private const val TAG = "TrackerActivity"
        const val EXTRA_TRACKER_INFO = "EXTRA_TRACKER_INFO"
        private const val EXTRA_PLACE_ORDER_DATA = "EXTRA_PLACE_ORDER_DATA"
        private const val EXTRA_STORE_PROFILE = "EXTRA_STORE_PROFILE"
        private const val EXTRA_TRACKER_ORDER_STATUS = "EXTRA_TRACKER_ORDER_STATUS"
        private const val EXTRA_ENROLLED = "com.bralenor.activities.enrolled.info"
        private const val EXTRA_POINTS_DETAILS = "com.bralenor.activities.points.info_details"
        private const val EXTRA_GROUP_ORDER_ID = "EXTRA_GROUP_ORDER_ID"
        private const val EXTRA_GROUP_ID = "EXTRA_GROUP_ID"
    }
}

/*
 * Runs the coupon screen. When the view is built, it shows the store coupon list, or it processes
 * one coupon passed in from a banner argument or a pending push. It then reacts to the LiveData
 * streams of CouponsViewModel. A coupon added to the order leads to the coupon wizard, the cart or
 * an alert chosen by its CouponErrorType, and a loyalty validation failure leads to its own alert
 * or to login. The isFromBanner flag and session.isShowList, both set in onCreateView, decide
 * whether spinners show and whether the list is drawn. Login results, upsell fragment results and
 * alert button callbacks send coupon codes back into the view model.
 */
package com.bralenor.coupon.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bralenor.StoreLocator.activity.StoreLocatorDeliveryActivity
import com.bralenor.activities.CartActivity
import com.bralenor.activities.CouponWizardActivity
import com.bralenor.activities.LoginActivity
import com.bralenor.activities.SavedAddressActivity
import com.bralenor.activities.StoreLocatorPickUpActivity
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.common.kt.BaseActivity
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigABTestKey
import com.bralenor.coupon.model.AddCouponToOrderState
import com.bralenor.coupon.viewmodel.CouponsViewModel
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.deeplink.actions.DeepLinkActionHandler
import com.bralenor.dialogs.CircularProgressDialog
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.factory.Factory
import com.bralenor.futureorder.OrderTimingDialogFragment
import com.bralenor.helper.CartHelper
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.helper.DomProductHelper
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.helper.OrderHelper
import com.bralenor.mobilepush.MobilePushManager
import com.bralenor.mobilepush.MobilePushUtil
import com.bralenor.newstorelocator.NewOrderTimingActivity
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.utils.ActivityConstant
import com.bralenor.utils.AlertType
import com.bralenor.utils.AlertUtil
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.ViewUtil
import com.bralenor.utils.alsea.AlseaAnalyticsUtils
import com.vallerel.R
import com.google.android.material.tabs.TabLayout

/**
 * Implements both dialog listener interfaces so that the order timing dialog and every
 * SimpleAlertDialog shown here call back into this fragment.
 */
class CouponsFragment : BaseFragment(), OrderTimingDialogFragment.OrderTimingDialogListener, SimpleAlertDialog.OnAlertDialogListener {

    /**
     * Assigned only in setupViewModel, which onAfterViews calls, so any earlier use throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var couponsViewModel: CouponsViewModel
    /**
     * Read only when the pager adapter builds the national tab fragment.
     */
    private lateinit var nationalCouponsList: List<Coupon>
    /**
     * Assigned at the end of setupViewPager and read by the "FRAGMENT_RESULT" listener to jump
     * back to the local tab.
     */
    private lateinit var tabLayout: TabLayout
    /**
     * Created in onCreate; hideCircularProgressDialog checks isInitialized, so it can run before
     * that without throwing.
     */
    private lateinit var circularProgressDialog: CircularProgressDialog

    /**
     * Built lazily on first access from session, then reused by every later call in this fragment.
     */
    private val orderHelper: OrderHelper by lazy { OrderHelper(session) }

    private val couponWizardHelper: CouponWizardHelper by lazy { CouponWizardHelper(session) }

    /**
     * True when the arguments carry a serialized Coupon under EXTRA_COUPON_CODE. In that flow the
     * full-screen loading is skipped, because the circular dialog is already showing.
     */
    private var isFromBanner = false

    private fun setupViewModel(
        dcdAwarenessCoupon: String?,
        dcdAwarenessPair: Pair<String, Boolean>?
    ) {
        // ViewModelProvider(this) scopes the view model to this fragment. Every observer below
        // uses the fragment, not its view, as the lifecycle owner.
        couponsViewModel = ViewModelProvider(this).get(CouponsViewModel::class.java)
        couponsViewModel.loadStoreCouponResponse.observe(this, ::handleStoreCouponResponse)

        couponsViewModel.addCouponToOrderResponse.observe(this) { state ->
            handleAddCouponResult(state)
        }

        couponsViewModel.loadABTest.observe(this, ::handleAbTestStatus)
        couponsViewModel.loadHighEngagementCouponResponse.observe(this, ::handleHighEngagementResponse)
    }

    /**
     * Both progress indicators are dismissed first, whatever the state. SUCCESS with a null
     * orderCoupon returns with nothing tracked. SUCCESS also asserts that couponErrorType is
     * non-null, so a null there throws.
     */
    private fun handleAddCouponResult(state: AddCouponToOrderState) {
        hideLoading()
        hideCircularProgressDialog()
        when (state.loadingDataStatus) {
            LoadingDataStatus.SUCCESS -> {
                val orderCoupon = state.orderCoupon ?: return
                CrashlyticsUtil.setCoupon(orderCoupon.couponCode)
                Analytics.trackEvent(
                    Analytics.Builder("Coupon Wizard", "Coupon Added", "Load", "Tap", "None")
                        .couponCode(orderCoupon.couponCode).build()
                )
                // The extra manual-entry event is sent only when the state marks the code as typed
                // in by hand.
                if (state.manualEntry) {
                    AlseaAnalyticsUtils.trackCouponManuallyAdded(
                        orderCoupon.couponCode,
                        PAGE_NAME, true, couponsViewModel.manualCoupon?.isLocal
                    )
                }
                onCouponDetailsSuccess(
                    orderCoupon,
                    state.couponErrorType!!
                )
            }
            // A failure that has an error type gets the specific alert; one without an error type
            // falls back to the generic "not valid" dialog.
            LoadingDataStatus.FAILED -> {
                state.couponErrorType?.let {
                    showCouponErrorAlert(state.orderCoupon, it)
                } ?: run {
                    onCouponDetailsError()
                }
            }
            else -> {
                /* no op */
            }
        }
    }

    /**
     * IN_PROGRESS shows loading only outside the banner flow. On FAILED, a non-null payload is
     * cast to a (InvalidRedemptionCause, Coupon) pair and routed to the loyalty alerts, while a
     * null payload gives the generic error.
     */
    private fun handleStoreCouponResponse(pair: Pair<LoadingDataStatus, Any?>) {
        when (pair.first) {
            LoadingDataStatus.IN_PROGRESS -> {
                if (!isFromBanner) {
                    showLoading()
                }
            }
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                couponsViewModel.loadStoreCoupon(session, "8682")
            }
            LoadingDataStatus.FAILED -> {
                hideLoading()
                hideCircularProgressDialog()
                pair.second?.let {
                    (pair.second as Pair<LoyaltyHelper.InvalidRedemptionCause, Coupon>).let { data ->
                        onLoyaltyRedemptionValidationFailed(data.first, data.second)
                    }
                } ?: run {
                    onCouponDetailsError()
                }
            }
            else -> {
                /* no op */
            }
        }
    }

    /**
     * On SUCCESS the payload is asserted non-null and read as a list of coupons. The else branch
     * handles every other status except IN_PROGRESS, FAILED included, so any finished load ends in
     * setUpStoreCoupons.
     */
    private fun handleHighEngagementResponse(pair: Pair<LoadingDataStatus, Any?>) {
        when (pair.first) {
            LoadingDataStatus.IN_PROGRESS -> {
                if (!isFromBanner) {
                    showLoading()
                }
            }
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                (pair.second!! as List<Coupon?>).let { highEngagementCoupons: List<Coupon?> ->
                    if (highEngagementCoupons.isNotEmpty()) {
                        for (highEngagementCoupon in highEngagementCoupons) {
                            highEngagementCoupon?.let {
                                // Null entries are skipped. The map is keyed by coupon code, so a
                                // duplicate code overwrites the earlier entry and the last one in
                                // the list wins.
                                session.menu.couponMap[highEngagementCoupon.code] = highEngagementCoupon
                            }
                        }
                        // The test-group event fires only when at least one coupon came back.
                        Analytics.trackEvent(
                            Analytics.Builder("Coupons")
                                .custom("loyalty_test_flag", "Test Group - HE Test").build()
                        )
                    }
                    setUpStoreCoupons()
                }
            }
            else -> {
                hideLoading()
                setUpStoreCoupons()
            }
        }
    }

    /**
     * A pending code that contains "cobb" in any letter case gets an extra alert event. Every call
     * then tracks the error and shows COUPON_NOT_VALID.
     */
    private fun onCouponDetailsError() {
        couponsViewModel.pendingCouponCode?.let { code ->
            if (code.contains(COBB, ignoreCase = true)) {
                Analytics.trackAlert("Coupons", "COBB Redeem Error – Coupon Not Available")
            }
        }
        Analytics.trackError("Coupons", "Coupon not valid")
        generateSimpleAlertDialog(AlertType.COUPON_NOT_VALID).show(parentFragmentManager)
    }

    /**
     * VALID_COUPON starts the wizard. FULFILLED starts the wizard only if the coupon is still
     * being edited, and then always clears prices and leaves for the cart, so both can run in one
     * call. Any other error type does nothing.
     */
    private fun onCouponDetailsSuccess(
        couponLine: OrderCoupon,
        couponStatusType: CouponWizardHelper.CouponErrorType
    ) {
        // The coupon looked up here is used only in the FULFILLED branch, for its isDoneEditing
        // flag.
        val coupon = CouponUtil.getCouponFromCouponCode(couponLine.couponCode, session)
        if (couponStatusType === CouponWizardHelper.CouponErrorType.VALID_COUPON) {
            couponWizardHelper.initialize(couponLine)
            goToCouponWizard()
        } else if (couponStatusType === CouponWizardHelper.CouponErrorType.FULFILLED) {
            if (!coupon.isDoneEditing) {
                couponWizardHelper.initialize(couponLine)
                goToCouponWizard()
            }
            orderHelper.clearPrices()
            // When the flag is true, CartActivity opens with FLAG_ACTIVITY_CLEAR_TOP: an existing
            // cart in the task is reused and the activities above it are closed. Otherwise an
            // empty Bundle is posted under TAG for the parent to handle.
            val isMenuv3Enable = Factory.getRemoteConfiguration().isControlExperience(session, ConfigABTestKey.TEST_QUICK_LINK)
            if (isMenuv3Enable) {
                val intent = Intent(requireContext(), CartActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            } else {
                parentFragmentManager.setFragmentResult(TAG, Bundle())
            }
        }
    }

    /**
     * This does not open the wizard. It resets partial products and starts the A/B test load;
     * handleAbTestStatus does the navigation once that load stops being IN_PROGRESS.
     */
    private fun goToCouponWizard() {
        val productHelper = DomProductHelper(session)
        productHelper.clearPartialProductsResetProductController()
        couponsViewModel.loadABTestData(session)
    }

    /**
     * The coupon code rides along in the intent so that onActivityResult can select it again after
     * a successful login.
     */
    private fun goToLogin(couponCode: String) {
        val intent = Intent(requireContext(), LoginActivity::class.java)
        intent.putExtra(EXTRA_COUPON_CODE, couponCode)
        startActivityForResult(intent, ActivityConstant.REQUEST_CODE_LOGIN_USER)
    }

    /**
     * Does nothing when the session customer is already an AuthorizedCustomer.
     */
    private fun goToLoginIfNotAuthorized(coupon: Coupon) {
        if (CustomerAgent.getCustomer(session) !is AuthorizedCustomer) {
            goToLogin(coupon.code)
        }
    }

    /**
     * Any status other than IN_PROGRESS navigates, including a failed load. It relies on
     * couponWizardHelper.initialize having set the coupon in onCouponDetailsSuccess.
     */
    private fun handleAbTestStatus(status: LoadingDataStatus) {
        if (status == LoadingDataStatus.IN_PROGRESS) {
            if (!isFromBanner) {
                showLoading()
            }
        } else {
            hideLoading()
            // The pulse code is compared without regard to case. A match clears prices, opens the
            // menu and finishes the host activity instead of opening the wizard.
            if (couponWizardHelper.coupon.pulseCode.equals(
                    "8878",
                    ignoreCase = true
                )
            ) {
                orderHelper.clearPrices()
                startActivity(MenuActivity.getActivityIntent(requireContext(), null, false))
                requireActivity().finish()
            } else {
                CouponWizardActivity.openActivityFromCouponList(requireContext())
            }
        }
    }

    /**
     * The view model must be set up before any handleCouponSelected call below. The pair holds a
     * code and a flag: ("C1", true) stores "C1" in the companion field, while ("C1", false) or a
     * null pair stores null.
     */
    override fun onAfterViews() {
        val dcdAwarenessCoupon = CouponUtil.getDcdAwarenessCouponForNationalList(session, orderHelper)
        val showInactiveDCDAwarenessTile = dcdAwarenessCoupon?.second ?: false
        Companion.dcdAwarenessCoupon = if (showInactiveDCDAwarenessTile) dcdAwarenessCoupon?.first else null
        setupViewModel(Companion.dcdAwarenessCoupon, dcdAwarenessCoupon);

        // In the banner flow the coupon is read back from the arguments and selected right away,
        // with the circular dialog covering the wait.
        if (isFromBanner) {
            showCircularProgressDialog()
            (arguments?.getSerializable(EXTRA_COUPON_CODE) as? Coupon)?.let { it ->
                val coupon = it
                couponsViewModel.handleCouponSelected(session, coupon.code)
            }
        }

        // In the push flow the code is a plain string argument. The pending push action named
        // "coupon" is deleted even when no argument was found.
        if (MobilePushUtil.isPendingPushCouponCode()) {
            showCircularProgressDialog()
            arguments?.getString(EXTRA_COUPON_CODE_PUSH)?.let { it ->
                val coupon = it
                couponsViewModel.handleCouponSelected(session, coupon, false)
            }
            MobilePushManager.getInstance().deleteAction("coupon")
        }

        // Both branches read UPSELL_COUPON with !!, so a result without it throws. When the upsell
        // is accepted, the product must also be present; it is stored in session.pendingProduct
        // before the coupon loads.
        childFragmentManager.setFragmentResultListener(UPSELL_KEY, this) { requestKey, result ->
            if (result.getBoolean(UPSELL_ACCEPTED, false)) {
                showLoading()
                val pendingProduct = result.getSerializable(UPSELL_PRODUCT)!!
                session.pendingProduct = pendingProduct as Product
                couponsViewModel.loadStoreCoupon(session, result.getString(UPSELL_COUPON)!!)
            } else {
                couponsViewModel.loadStoreCoupon(session, result.getString(UPSELL_COUPON)!!)
            }
        }

        // Needs setupViewPager to have run, because tabLayout is read here.
        childFragmentManager.setFragmentResultListener("FRAGMENT_RESULT", this) { _, _ ->
            tabLayout.getTabAt(LOCAL_COUPONS_TAB_INDEX)?.select()
        }

        // Started last. When it finishes, handleHighEngagementResponse calls setUpStoreCoupons,
        // which may show the list.
        couponsViewModel.loadHighEngagementCoupon(session)
    }

    /**
     * The push and banner flows report through dialogs, so the list is drawn only when neither one
     * is active.
     */
    private fun setUpStoreCoupons() {
        if (!MobilePushUtil.isPendingPushCouponCode() && !isFromBanner) {
            showList()
        }
    }

    /**
     * The dialog is created here, before onAfterViews can ask it to show.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        circularProgressDialog = CircularProgressDialog(context)
    }

    /**
     * Decides the flow before inflating the layout. A pending push sets isShowList to false even
     * if a banner coupon exists; otherwise isShowList is true only when there is no banner coupon.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isFromBanner = arguments?.getSerializable(EXTRA_COUPON_CODE) is Coupon

        if (MobilePushUtil.isPendingPushCouponCode()) {
            session.isShowList = false
        } else {
            session.isShowList = !isFromBanner
        }

        return inflater.inflate(R.layout.fragment_coupons, container, false)
    }

    /**
     * The adapter passes a raw int behavior flag to FragmentPagerAdapter, which is why the lint
     * check is suppressed.
     */
    @SuppressLint("WrongConstant")
    private inner class CouponPagerAdapter(
        val dcdAwarenessCoupon: String?,
        val showInactiveDCDAwarenessTile: Boolean
    ) : FragmentPagerAdapter(childFragmentManager, 1) {
        override fun getCount(): Int = TAB_COUNT

        /**
         * Position 0 is the local tab; every other position gets the national fragment.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                LOCAL_COUPONS_TAB_INDEX -> StoreCouponsFragment.newInstance(dcdAwarenessCoupon)
                else -> NationalCouponsFragment.newInstance(nationalCouponsList, showInactiveDCDAwarenessTile)
            }
        }
    }

    /**
     * Cancels the dialog so that it does not outlive the fragment.
     */
    override fun onDestroy() {
        hideCircularProgressDialog()
        super.onDestroy()
    }

    /**
     * Cancels the dialog on pause as well, so it never stays over another screen.
     */
    override fun onPause() {
        hideCircularProgressDialog()
        super.onPause()
    }

    /**
     * showList replaces the child fragment each time, so every resume with isShowList set creates
     * a new StoreCouponsFragment.
     */
    override fun onResume() {
        if (session.isShowList) {
            showList()
        }
        super.onResume()
    }

    private fun hideCircularProgressDialog() {
        if (::circularProgressDialog.isInitialized && circularProgressDialog.isShowing) {
            circularProgressDialog.cancel()
        }
    }

    /**
     * Posted through the activity; when the fragment has no activity, nothing is shown.
     */
    private fun showCircularProgressDialog() {
        activity?.runOnUiThread { showProgressDialogOnUiThread() }
    }

    private fun showProgressDialogOnUiThread() {
        circularProgressDialog.show()
    }

    /**
     * The host activity is cast to BaseActivity, so this needs that kind of host whenever the deep
     * link action is pending.
     */
    override fun onStart() {
        super.onStart()
        // 6 is the coupon deep link action
        if (DeepLinkManager.getInstance().containsAction(6)) {
            DeepLinkActionHandler.getInstance().executePendingActionKt(
                6,
                requireActivity() as BaseActivity
            )
        }
    }

    /**
     * Called by the order timing dialog that FUTURE_TIME_ERROR opens.
     */
    override fun onLaterTimeSelected() {
        startActivity(Intent(requireContext(), NewOrderTimingActivity::class.java))
    }

    /**
     * Choosing "now" only clears the stored future order time.
     */
    override fun onNowSelected() {
        orderHelper.clearFutureOrderTime()
    }

    /**
     * Tracks the error name, then does per-type tracking and may set a custom message.
     * FUTURE_TIME_ERROR opens the timing dialog and returns without an alert. The other types go
     * on to a SimpleAlertDialog that carries couponLine as its data, so the button callbacks get
     * it back.
     */
    @SuppressLint("WrongConstant")
    fun showCouponErrorAlert(
        couponLine: OrderCoupon?,
        couponErrorType: CouponWizardHelper.CouponErrorType
    ) {
        var serviceMethodText: String? = null
        var alertMessage: String? = null
        val serviceMethodAlertMessage: String?
        Analytics.trackError("Coupons", couponErrorType.name)

        when (couponErrorType) {
            CouponWizardHelper.CouponErrorType.FUTURE_TIME_ERROR -> {
                OrderTimingDialogFragment.show(requireActivity(), null, null)
                return
            }
            CouponWizardHelper.CouponErrorType.BELOW_MINIMUM_ORDER_AMOUNT -> {
                // This case asserts that couponLine is non-null. The message is the minimum
                // amount, a space, then the localized rest of the sentence.
                val coupon = CouponUtil.getCouponFromCouponCode(couponLine!!.couponCode, session)
                alertMessage = CouponUtil.getMinimumOrderAmount(coupon) + " " + getString(R.string.coupon_err_below_minimum_amount_msg2)
            }
            CouponWizardHelper.CouponErrorType.FUTURE_TIME_STORE_CLOSED_DELIVERY -> {
                Analytics.trackAlert("Coupons", "Store is closed for future order delivery")

            }
            CouponWizardHelper.CouponErrorType.FUTURE_TIME_STORE_CLOSED_CARRYOUT -> {
                Analytics.trackAlert("Coupons", "Store is closed for future order carryout")
            }
            CouponWizardHelper.CouponErrorType.PROMO_CODE_INVALIDATED_VIOLATION -> {
                couponLine?.couponCode?.let {
                    if (it.contains(COBB, ignoreCase = true)) {
                        Analytics.trackAlert("Coupons", "COBB Redeem Error – No Qualifying Order")
                    }
                }
            }
            CouponWizardHelper.CouponErrorType.PROMO_CODE_INACTIVE_VIOLATION -> {
                couponLine?.couponCode?.let {
                    if (it.contains(COBB, ignoreCase = true)) {
                        Analytics.trackAlert("Coupons", "COBB Redeem Error – Date Not Valid")
                    }
                }
            }
            CouponWizardHelper.CouponErrorType.STORE_OPTED_OUT_FOR_COBB -> {
                couponLine?.couponCode?.let {
                    if (it.contains(COBB, ignoreCase = true)) {
                        Analytics.trackAlert("Coupons", "COBB Redeem Error – Coupon Not Available")
                    }
                }
            }
            CouponWizardHelper.CouponErrorType.USAGE_COUNT_VIOLATION -> {
                couponLine?.couponCode?.let {
                    if (it.contains(COBB, ignoreCase = true)) {
                        Analytics.trackAlert("Coupons", "COBB Redeem Error – Offer Already Redeemed")
                    }
                }
            }
            CouponWizardHelper.CouponErrorType.COUPON_EXCLUSIVITY_VIOLATION -> {
                // The combine error message is built from the coupons already on the order plus
                // the new line.
                alertMessage = CouponUtil.getCouponCombineErrorMessage(session.orderCoupons, requireContext(), session, couponLine)
            }
            else -> { /* no op */
            }
        }

        // The alert type comes from AlertUtil. An invalid-service-method result is remapped to the
        // wrong-service-method alert, the type that the button handlers check for.
        var simpleAlertType = AlertUtil.getAlertTypeFromCouponError(couponLine, couponErrorType)
        if (simpleAlertType == AlertType.COUPON_INVALID_SERVICE_METHOD) {
            simpleAlertType = AlertType.COUPON_WRONG_SERVICE_METHOD

            if (couponLine?.couponCode?.contains(COBB, ignoreCase = true) == true) {
                Analytics.trackAlert("Coupons", "COBB Redeem Error – Wrong Service Method")
            }

            serviceMethodAlertMessage = AlertUtil.getCouponInvalidServiceMethodAlertMessage(
                session,
                requireContext(), couponLine?.couponCode
            )
            // When the message equals the drive_up_carryout string, each space becomes a line
            // break, so a three-word value shows as three lines.
            alertMessage = if (serviceMethodAlertMessage == getString(R.string.drive_up_carryout)) {
                serviceMethodAlertMessage?.replace(" ", "\n")
            } else {
                serviceMethodAlertMessage
            }

            Analytics.trackAlert("Coupon with Wrong Service Method")

            // serviceMethodText keeps the message without the line breaks.
            serviceMethodText = serviceMethodAlertMessage
        }

        val alertDialog = generateSimpleAlertDialog(simpleAlertType, alertMessage, serviceMethodText)
        alertDialog.setOnAlertDialogListener(this)
        alertDialog.setData(couponLine)
        alertDialog.show(parentFragmentManager)
    }

    /**
     * For an exclusivity conflict, the positive button removes the non-bundle coupons from the
     * cart and retries the same code. For a wrong service method, it backs out of the banner flow
     * and tracks the "No Thanks" tap.
     */
    override fun onSimpleAlertPositiveButtonClicked(simpleAlertType: AlertType?, data: Any?) {
        if (simpleAlertType == AlertType.COUPON_EXCLUSIVITY_VIOLATION) {
            val coupon = data as OrderCoupon;
            CartHelper(session).removeNonBundleCoupons(coupon)
            couponsViewModel.loadStoreCoupon(session, coupon.couponCode)
        } else if (simpleAlertType == AlertType.COUPON_WRONG_SERVICE_METHOD) {
            if (isFromBanner) {
                activity?.onBackPressed()

            }
            Analytics.trackEvent(Analytics.Builder("Coupon with Wrong Service Method", "No Thanks", "Tap").build())
        }
    }

    /**
     * data must be the OrderCoupon set in showCouponErrorAlert. Only the first valid service
     * method counts: DELIVERY opens saved addresses when one exists and the delivery locator
     * otherwise; any other method opens the pickup locator.
     */
    override fun onSimpleAlertNeutralButtonClicked(alertType: AlertType, data: Any?) {
        if (alertType == AlertType.COUPON_WRONG_SERVICE_METHOD) {
            Analytics.trackEvent(Analytics.Builder("Coupon with Wrong Service Method", if (OrderUtil.isCarryOutOrder(orderHelper.serviceMethod)) "Order Delivery" else "Order Carryout", "Tap").build())

            when (CouponUtil.getValidServiceMethodsFromCouponCode(session, (data as OrderCoupon).couponCode)[0]) {
                ServiceMethod.DELIVERY -> if (CustomerUtil.isSavedAddressExists(session)) {
                    startActivity(Intent(requireContext(), SavedAddressActivity::class.java))
                } else {
                    startActivity(Intent(requireContext(), StoreLocatorDeliveryActivity::class.java))
                }
                else -> startActivity(Intent(requireContext(), StoreLocatorPickUpActivity::class.java))
            }
        }
    }

    override fun onSimpleAlertNegativeButtonClicked(simpleAlertType: AlertType?, data: Any?) {
    }

    /**
     * Dismissing a time-not-valid or not-available alert closes the whole host activity.
     */
    override fun onSimpleAlertDismissed(simpleAlertType: AlertType?, data: Any?) {
        if (simpleAlertType == AlertType.COUPON_TIME_NOT_VALID || simpleAlertType == AlertType.COUPON_NOT_AVAILABLE) {
            activity?.finish()
        }
    }

    /**
     * Each cause maps to one alert. CUSTOMER_AUTH_REQUIRED opens login instead and yields null, so
     * no dialog is shown. For CUSTOMER_NOT_ENROLLED, the neutral button sends a customer who is
     * not authorized to login.
     */
    fun onLoyaltyRedemptionValidationFailed(cause: LoyaltyHelper.InvalidRedemptionCause, coupon: Coupon) {
        val alertDialog: SimpleAlertDialog? = when (cause) {
            LoyaltyHelper.InvalidRedemptionCause.STORE_NOT_POP -> {
                Analytics.trackError("Coupons", "Not a loyalty store")
                generateSimpleAlertDialog(AlertType.NON_LOYALTY_STORE)
            }
            LoyaltyHelper.InvalidRedemptionCause.REDEMPTION_COUPON_LIMIT -> {
                Analytics.trackError("Coupons", "Loyalty redemption limit exceeded")
                // The per-order limit from the coupon tags is handed to the dialog.
                generateSimpleAlertDialog(AlertType.LOYALTY_REDEMPTION_LIMIT, coupon.tags.limitPerOrder)
            }
            LoyaltyHelper.InvalidRedemptionCause.REDEMPTION_NOT_AVAILABLE -> {
                Analytics.trackError("Coupons", "Loyalty redemption not available")
                generateSimpleAlertDialog(AlertType.LOYALTY_CANNOT_REDEEM)
            }
            LoyaltyHelper.InvalidRedemptionCause.CUSTOMER_AUTH_REQUIRED -> {
                goToLogin(coupon.code)
                null
            }
            LoyaltyHelper.InvalidRedemptionCause.CUSTOMER_NOT_ENOUGH_POINTS -> {
                Analytics.trackError("Coupons", "Not enough loyalty points to redeem")
                generateSimpleAlertDialog(AlertType.LOYALTY_NOT_ENOUGH_POINTS)
            }
            LoyaltyHelper.InvalidRedemptionCause.CUSTOMER_NOT_ENROLLED -> {
                Analytics.trackError("Coupons", "Customer not enrolled in loyalty")
                val dialog = generateSimpleAlertDialog(AlertType.LOYALTY_CANNOT_REDEEM)
                dialog.setNeutralButtonListener {
                    goToLoginIfNotAuthorized(coupon)
                }
                dialog
            }
        }

        alertDialog?.show(parentFragmentManager)
    }

    /**
     * After a successful login, the coupon code is read from the returned intent and selected
     * again. A missing or blank code does nothing, and any other result goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 54 is the login request; 3 and 4 are the login activity's success results
        if (requestCode == ActivityConstant.REQUEST_CODE_LOGIN_USER &&
            (resultCode == ActivityConstant.RESULT_USER_LOGGED_IN ||
                resultCode == ActivityConstant.RESULT_USER_AUTHENTICATION_SUCCESS)
        ) {
            val couponCode = data?.getStringExtra(EXTRA_COUPON_CODE)
            if (!couponCode.isNullOrBlank()) {
                couponsViewModel.handleCouponSelected(session, couponCode)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Shows the single-list container and hides the tab view. The child fragment is built from the
     * companion dcdAwarenessCoupon, and the transaction commits asynchronously.
     */
    private fun showList() {
        requireView().findViewById<FrameLayout>(R.id.coupons_fl_store_coupons_container).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.coupons_ll_tab_view).visibility = View.GONE
        childFragmentManager.beginTransaction().replace(
            R.id.coupons_fl_store_coupons_container,
            StoreCouponsFragment.newInstance(dcdAwarenessCoupon)
        ).commit()
    }

    /**
     * An offscreen limit of 2 keeps both tabs loaded. The !! on getTabAt relies on
     * setupWithViewPager having made a tab for each of the TAB_COUNT pages.
     */
    private fun setupViewPager(dcdAwarenessCoupon: String?, showInactiveDCDAwarenessTile: Boolean) {
        val viewPager = requireView().findViewById<ViewPager>(R.id.coupons_vp_coupon_list_fragments)
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = CouponPagerAdapter(dcdAwarenessCoupon, showInactiveDCDAwarenessTile)

        val tabLayout = requireView().findViewById<TabLayout>(R.id.coupons_tl_coupon_tabs)
        tabLayout.setupWithViewPager(viewPager)
        ViewUtil.addDividerToTabs(tabLayout)

        tabLayout.getTabAt(LOCAL_COUPONS_TAB_INDEX)!!.setText(getString(R.string.your_store_coupons))
        tabLayout.getTabAt(NATIONAL_COUPONS_TAB_INDEX)!!.setText(getString(R.string.national_full_coupons))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 is tracked as the local tab and any other position as the national
                // tab.
                Analytics.trackEvent(Analytics.Builder("Coupons", if (tab.position == LOCAL_COUPONS_TAB_INDEX) "Local Coupons" else "National Coupons", "Tap").build())
            }

            override fun onTabReselected(tab: TabLayout.Tab) { /* no op */
            }

            override fun onTabUnselected(tab: TabLayout.Tab) { /* no op */
            }
        })

        // Stored last, so the tab-switch listener in onAfterViews works only after this has run.
        this.tabLayout = tabLayout
    }

    companion object {

        /**
         * Used both as the log tag and as the fragment result key posted to the parent after a
         * fulfilled coupon.
         */
        const val TAG = "CouponsFragment"
        const val PAGE_NAME = "coupons"
        const val UPSELL_COUPON = "upsell-coupon"
        const val UPSELL_PRODUCT = "upsell-product"
        const val UPSELL_KEY = "upsell-key"
        const val UPSELL_ACCEPTED = "upsell-accepted"

        /**
         * Matched as a substring in any letter case; for example, "xCOBB1" counts.
         */
        private const val COBB = "cobb"

        private const val LOCAL_COUPONS_TAB_INDEX = 0
        private const val NATIONAL_COUPONS_TAB_INDEX = 1

        private const val EXTRA_COUPON_CODE = "com.bralenor.coupon.activity.EXTRA_COUPON_CODE"
        private const val EXTRA_COUPON_CODE_PUSH = "com.bralenor.coupon.activity.EXTRA_COUPON_CODE_PUSH"
        
        /**
         * getCount returns this, so it must match the two tab index constants.
         */
        private const val TAB_COUNT = 2

        // Code of the DCD awareness coupon when the national list marks it as active, otherwise null
        var dcdAwarenessCoupon: String? = null

        /**
         * Arguments are set only for a non-null coupon, so calling this with no argument leaves
         * isFromBanner false.
         */
        @JvmStatic
        fun newInstance(coupon: Coupon? = null): CouponsFragment {
            return CouponsFragment().apply {
                coupon?.let {
                    arguments = Bundle().apply {
                        putSerializable(EXTRA_COUPON_CODE, coupon)
                    }
                }
            }
        }

        /**
         * The code is stored as a string under the push key and read in onAfterViews only while a
         * push coupon is pending.
         */
        @JvmStatic
        fun newInstancePush(coupon: String): CouponsFragment {
            val fragmentPush = CouponsFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_COUPON_CODE_PUSH, coupon) // coupon code
            fragmentPush.arguments = bundle
            return fragmentPush
        }
    }
}

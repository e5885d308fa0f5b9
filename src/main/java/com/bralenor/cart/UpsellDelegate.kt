/*
 * Runs the cart's upsell step between the cart and checkout. loadWaterfallUpsell asks a
 * fragment-scoped UpsellViewModel to load offers, and the observer registered in init receives
 * each status and list pair from loadDefaultUpsell. A non-empty list opens a coupon or product
 * dialog, while a failure or an empty list goes straight to checkout. The dialog's result, keyed
 * by UpsellDialog.TAG, either adds the chosen coupon or product and reprices the order, or
 * continues to checkout. Session upsellStatus flags and the two name fields are the shared state,
 * and the delegate must be constructed before loadWaterfallUpsell so its observer and listener are
 * in place.
 */
package com.bralenor.cart

import androidx.lifecycle.ViewModelProvider
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.dialogs.UpsellCouponDialog
import com.bralenor.dialogs.UpsellDialog
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.MenuHelper
import com.bralenor.model.UpsellInfo
import com.bralenor.upsell.UpsellUtil
import com.bralenor.upsell.UpsellViewModel
import com.bralenor.utils.ProductUtil
import com.vallerel.R

class UpsellDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession,
    private val menuHelper: MenuHelper
) {

    // State variables
    var upsellInfoName: String? = null
    /**
     * Set in upsellProductSelected from the variant and its product. upsellInfoName is set only on
     * the product path, from the created line's name, so accepting a coupon leaves it unchanged.
     */
    var upsellProductName: String? = null

    // Lazily created upsell view model scoped to the fragment
    private val upsellViewModel: UpsellViewModel by lazy { createUpsellViewModel() }

    /**
     * Reading upsellViewModel here forces the lazy view model to be created during construction,
     * tied to the fragment's lifecycle.
     */
    init {
        // Set up the fragment result listener for the UpsellDialog
        fragment.parentFragmentManager.setFragmentResultListener(
            UpsellDialog.TAG, fragment
        ) { _, result ->
            session.upsellStatus.isUpsellAnswered = true
            // The answer is marked before branching. A result without the flag counts as a decline
            // (default false) and goes to checkout.
            if (result.getBoolean("upsell_accepted", false)) {
                val upsellInfo: UpsellInfo? = result.getParcelable("upsell_info")
                upsellProductSelected(upsellInfo!!)
            } else {
                fragment.navigateToCheckoutActivity()
            }
        }

        // Set up observer for upsellViewModel.loadDefaultUpsell
        upsellViewModel.loadDefaultUpsell.observe(fragment) { result ->
            handleLoadingStatus(result)
        }
    }

    /**
     * Creates the upsell view model scoped to the fragment.
     */
    private fun createUpsellViewModel(): UpsellViewModel {
        // ViewModelProvider keyed on the fragment returns the same instance for that fragment's
        // store, so it survives configuration changes.
        return ViewModelProvider(fragment)[UpsellViewModel::class.java]
    }

    /**
     * Handles loading status for the default upsell.
     */
    private fun handleLoadingStatus(pair: Pair<LoadingDataStatus, List<String>?>) {
        val status = pair.first
        // For example, (SUCCESS, null) ends at checkout through processUpsellResult, while
        // (SUCCESS, ["X"]) opens a dialog offering "X".
        when (status) {
            // Any status other than IN_PROGRESS or SUCCESS records an analytics error, hides the
            // loading indicator and continues to checkout.
            LoadingDataStatus.IN_PROGRESS -> fragment.showLoading()
            LoadingDataStatus.SUCCESS -> {
                fragment.hideLoading()
                processUpsellResult(upsellViewModel.upsellServiceType, pair.second)
            }

            else -> {
                fragment.hideLoading()
                Analytics.trackError("Cart", "No Product Available")
                fragment.navigateToCheckoutActivity()
            }
        }
    }

    /**
     * Adds an upsell product to the order.
     */
    private fun addUpsellProductToOrder(upsellInfo: UpsellInfo) {
        // Create an order product line from the variant code
        val productLine: OrderProduct =
            fragment.menuHelper.createProductLineFromVariantCode(upsellInfo.variantCode)

        // The quantity is forced to one, whatever the created line held.
        productLine.quantity = 1
        upsellInfoName = productLine.name

        fragment.cartHelper.addProductline(productLine)
        // Old prices are cleared and the views refreshed before repricing, so stale totals are not
        // shown.
        fragment.orderHelper.clearPrices()
        fragment.viewModel.refreshCartViews()

        fragment.priceOrderDelegate.priceOrder(true)
    }

    /**
     * Processes the upsell result after loading.
     */
    private fun processUpsellResult(
        upsellServiceType: UpsellUtil.UpsellServiceType?,
        upsellInfoList: List<String>?
    ) {
        // With nothing to offer, no dialog is shown and isUpsellDisplayed stays unset.
        if (upsellInfoList == null || upsellInfoList.isEmpty()) {
            fragment.navigateToCheckoutActivity()
        } else {
            setUpAndDisplayUpsellCanada(upsellInfoList, upsellServiceType)
        }
    }

    /**
     * Sets up and displays the upsell dialog for Canada.
     */
    private fun setUpAndDisplayUpsellCanada(
        upsellInfoList: List<String>,
        upsellServiceType: UpsellUtil.UpsellServiceType?
    ) {
        // Marked before the dialog opens, so the session records the display even if the dialog is
        // dismissed.
        session.upsellStatus.isUpsellDisplayed = true
        val couponId: String? = if (!upsellInfoList.isEmpty()) upsellInfoList[0] else null

        // The type depends on the store's upsell coupon products, the current order products and
        // the first list entry.
        val upsellType = fragment.upsellHelper.determineUpsellType(
            session.storeProfile.upSellCouponProducts,
            session.orderProducts,
            couponId
        )

        val trackingCustomDimension = session.storeProfile.storeId

        // The first entry picks the dialog. If menuHelper resolves it as a coupon, the coupon
        // dialog is shown. Otherwise the product dialog is shown, which also receives the service
        // type. Both log analytics with that entry, the type and the store id.
        if (menuHelper.getCoupon(upsellInfoList[0]) != null) {
            val upsellDialog =
                UpsellCouponDialog.newInstance(upsellType, upsellInfoList)
            upsellDialog.setDisplayCalorieInfo((fragment.requireActivity() as SessionBaseActivity).shouldDisplayCalorieInformation())
            upsellDialog.show(fragment.parentFragmentManager, UpsellCouponDialog.TAG)
            AnalyticsUtil.postUpsellDisplayedCoupon(
                upsellInfoList[0],
                upsellType,
                trackingCustomDimension
            )
        } else {
            val upsellDialog = UpsellDialog.newInstance(
                upsellType,
                upsellServiceType,
                upsellInfoList
            )
            upsellDialog.setDisplayCalorieInfo((fragment.requireActivity() as SessionBaseActivity).shouldDisplayCalorieInformation())
            upsellDialog.show(fragment.parentFragmentManager, UpsellDialog.TAG)
            AnalyticsUtil.postUpsellDisplayedProduct(
                upsellInfoList[0],
                upsellType,
                trackingCustomDimension
            )
        }
    }

    /**
     * Handles the upsell product selection.
     */
    private fun upsellProductSelected(upsellInfo: UpsellInfo) {
        // The name is recorded before branching. A non-blank couponId adds a coupon through the
        // view model, and anything else adds a product line directly.
        val variant = fragment.menuHelper.getVariant(upsellInfo.variantCode)
        val product = fragment.menuHelper.getProductFromProductCode(variant.productCode)
        upsellProductName = ProductUtil.getProductName(variant, product)

        if (StringUtil.isNotBlank(upsellInfo.couponId)) {
            fragment.viewModel.addCouponToOrder(
                session,
                fragment.cartHelper,
                upsellInfo.couponId,
                true
            )
        } else {
            addUpsellProductToOrder(upsellInfo)
        }
    }

    /**
     * Loads the waterfall upsell.
     */
    fun loadWaterfallUpsell() {
        // The string is passed as the error message. Results come back asynchronously through the
        // loadDefaultUpsell observer, not as a return value.
        upsellViewModel.loadWaterfallUpsell(
            session,
            fragment.upsellHelper,
            fragment.getString(R.string.error_loading_product_nutrition)
        )
    }
}

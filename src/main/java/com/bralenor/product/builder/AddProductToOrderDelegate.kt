/*
 * Handles the add-to-order action of ProductBuilderActivity. addProductToOrder logs analytics and
 * may stop at a no-cheese/no-sauce confirmation dialog; otherwise it goes through
 * addProductRequest. addProductRequest adds dipping cups to the session and may stop at a cheese
 * upsell dialog before asking OrderHandler to add the current product. The delegate itself is the
 * OrderHandler callback, so success navigates onward and failure shows the toppings error dialog.
 */
package com.bralenor.product.builder

import android.content.Intent
import com.bralenor.activities.CouponWizardActivity
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.config.ConfigABTestKey
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.util.LoyaltyUtil
import com.bralenor.factory.Factory
import com.bralenor.helper.PreferenceProvider
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.product.builder.dialog.CheeseUpsellDialog
import com.bralenor.product.builder.dialog.NoCheeseNoSauceDialogFragment
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.quicklinks.QuickLinkActivity
import com.bralenor.utils.OrderHandler
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.alsea.setAnalyticsTags

class AddProductToOrderDelegate(private val activity: ProductBuilderActivity) :
    OrderHandler.AddProductToOrderCallback {

    override fun onProductAddedToOrder() {
        addProductToOrderSuccess(activity)
    }
    override fun onProductAddFailure(errorCode: String?) {
        activity.displayToppingsErrorDialog(errorCode)
    }

    fun addCurrentProductToOrder() {
        OrderHandler.addCurrentProductToOrder(activity.session, this)
    }

    /**
     * Decides where to go after a successful add. It returns to the coupon wizard for a
     * non-loyalty coupon that has a coupon line, and goes to the cart with a result in edit mode
     * or for a loyalty coupon. Otherwise it clears the coupon-wizard flag, opens the menu or quick
     * links depending on the TEST_QUICK_LINK experiment, and finishes this activity.
     */
    private fun addProductToOrderSuccess(activity: ProductBuilderActivity) {
        val helper = ProductWizardHelper(activity.session)
        if(helper.isFromCouponWizard && !LoyaltyUtil.isLoyaltyCoupon(activity.couponWizardHelper.coupon)
            && activity.couponWizardHelper.couponLine != null) {
            val intent = Intent(activity, CouponWizardActivity::class.java)
            // CLEAR_TOP reuses a CouponWizardActivity already on the back stack and closes the
            // activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        } else {
            if (activity.isEditMode || LoyaltyUtil.isLoyaltyCoupon(activity.couponWizardHelper.coupon)) {
                activity.navigateToCartWithResult()
            } else {
                helper.isFromCouponWizard = false

                if(Factory.getRemoteConfiguration().isControlExperience(
                        activity.session, ConfigABTestKey.TEST_QUICK_LINK)){
                    val intent = MenuActivity.getActivityIntent(activity, null, true)
                    // Assigning flags replaces any flags the intent already had, leaving only
                    // FLAG_ACTIVITY_CLEAR_TOP.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    activity.startActivity(intent)
                } else {
                    QuickLinkActivity.openActivityMenuWithClearTop(activity)
                }

                activity.finish()
            }
        }
    }

    fun addProductToOrder(isActionFromHeader: Boolean) {
        val orderProduct = activity.viewModel.orderProduct
        AnalyticsUtil.postAddToOrder(
            orderProduct,
            if (isActionFromHeader) "Add To Order - Header" else "Add To Order - Footer",
            activity.menuHelper.getCookingInstructionsListForProduct(orderProduct.cookingInstructions),
            activity.viewModel.product
        )
        orderProduct.setAnalyticsTags("plp")

        // When the dialog is shown it takes over, and the product is added here only when no
        // dialog was displayed.
        if (!displayNoCheeseNoSauceDialog(orderProduct)){
            addProductRequest(orderProduct)
        }
    }

    /**
     * Returns true only when it showed the dialog, and non-pizza products never show it.
     * cheeseToppingAdded is true when the product should contain cheese and ToppingUtil reports
     * the cheese removed; sauceToppingAdded works the same way for sauce. Each combination has its
     * own preference: both true with isShowNoCheeseSauceDialog off means no dialog, and both false
     * means no dialog at all.
     */
    private fun displayNoCheeseNoSauceDialog(orderProduct: OrderProduct):Boolean {
        val product = activity.menuHelper.getProductFromVariantCode(orderProduct.variantCode)

        if (!ProductUtil.isPizza(product)) {
            return false
        }

        val cheeseToppingAdded = activity.menuHelper.shouldContainCheese(orderProduct)
                && ToppingUtil.isCheeseRemoved(activity.viewModel.cheeseToppingOption)

        val sauceToppingAdded = activity.menuHelper.shouldContainSauce(orderProduct)
                && ToppingUtil.isSauceRemoved(orderProduct)

        if (!PreferenceProvider.getPreferencesHelper().isShowNoCheeseSauceDialog
            && cheeseToppingAdded && sauceToppingAdded) {
            return false
        }

        if(!PreferenceProvider.getPreferencesHelper().isShowNoCheeseDialog
            && cheeseToppingAdded && !sauceToppingAdded) {
            return false
        }

        if (!PreferenceProvider.getPreferencesHelper().isShowNoSauceDialog
            && !cheeseToppingAdded && sauceToppingAdded) {
            return false
        }

        if (!cheeseToppingAdded && !sauceToppingAdded) {
            return false
        }

        NoCheeseNoSauceDialogFragment
            .newInstance(cheeseToppingAdded, sauceToppingAdded)
            .show(activity.supportFragmentManager, NoCheeseNoSauceDialogFragment.TAG)
        return true
    }

    fun addProductRequest(orderProduct: OrderProduct) {
        val dippingProducts = activity.viewModel.dippingOrderProductList
        // Cups are added only when the same object is not already in the session (identity, ===),
        // so a repeated call does not add them twice, although equal but distinct objects are
        // still added.
        if (dippingProducts.isNotEmpty()) {
            activity.session.orderProducts.addAll(
                dippingProducts.filter { cup -> activity.session.orderProducts.none { it === cup } })
            postDippingCupQuantityAnalytics(orderProduct, dippingProducts)
        }
        ProductUtil.fixCheeseFormat(orderProduct)
        CrashlyticsUtil.setProductSelected(orderProduct.variantCode)

        // When cheese upsell is enabled and the helper allows it for this product and location
        // toppings, the upsell dialog is shown and the add stops here; otherwise the product is
        // added at once.
        if (activity.appConfiguration.isCheeseUpsellEnabled) {
            val toppingsMapByLocation = activity.menuHelper.menu.toppingMap.get(
                activity.menuHelper.getProductFromVariantCode(orderProduct.variantCode).productType)
            if (activity.upsellHelper.canShowCheeseUpsell(
                    orderProduct,
                    activity.session.upsellStatus.isUserRejectedExtraCheese,
                    toppingsMapByLocation
                )
            ) {
                CheeseUpsellDialog().show(
                    activity.supportFragmentManager,
                    CheeseUpsellDialog.TAG
                )
                return
            }
        }
        addCurrentProductToOrder()
    }

    private fun postDippingCupQuantityAnalytics(
        orderProduct: OrderProduct,
        dippingProducts: List<OrderProduct>
    ) {
        // Sums quantities, not list entries, so cups with quantities 2 and 1 give "Dip Cup Upsell
        // - 3 dip cups".
        var numOfCups = 0
        for (cup in dippingProducts) {
            numOfCups += cup.quantity
        }
        Analytics.trackEvent(
            Analytics.Builder(AnalyticsUtil.getDetailsPageName(orderProduct, activity.menuHelper.getProductFromVariantCode(orderProduct.variantCode)))
                .eventName(String.format("Dip Cup Upsell - %s dip cups", numOfCups))
                .build()
        )
    }
}

/*
 * Runs an upsell on the product builder screen that swaps a bread product for a twists combo and
 * back, and keeps the page's side sections in step with the choice. setup builds the upsell view
 * and a dipping-cup SidesView for the twists, but only in the mix-and-match coupon flow and when
 * remote config does not put the session in the control group. The upsell view then calls back
 * through the listener methods. upgradeClicked can save the current product so degradeClicked can
 * restore it, and each switch changes which sides section sits in the activity's main layout.
 */
package com.bralenor.product.builder

import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.config.ConfigABTestKey
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.menu.Flavor
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.factory.Factory
import com.bralenor.product.builder.view.DipsTwitsUpsellView
import com.bralenor.product.builder.view.SidesView
import com.vallerel.R

class DipsTwistsComboDelegate(private val activity: ProductBuilderActivity): DipsTwitsUpsellView.Listener, SidesView.Listener{

    /**
     * Both lateinit fields are read by degradeClicked, so an upgrade with saveOldProduct true must
     * come first or the read throws UninitializedPropertyAccessException.
     */
    private lateinit var oldProduct: Product
    private var oldProductFlavor : Flavor? = null
    private lateinit var oldOrderProduct: OrderProduct
    private var sidesView: SidesView? = null
    private var sidesViewTwistDippingCup: SidesView? = null
    /**
     * Computed once, on first use in setup, from the product code current at that moment; later
     * product switches do not refresh it.
     */
    private val sideAsProducts by lazy {
        loadSideAsProducts()
    }
    override fun addedViewMainLayout(view: DipsTwitsUpsellView){
        activity.mainLayoutToAdd.addView(view)
    }

    override fun degradeClicked() {
        Analytics.trackEvent(Analytics.Builder(activity.pageName).eventName(String.format("Deselect Upgrade - %s", activity.viewModel.product.name)).build())
        activity.viewModel.degradeToBread(activity.productWizardHelper, oldOrderProduct, oldProduct, oldProductFlavor)

        // Reverses the swap done in upgradeClicked: the regular sides come back and the twists
        // dipping-cup section is removed.
        sidesView?.let { activity.mainLayoutToAdd.addView(it) }
        sidesViewTwistDippingCup?.let { activity.mainLayoutToAdd.removeView(it) }
    }

    override fun upgradeClicked(twistProduct: Product, twistOrderProduct: OrderProduct, twistFlavor: Flavor?, saveOldProduct: Boolean) {
        Analytics.trackEvent(Analytics.Builder(activity.pageName).eventName(String.format("Upgrade - %s", twistProduct.name)).build())
        // When this is false, the saved restore target and the visible sections are both left as
        // they are, and only the view model is switched.
        if(saveOldProduct) {
            this.oldOrderProduct = activity.viewModel.orderProduct
            this.oldProduct = activity.viewModel.product
            this.oldProductFlavor = activity.viewModel.productFlavor
        }

        activity.viewModel.upgradeToTwistsCombo(twistOrderProduct, twistProduct, twistFlavor, activity.productWizardHelper)
        if(saveOldProduct) {
            sidesView?.let { activity.mainLayoutToAdd.removeView(it) }
            sidesViewTwistDippingCup?.let { activity.mainLayoutToAdd.addView(it) }
        }
    }

    override fun updateSideQuantity(sideOption: ToppingOption, quantity: Int, quantityIncreased: Boolean, sideName: String) {
        //No action needed
    }

    /**
     * Logs whether a cup was added or removed, then hands the whole order product to the view
     * model to update the cup quantity.
     */
    override fun updateDippingCupQuantity(orderProduct: OrderProduct, quantityIncreased: Boolean) {
        Analytics.trackEvent(Analytics.Builder(activity.pageName).eventName( if (quantityIncreased) "Dipping Cup Added" else "Dipping Cup Removed").productName(orderProduct.name).build())
        activity.viewModel.updateDippingCupQuantity(orderProduct)
    }

    /**
     * May be null; the view swaps then only add or remove the twists dipping-cup section.
     */
    fun setSideView(sidesView: SidesView?) {
        this.sidesView = sidesView
    }

    /**
     * All three gates must pass: coupon wizard entry, a mix-and-match coupon code, and not the
     * control experience of the upsell test.
     */
    fun setup(){
        /*This code is for the Bread Mix and match DippingCupTwists Coupon */
        if (activity.productWizardHelper.isFromCouponWizard  && CouponUtil.isMixAndMatchCoupon(activity.session.couponLine.couponCode) && !Factory.getRemoteConfiguration().isControlExperience(activity.session,ConfigABTestKey.TEST_MM_DIPS_TWISTS_UPSELL)) {
            if (activity.viewModel.product.code != CINNAMON_BREAD && activity.viewModel.product.code != PARMESAN_BREAD
                    && activity.viewModel.product.code != GARLIC_BREAD) {
                return
            } else if (sideAsProducts.first.isEmpty()) {
                return
            }

            when (activity.viewModel.product.code) {
                CINNAMON_BREAD -> DipsTwitsUpsellView(activity).bindCinnamonTwistsUpsell(this, activity.menuHelper)
                PARMESAN_BREAD -> DipsTwitsUpsellView(activity).bindParmesanTwistsUpsell(this, activity.menuHelper)
                GARLIC_BREAD -> DipsTwitsUpsellView(activity).bindGarlicTwistsUpsell(this, activity.menuHelper)
            }
            val twistsSides = SidesView(activity)
            twistsSides.bindSectionHeader(null, activity.getString(R.string.dipping_cups_caps))
            twistsSides.bindSubHeader(activity.getString(R.string.dips_twists_upsell_upgrade_msg))
            twistsSides.bindTwistUpsellDippingCup(sideAsProducts, activity.menuHelper, this)
            // Only stored here, not added to the layout; upgradeClicked adds it once the user
            // upgrades.
            sidesViewTwistDippingCup = twistsSides
        }
    }
    /**
     * Looks up the sides available for the current product code and lets the upsell helper turn
     * them into order products and a list of strings.
     */
    private fun loadSideAsProducts(): Pair<List<OrderProduct>, List<String>> = activity.upsellHelper.getDippingCupTwistsUpsellOrderProductList(DominosSDK.getManagerFactory().getMenuManager(activity.session).getAvailableSidesForProduct(activity.viewModel.product.code))

    /**
     * Product codes of the only three breads that get the twists upsell.
     */
    companion object {
        private const val CINNAMON_BREAD = "F_CINNAT"
        private const val PARMESAN_BREAD = "F_PARMT"
        private const val GARLIC_BREAD = "F_GARLICT"
    }
}

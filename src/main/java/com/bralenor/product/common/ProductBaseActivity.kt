/*
 * Provides the shared base for product screens by building session-bound helpers on demand and
 * routing the user out of the product flow. onHomeButtonClicked uses productWizardHelper's coupon
 * wizard flag to choose between goToCouponWizard and goToCart. goToCart in turn picks its
 * destination from a remote A/B test on the same session.
 */
package com.bralenor.product.common

import android.content.Intent
import com.bralenor.analytics.AnalyticsShortcuts
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import com.bralenor.activities.CartActivity
import com.bralenor.activities.CouponWizardActivity
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.config.ConfigABTestKey
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.factory.Factory
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.helper.DomProductHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.OrderHelper
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.helper.UpsellHelper
import com.bralenor.quicklinks.QuickLinkActivity
import com.bralenor.utils.ProductUtil
import com.vallerel.R

abstract class ProductBaseActivity : SessionBaseActivity() {

    /**
     * Each helper is created once, on first access, with the session in place at that moment.
     * Later reads reuse that instance.
     */
    val productWizardHelper by lazy { productWizardHelperDelegate() }
    val menuHelper by lazy { menuHelperDelegate() }
    val upsellHelper by lazy { upsellHelperDelegate() }
    val couponWizardHelper by lazy { couponWizardHelperDelegate() }
    val domProductHelper by lazy { domProductHelperDelegate() }
    protected val orderHelper by lazy { orderHelperDelegate() }

    private fun productWizardHelperDelegate() = ProductWizardHelper(session)

    private fun domProductHelperDelegate() = DomProductHelper(session)

    private fun menuHelperDelegate() = MenuHelper(session)

    private fun orderHelperDelegate() = OrderHelper(session)

    private fun upsellHelperDelegate() = UpsellHelper(session)

    private fun couponWizardHelperDelegate() = CouponWizardHelper(session)

    /**
     * Prices are cleared before leaving, so the next screen starts without them. The control group
     * of the quick link test goes straight to CartActivity, and every other session goes through
     * QuickLinkActivity.
     */
    protected fun goToCart() {
        AnalyticsShortcuts.trackEvent("Go to Cart [Multiple Pages]", "Home", "None")
        orderHelper.clearPrices()
        if (Factory.getRemoteConfiguration().isControlExperience(session, ConfigABTestKey.TEST_QUICK_LINK)) {
            val intent = Intent(this, CartActivity::class.java)
            // If CartActivity is already in the back stack, the screens above it are finished
            // instead of a second cart being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } else {
            QuickLinkActivity.openActivityWithClearTop(this)
        }
    }

    protected fun goToCouponWizard() {
        // Partially built products are discarded, and the product controller is reset, before the
        // wizard is shown again.
        domProductHelper.clearPartialProductsResetProductController()
        val intent = Intent(this, CouponWizardActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    protected open fun onHomeButtonClicked() {
        if (productWizardHelper.isFromCouponWizard) {
            goToCouponWizard()
        } else {
            goToCart()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts exactly like back and does not call onHomeButtonClicked.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    protected fun showHalfAndHalfMessage(product: Product) {
        // The message is only ever made visible here and never hidden. For any other product the
        // view keeps whatever visibility the layout gave it. The cast requires the layout to
        // contain that id as a LinearLayout.
        if (ProductUtil.isPizza(product) && !ProductUtil.isBuildYourOwnPizza(product)) {
            (findViewById<View>(R.id.layout_half_and_half_message) as LinearLayout).visibility = View.VISIBLE
        }
    }
}

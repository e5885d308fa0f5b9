/*
 * Builds an upsell section that offers dip upgrades for twist products. Each bind method asks
 * MenuHelper for three things: a combo product, a twist order line and a dip product. For every
 * trio that resolves, it adds a DipsUpgradeView row to the dips container. The header is filled
 * and the parent told through addedViewMainLayout only once a row exists. Rows report clicks back
 * through DipsUpgradeView.Listener, and this view keeps at most one row upgraded and forwards
 * events to its own Listener.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.widget.LinearLayout
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Flavor
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.MenuHelper
import com.vallerel.R
import java.util.Locale

class DipsTwitsUpsellView(context: Context) : BaseLinearLayout(context), DipsUpgradeView.Listener {

    private lateinit var listener: Listener
    private lateinit var menuHelper: MenuHelper
    /**
     * The row whose upgrade is currently active, or null when none is; upgrade reads it to decide
     * saveOldProduct and to reset the previous row.
     */
    private var upgradedDipsUpgradeView: DipsUpgradeView? = null

    override fun getLayoutId() = R.layout.view_dips_twits_upsell
    override fun onAfterViews() = Unit

    /**
     * Uppercases the localized title with the default locale and then notifies the parent; callers
     * run it only after adding a row, so the parent never receives an empty section.
     */
    private fun updateSectionHeader() {
        val dipsHeaderTV: SectionHeader = findViewById(R.id.dips_upsell_header)
        val headerTitleId = R.string.oven_baked_dips_product_type
        val title = getString(headerTitleId).uppercase(Locale.getDefault())
        dipsHeaderTV.bind(null, title)
        listener.addedViewMainLayout(this)
    }

    fun bindCinnamonTwistsUpsell(listener: Listener, menuHelper: MenuHelper) {
        this.listener = listener
        this.menuHelper = menuHelper

        // Any code that fails to resolve ends the method before a row is added or
        // updateSectionHeader runs, so the parent is never told about this view.
        val pwCinnamonProduct: Product = menuHelper.getProductFromProductCode(APPLE_COMBO) ?: return
        val pwCinnamonVariant: OrderProduct =
            menuHelper.createProductLineFromVariantCode(CINNAMON_TWISTS_VARIANT) ?: return
        val dipsProduct: Product = menuHelper.getProductFromProductCode(APPLE_DIP) ?: return
        val dipsUpgradeView = DipsUpgradeView(context)
        // The flavor comes from the first entry of the combo's variants list, cast to String.
        dipsUpgradeView.bind(
            dipsProduct,
            this,
            pwCinnamonProduct,
            pwCinnamonVariant,
            menuHelper.getFlavor(pwCinnamonProduct.variants[0] as String)
        )
        // Rows are appended; nothing here clears the container, so a second bind call adds to the
        // rows already present.
        val dipsLN = findViewById<LinearLayout>(R.id.dips_upsell_ln)
        dipsLN.addView(dipsUpgradeView)
        updateSectionHeader()
    }

    fun bindGarlicTwistsUpsell(listener: Listener, menuHelper: MenuHelper) {
        this.listener = listener
        this.menuHelper = menuHelper

        // Set when either the marinara or the five-cheese row is added; the two groups are checked
        // independently, so zero, one or two rows can result.
        var foundUpsell = false

        val pwGarlicProduct: Product? = menuHelper.getProductFromProductCode(MARINARA_COMBO)

        if (pwGarlicProduct != null) {
            val pwGarlicVariant: OrderProduct? =
                menuHelper.createProductLineFromVariantCode(MARINARA_GARLIC_VARIANT)

            if (pwGarlicVariant != null) {
                val garlicDipsProduct: Product? =
                    menuHelper.getProductFromProductCode(MARINARA_DIP)
                if (garlicDipsProduct != null) {
                    foundUpsell = true

                    val dipsUpgradeView1 = DipsUpgradeView(context)
                    dipsUpgradeView1.bind(
                        garlicDipsProduct,
                        this,
                        pwGarlicProduct,
                        pwGarlicVariant,
                        menuHelper.getFlavor(pwGarlicProduct.variants[0] as String)
                    )
                    val dipsLN = findViewById<LinearLayout>(R.id.dips_upsell_ln)
                    dipsLN.addView(dipsUpgradeView1)
                }
            }
        }

        val pwFiveCheeseProduct: Product? = menuHelper.getProductFromProductCode(FIVE_CHEESE_COMBO)

        if (pwFiveCheeseProduct != null) {
            val pwFiveCheeseVariant =
                menuHelper.createProductLineFromVariantCode(FIVE_CHEESE_GARLIC_VARIANT)

            if (pwFiveCheeseVariant != null) {
                val fiveCheeseDipsProduct: Product? =
                    menuHelper.getProductFromProductCode(FIVE_CHEESE_DIP)
                if (fiveCheeseDipsProduct != null) {
                    foundUpsell = true

                    val dipsUpgradeView2 = DipsUpgradeView(context)
                    dipsUpgradeView2.bind(
                        fiveCheeseDipsProduct,
                        this,
                        pwFiveCheeseProduct,
                        pwFiveCheeseVariant,
                        menuHelper.getFlavor(pwFiveCheeseProduct.variants[0] as String)
                    )
                    val dipsLN = findViewById<LinearLayout>(R.id.dips_upsell_ln)
                    dipsLN.addView(dipsUpgradeView2)
                }
            }
        }

        if (foundUpsell) {
            updateSectionHeader()
        }
    }

    fun bindParmesanTwistsUpsell(listener: Listener, menuHelper: MenuHelper) {
        this.listener = listener
        this.menuHelper = menuHelper

        var foundUpsell = false

        // Uses the same marinara combo and dip as the garlic binding, but with the parmesan
        // variant line and the flavor from the second entry of variants.
        val pwGarlicProduct: Product? = menuHelper.getProductFromProductCode(MARINARA_COMBO)

        if (pwGarlicProduct != null) {
            val pwParmesanVariant: OrderProduct? =
                menuHelper.createProductLineFromVariantCode(MARINARA_PARMESAN_VARIANT)

            if (pwParmesanVariant != null) {
                val garlicDipsProduct: Product? =
                    menuHelper.getProductFromProductCode(MARINARA_DIP)
                if (garlicDipsProduct != null) {
                    foundUpsell = true

                    val dipsUpgradeView3 = DipsUpgradeView(context)
                    dipsUpgradeView3.bind(
                        garlicDipsProduct,
                        this,
                        pwGarlicProduct,
                        pwParmesanVariant,
                        menuHelper.getFlavor(pwGarlicProduct.variants[1] as String)
                    )
                    val dipsLN = findViewById<LinearLayout>(R.id.dips_upsell_ln)
                    dipsLN.addView(dipsUpgradeView3)
                }
            }
        }

        // The five-cheese row here also takes its flavor from the second entry of variants and the
        // parmesan variant line.
        val pwFiveCheeseProduct: Product? = menuHelper.getProductFromProductCode(FIVE_CHEESE_COMBO)

        if (pwFiveCheeseProduct != null) {
            val pwFiveCheeseVariant =
                menuHelper.createProductLineFromVariantCode(FIVE_CHEESE_PARMESAN_VARIANT)

            if (pwFiveCheeseVariant != null) {
                val fiveCheeseDipsProduct: Product? =
                    menuHelper.getProductFromProductCode(FIVE_CHEESE_DIP)
                if (fiveCheeseDipsProduct != null) {
                    foundUpsell = true

                    val dipsUpgradeView4 = DipsUpgradeView(context)
                    dipsUpgradeView4.bind(
                        fiveCheeseDipsProduct,
                        this,
                        pwFiveCheeseProduct,
                        pwFiveCheeseVariant,
                        menuHelper.getFlavor(pwFiveCheeseProduct.variants[1] as String)
                    )
                    val dipsLN = findViewById<LinearLayout>(R.id.dips_upsell_ln)
                    dipsLN.addView(dipsUpgradeView4)
                }
            }
        }

        if (foundUpsell) {
            updateSectionHeader()
        }
    }

    /**
     * Runs when the active row's own degrade button is pressed; clearing the tracked row makes the
     * next upgrade report saveOldProduct as true.
     */
    override fun degrade() {
        this.upgradedDipsUpgradeView = null
        listener.degradeClicked()
    }

    /**
     * saveOldProduct is computed before the tracked row changes, so it is true only when no row
     * was upgraded. Example: upgrading row A sends true; upgrading row B next sends false, resets
     * A through A.degrade, and tracks B.
     */
    override fun upgrade(
        twistProduct: Product,
        twistOrderProduct: OrderProduct,
        twistFlavor: Flavor?,
        view: DipsUpgradeView
    ) {
        listener.upgradeClicked(
            twistProduct,
            twistOrderProduct,
            twistFlavor,
            upgradedDipsUpgradeView == null
        )
        // DipsUpgradeView.degrade only swaps that row's buttons and calls no listener, so
        // switching rows sends no degradeClicked.
        this.upgradedDipsUpgradeView?.degrade()
        this.upgradedDipsUpgradeView = view
    }

    /**
     * Menu codes passed to MenuHelper; a row appears only when all three codes of its group
     * resolve.
     */
    companion object {
        // Cinnamon Twists
        private const val APPLE_COMBO = "P_APPCINPAIR"
        private const val APPLE_DIP = "F_APPLEDIP"
        private const val CINNAMON_TWISTS_VARIANT = "APPCINTW"

        // Garlic Twists
        private const val MARINARA_COMBO = "P_MARPAIR"
        private const val MARINARA_DIP = "F_MARDIP"
        private const val MARINARA_GARLIC_VARIANT = "CHEMARGT"

        // Garlic Twists
        private const val FIVE_CHEESE_COMBO = "P_FVCHPAIR"
        private const val FIVE_CHEESE_DIP = "F_FVCHEDIP"
        private const val FIVE_CHEESE_GARLIC_VARIANT = "FVCHEGT"

        // Parmesan Twists
        private const val MARINARA_PARMESAN_VARIANT = "CHEMARPT"

        // Parmesan Twists
        private const val FIVE_CHEESE_PARMESAN_VARIANT = "FVCHEPT"
    }

    /**
     * Implemented by the parent; addedViewMainLayout fires once per bind call that added at least
     * one row.
     */
    interface Listener {
        fun upgradeClicked(
            twistProduct: Product,
            twistOrderProduct: OrderProduct,
            twistFlavor: Flavor?,
            saveOldProduct: Boolean
        )

        fun degradeClicked()

        fun addedViewMainLayout(view: DipsTwitsUpsellView)
    }
}

/*
 * Builds and rebuilds the cart's product list inside CartMainFragment, once at construction and
 * again on every refresh signal from the fragment's view model. Each rebuild clears the item
 * container and sets the extra-charge note. If the session holds products, it adds rows for
 * upsell-drink entries and then one ProductLineView per remaining product, each wired with edit,
 * quantity and remove callbacks and at most one inline upsell. Accepting an upsell changes session
 * order data, requests a view refresh and reprices through the fragment's price delegate. A second
 * observer and a fragment result listener drive the upsell dialog and reprice after it closes with
 * a product added or rejected.
 */
package com.bralenor.cart

import android.os.Bundle
import com.bralenor.analytics.AnalyticsShortcuts
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.cokeupsell.CokeUpsellDialog
import com.bralenor.cokeupsell.CokeUpsellUtil
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.util.LoyaltyUtil
import com.bralenor.ecommerce.order.util.NumberUtil
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.utils.CartUtil
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.ViewUtil
import com.bralenor.views.ProductLineView
import com.vallerel.R

/**
 * Holds no state of its own apart from lazily resolved views; the order data it reads and changes
 * lives in the shared session. It must be constructed after the fragment's view exists, because
 * init uses viewLifecycleOwner and immediately builds rows.
 */
class CartProductViewDelegate(
    val fragment: CartMainFragment,
    val session: MobileAppSession
) {
    // ––– Delegates —–––––––––––––––––––––––––––––––––––––––––––––––––––––––
    private val productContainer: View by lazy {
        // Lazy lookups resolve on first access, which is the init call to
        // handleShowingProductViews, so every id must already be in the fragment's inflated view.
        fragment.getViewById(R.id.cart_ll_product_container)
    }
    private val productItemContainer: LinearLayout by lazy {
        fragment.getViewById(R.id.cart_ll_product_item_container) as LinearLayout
    }
    private val additionChargeView: TextView by lazy {
        fragment.getViewById(R.id.cart_tv_product_additional_charge) as TextView
    }
    private val mixAndMatchUpsellView: View by lazy {
        fragment.getViewById(R.id.cart_product_mix_match_upsell)
    }

    // ––– Init block —––––––––––––––––––––––––––––––––––––––––––––––––––––––
    init {
        // The emitted value is ignored; every emission throws away all rows and rebuilds them from
        // session data.
        fragment.viewModel.refreshCartViewsData.observe(
            fragment.viewLifecycleOwner
        ) {
            handleShowingProductViews()
        }

        // The pair carries a loading status plus, on SUCCESS, a pair of coupon and optional
        // product id; on SUCCESS a null second element makes the !! throw. Any status other than
        // IN_PROGRESS hides the loader, but only SUCCESS opens a dialog.
        fragment.cokeUpsellViewModel.loadCokeUpsellCoupon.observe(
            fragment.viewLifecycleOwner
        ) { statusPair ->
            if (statusPair.first === LoadingDataStatus.IN_PROGRESS) {
                fragment.showLoading()
            } else {
                fragment.hideLoading()
                if (statusPair.first === LoadingDataStatus.SUCCESS) {
                    val coupon = statusPair.second!!.first
                    val productId = statusPair.second!!.second
                    // A null product id opens the dialog to add a new entry; a non-null id, as
                    // sent by a row's edit callback, opens it to edit that entry.
                    if (productId == null) {
                        CokeUpsellDialog.showInstance(
                            fragment.menuHelper,
                            session.orderProducts,
                            coupon,
                            fragment.childFragmentManager
                        )
                    } else {
                        CokeUpsellDialog.editInstance(
                            coupon,
                            productId,
                            fragment.childFragmentManager
                        )
                    }
                }
            }
        }

        // Result values other than the two handled ones are ignored. Both handled outcomes
        // reprice; an added product with EXTRA_ADD_ADDITIONAL set reopens the dialog with the
        // coupon read back from the bundle before repricing.
        fragment.childFragmentManager.setFragmentResultListener(
            "CokeUpsellDialog",
            fragment
        ) { _: String, result: Bundle ->
            when (result.getString("CokeUpsellDialog")) {
                "PRODUCT_ADDED" -> {
                    if (result.getBoolean(
                            "EXTRA_ADD_ADDITIONAL",
                            false
                        )
                    ) {
                        CokeUpsellDialog.showInstance(
                            fragment.menuHelper,
                            session.orderProducts,
                            result.getSerializable("EXTRA_COUPON") as Coupon,
                            fragment.childFragmentManager
                        )
                    }
                    fragment.priceOrderDelegate.retryPricing()
                }

                "UPSELL_REJECTED" -> {
                    fragment.priceOrderDelegate.retryPricing()
                }
            }
        }

        // Builds the list once so it shows before the first refresh emission arrives.
        handleShowingProductViews()
    }

    // ––– Helpers —–—––––––––––––––––––––––––––––––––––––––––––––––––––––––––
    private fun addDividerMargin(productLineView: View) {
        // Replaces whatever layout params the row had; the only change from defaults is a top
        // margin equal to the divider height, leaving a gap between rows.
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            0,
            productLineView.resources.getDimension(R.dimen.cart_view_divider_height).toInt(),
            0,
            0
        )
        productLineView.layoutParams = layoutParams
    }

    private fun bindButtons(
        productLineView: ProductLineView,
        orderProduct: OrderProduct,
        isStJudeProduct: Boolean
    ) {
        // The menu item for the product's variant supplies the limit-per-coupon tag passed to the
        // row's buttons.
        val menuItem = fragment.menuHelper.getProductFromVariantCode(orderProduct.variantCode)
        val isLimitPerCoupon = menuItem.tags.limitPerCouponOnly

        productLineView.bindButtons(
            orderProduct,
            isStJudeProduct,
            isLimitPerCoupon,
            object : ProductLineView.ProductEditCallback {
                override fun onUpdateQuantitySelected(quantity: Int) {
                    // Quantity is changed on the order product in place and then repriced; this
                    // callback does not rebuild the rows itself.
                    orderProduct.quantity = quantity
                    fragment.priceOrderDelegate.retryPricing()
                }

                override fun onEditProductSelected() {
                    // Rows flagged as isStJudeProduct cannot be edited, but the remove button
                    // still asks for delete confirmation.
                    if (!isStJudeProduct) {
                        fragment.onEditProduct(orderProduct)
                    }
                }

                override fun onRemoveProductSelected() {
                    fragment.showDeleteConfirmationProductCoupon(orderProduct)
                }
            })
    }

    private fun handleExtraChargeViews(isCouponAdded: Boolean) {
        // The note shows whenever the order holds any coupon; its text is replaced only when
        // CartUtil allows it for this session.
        additionChargeView.visibility = if (isCouponAdded) View.VISIBLE else View.GONE
        if (CartUtil.isHandleCartProductExtraChargeView(session)) {
            additionChargeView.setText(R.string.ak_hi_additional_charge)
            // Align to start once the text wraps to more than one line
            additionChargeView.post {
                if (additionChargeView.lineCount > 1) {
                    additionChargeView.gravity = Gravity.START
                }
            }
        }
    }

    // Upsells
    private fun handleInlineUpsell(
        productLineView: ProductLineView,
        orderProduct: OrderProduct,
        inlineUpsellIds: Boolean,
        isCouponsAdded: Boolean,
        isLoyalCouponAdded: Boolean
    ): Boolean {
        // Loyalty is tested first, so a product eligible for both upsells gets only the loyalty
        // one. Returns true when an upsell was attached; showProductViews ignores the result.
        if (CartUtil.isFirstEligibleProductToShowLoyaltyInlineUpsell(
                session,
                fragment.menuHelper,
                orderProduct,
                isLoyalCouponAdded,
                isCouponsAdded
            )
        ) {
            setupLoyaltyInlineUpsell(productLineView, orderProduct)

            return true
        } else if (CartUtil.isFirstEligibleProductToShowDippingCupOrSizeInlineUpsell(
                session,
                fragment.menuHelper,
                orderProduct,
                isCouponsAdded,
                inlineUpsellIds,
                isLoyalCouponAdded
            )
        ) {
            setupDippingCupInlineUpsell(productLineView)
            return true
        }
        return false
    }

    private fun handleShowingProductViews(): CartMainFragment {
        // Clearing first keeps repeated refreshes from stacking duplicate rows; the section stays
        // hidden unless showProductViews runs, so an empty cart shows nothing.
        productItemContainer.removeAllViews()
        productContainer.visibility = View.GONE

        // Holds the coupon collection itself, not a number; only its emptiness is used.
        val couponCount = session.orderCoupons
        val isCouponsAdded = !couponCount.isEmpty()
        handleExtraChargeViews(isCouponsAdded)

        if (!session.orderProducts.isEmpty()) {
            showProductViews(isCouponsAdded)
        }

        return fragment
    }

    private fun loadMixMatchUpsell(): Boolean {
        // Shows the banner and returns true only when the order contains a mix-match coupon. For
        // coupon code "8682" the label comes from a language-specific config string; other codes
        // keep the layout's label.
        val coupon = CouponUtil.getMixMatchCoupon(session.orderCoupons)
        if (coupon != null) {
            mixAndMatchUpsellView.visibility = View.VISIBLE
            when (coupon.couponCode) {
                "8682" -> (mixAndMatchUpsellView.findViewById(
                    R.id.mix_match_upsell_tv_label
                ) as TextView).text =
                    ConfigUtil.getLangSpecificString(session.applicationConfiguration.specialtyMixAndMatchUpsellOnCart)
            }
            // The button and the whole banner both open the coupon, with different analytics
            // labels; listeners are set again on every rebuild, replacing the earlier ones.
            mixAndMatchUpsellView.findViewById<View>(R.id.mix_match_upsell_button)
                .setOnClickListener {
                    AnalyticsShortcuts.trackTap("Cart", "Yes")
                    fragment.onCouponItemClicked(coupon)
                }
            mixAndMatchUpsellView.setOnClickListener {
                AnalyticsShortcuts.trackTap("Cart", "Add Another M&M Item View")
                fragment.onCouponItemClicked(coupon)
            }
            return true
        } else {
            mixAndMatchUpsellView.visibility = View.GONE
            return false
        }
    }

    private fun onAddInlineUpsellToOrder(orderProduct: OrderProduct): CartMainFragment {
        // The product is added before the refresh is requested, so the rebuilt list already
        // contains it; repricing follows.
        fragment.cartHelper.addProductline(orderProduct)
        fragment.viewModel.refreshCartViews()
        fragment.priceOrderDelegate.retryPricing()
        return fragment
    }

    private fun onAddLoyaltySizeInlineUpsellToOrder(): CartMainFragment {
        // The refresh is requested before the coupon swap. Only the first loyalty coupon that is
        // not an upsell coupon is removed by id and replaced with "LTY004"; the break stops after
        // that one swap. With no such coupon, nothing is swapped.
        fragment.viewModel.refreshCartViews()
        for (orderCoupon in session.orderCoupons) {
            val coupon = CouponUtil.getCouponFromCouponCode(orderCoupon.couponCode, session)
            // Coupon is Loyalty that is not an upsell coupon
            if (LoyaltyUtil.isLoyaltyCoupon(coupon) && !LoyaltyHelper.isUpsellLoyaltyCoupon(coupon)) {
                val cartManager = DominosSDK.getManagerFactory().getCartManager(session)
                cartManager.removeCouponById(orderCoupon.couponId)
                fragment.viewModel.addCouponToOrder(
                    session, fragment.cartHelper,
                    "LTY004", false
                )
                break
            }
        }
        return fragment
    }

    private fun setUpCokeUpsellProductViews(): CartMainFragment {
        // Drink rows appear only when the coupon map has an entry under "8223"; one row is made
        // per quantity-map entry, priced from that coupon and added before the regular products.
        val coupon = session.couponMap["8223"]
        if (coupon != null) {
            for ((productId, quantity) in session.cokeUpsellQtyMap) {
                val productLineView = ProductLineView(fragment.requireContext())
                productLineView.bindCokeUpsell(
                    session,
                    fragment.menuHelper,
                    coupon.price,
                    quantity,
                    object : ProductLineView.ProductEditCallback {
                        // Quantity changes are ignored for these rows. Edit sends the product id
                        // to loadCokeUpsellCoupon, whose SUCCESS result reaches the edit branch of
                        // the observer in init.
                        override fun onUpdateQuantitySelected(quantity: Int) {
                        }

                        override fun onEditProductSelected() {
                            fragment.cokeUpsellViewModel.loadCokeUpsellCoupon(session, productId)
                        }

                        override fun onRemoveProductSelected() {
                            fragment.showCokeUpsellDeleteAlert(productId, true)
                        }
                    }
                )
                // These rows get ViewUtil's divider margin rather than addDividerMargin.
                ViewUtil.cartScreenAddDividerMargin(productLineView)
                productItemContainer.addView(productLineView)
            }
        }
        return fragment
    }

    private fun setupDippingCupInlineUpsell(productLineView: ProductLineView): CartMainFragment {
        // The upsell is offered only when the helper has a dipping-cup item, a product line can be
        // built for it, and its price is positive; zero or negative prices show nothing.
        val dippingCupMenuItem = fragment.upsellHelper.ranchDippingCupInlineUpsell
        if (dippingCupMenuItem != null) {
            val dippingCupProductLine =
                fragment.menuHelper.createProductLineFromVariantCode(dippingCupMenuItem.code)

            if (dippingCupProductLine != null && NumberUtil.isPositive(dippingCupProductLine.price)) {
                val upsellStatus = session.upsellStatus
                // The displayed flag is set as soon as the upsell is shown; the answered flag is
                // set only when it is tapped.
                upsellStatus.isInlineDippingUpsellDisplayed = true
                productLineView.showInlineUpsell(
                    1,
                    dippingCupProductLine.price,
                    null
                ) {
                    Analytics.trackEvent(
                        Analytics.Builder("Cart", "Yes", "Tap").group("Inline Upsell")
                            .subgroup("Ranch Dipping Cup").build()
                    )
                    upsellStatus.isInlineDippingUpsellAnswered = true
                    onAddInlineUpsellToOrder(dippingCupProductLine)
                }
            }
        }
        return fragment
    }

    private fun setupLoyaltyInlineUpsell(
        productLineView: ProductLineView,
        orderProduct: OrderProduct
    ): CartMainFragment {
        val upsellStatus = session.upsellStatus
        // The displayed flag is set on showing; the tap handler sets the answered flag.
        upsellStatus.isInlineLoyaltySizeUpsellDisplayed = true
        productLineView.showInlineUpsell(
            3,
            orderProduct.price,
            null
        ) {
            Analytics.trackEvent(
                Analytics.Builder("Cart", "Yes", "Tap").group("Inline Upsell")
                    .subgroup("Loyalty Inline Upsell").build()
            )
            // The tap resizes the product in place first, then marks the upsell answered, then
            // swaps the loyalty coupon and requests a refresh.
            updateLoyaltyUpsellOrderProductSize(orderProduct)
            upsellStatus.isInlineLoyaltySizeUpsellAnswered = true
            onAddLoyaltySizeInlineUpsellToOrder()
        }
        return fragment
    }

    private fun showProductViews(couponCount: Boolean): CartMainFragment {
        // Computed once and shared by every row's upsell check.
        val isLoyaltyCouponAdded = CouponUtil.isOrderContainsLoyaltyCoupon(session)

        productContainer.visibility = View.VISIBLE
        // The mix-match result reaches handleInlineUpsell as its inlineUpsellIds argument.
        val isMixMatchUpsellShown = loadMixMatchUpsell()

        setUpCokeUpsellProductViews()

        for (product in session.orderProducts) {
            // Products needing customization get no row; upsell-drink products are skipped because
            // setUpCokeUpsellProductViews already drew them.
            if (product.isNeedsCustomization) {
                continue
            }

            if (CokeUpsellUtil.isCokeUpsellProduct(session, product)) {
                continue
            }

            val productLineView = ProductLineView(fragment.requireContext())
            productLineView.bind(
                fragment.menuHelper, product, true,
                session.applicationConfiguration.isNutritionServiceEnabled,
                session.applicationConfiguration.sodiumWarningPizzaToppingCount
            )
            addDividerMargin(productLineView)
            productLineView.tag = product
            productItemContainer.addView(productLineView)

            // A case-sensitive match on "STJUDE"; the row click below also skips "STJUDERU",
            // ignoring case.
            val isStJude = "STJUDE" == product.variantCode

            bindButtons(productLineView, product, isStJude)
            handleInlineUpsell(
                productLineView,
                product,
                isMixMatchUpsellShown,
                couponCount,
                isLoyaltyCouponAdded
            )
            productLineView.setOnClickListener {
                if (!isStJude && !"STJUDERU".equals(product.variantCode, ignoreCase = true)) {
                    fragment.onEditProduct(product)
                }
            }
            // A long press always asks for delete confirmation; returning true consumes the event
            // so no click follows.
            productLineView.setOnLongClickListener {
                fragment.showDeleteConfirmationProductCoupon(product)
                true
            }
        }

        return fragment
    }

    private fun updateLoyaltyUpsellOrderProductSize(orderProduct: OrderProduct) {
        // Only the variant code changes: crunchy thin pizzas become "14THIN" and everything else
        // becomes "14SCREEN".
        orderProduct.variantCode = if (fragment.menuHelper.isCrunchyThinPizza(orderProduct.variantCode))
            "14THIN"
        else
            "14SCREEN"
    }
}

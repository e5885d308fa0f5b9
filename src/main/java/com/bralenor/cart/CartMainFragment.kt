/*
 * Runs the cart screen: it builds the delegates for pricing, upsell, loyalty, PayPal, coupons,
 * products and footer, and each time the fragment starts or is shown again it either retries
 * pricing or handles the order as already created. Removing an item goes through a confirmation
 * dialog, then through onItemRemoved, which removes the item, tracks it, refreshes the views and
 * reprices. Checkout is two steps: navigateToCheckoutActivity sets awaitingPreCheckout and starts
 * the A/B load, and the observer opens CheckoutActivity once the status leaves IN_PROGRESS.
 * Methods that use the lateinit delegates only work after onAfterViews has assigned them.
 */
package com.bralenor.cart

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.ViewModelProvider
import com.bralenor.activities.CheckoutActivity
import com.bralenor.activities.CouponWizardActivity
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.cokeupsell.CokeUpsellUtil
import com.bralenor.cokeupsell.CokeUpsellViewModel
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.menu.Variant
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.futureorder.OrderTimingDialogFragment
import com.bralenor.helper.CartHelper
import com.bralenor.helper.DomProductHelper
import com.bralenor.helper.GiftCardHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.OrderHelper
import com.bralenor.helper.PaymentHelper
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.helper.UpsellHelper
import com.bralenor.newstorelocator.NewOrderTimingActivity
import com.bralenor.utils.ActivityConstant
import com.bralenor.utils.AlertType
import com.bralenor.utils.AlertType.DELETE_CONFIRMATION_COUPON
import com.bralenor.utils.AlertType.DELETE_CONFIRMATION_ITEM_FROM_ORDER
import com.bralenor.utils.AlertType.WINGS_BONUS_WARNING
import com.bralenor.utils.CartUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.vallerel.R

class CartMainFragment : BaseFragment(), OrderTimingDialogFragment.OrderTimingDialogListener {

    /**
     * Scoped to the activity, so this fragment shares the model, and its status LiveData, with
     * anything else in the same activity that asks for it.
     */
    internal val viewModel: CartMainViewModel by lazy {
        ViewModelProvider(requireActivity()).get(CartMainViewModel::class.java)
    }
    internal val cokeUpsellViewModel : CokeUpsellViewModel by lazy {
        // Scoped to this fragment, unlike viewModel, so it lives and dies with this fragment.
        ViewModelProvider(this).get(CokeUpsellViewModel::class.java)
    }


    /**
     * Each helper is lazy, so session is read only on first use, not when the fragment is built.
     */
    internal val orderHelper: OrderHelper by lazy { OrderHelper(session) }
    internal val cartHelper: CartHelper by lazy { CartHelper(session) }
    internal  val menuHelper: MenuHelper by lazy { MenuHelper(session) }
    internal val upsellHelper: UpsellHelper by lazy { UpsellHelper(session) }
    internal val giftCardHelper: GiftCardHelper by lazy { GiftCardHelper(session) }
    internal val paymentHelper: PaymentHelper by lazy { PaymentHelper(session) }

    internal val ninaHelper: DomProductHelper by lazy { DomProductHelper(this.session) }
    internal val productWizardHelper: ProductWizardHelper by lazy { ProductWizardHelper(this.session) }


    /**
     * Gates handleUIOnStart. It is set from the arguments in onAfterViews and from
     * onHiddenChanged.
     */
    var isFragmentVisible = false

    /**
     * Assigned in onAfterViews. Reading it earlier, for example through
     * updateViewForCarryoutTipNoProduct, throws UninitializedPropertyAccessException.
     */
    private lateinit var footerSectionDelegate: FooterSectionDelegate

    /**
     * Marks that this fragment asked for the pre-checkout load. Because the model is shared with
     * the activity, a status can arrive from a load this fragment did not start, and only a
     * flagged request leads to checkout.
     */
    private var awaitingPreCheckout = false


    /**
     * logic that to handle should show footer or empty cart section
     */
    private fun handleUIOnStart() {
        // A hidden fragment does no work here, so a cart that is not on screen posts no page-load
        // event and triggers no pricing.
        if (!this.isFragmentVisible) return

        AnalyticsUtil.postCartPageLoad(session)

        //Retry pricing when needed
        if (cartHelper.isRequiredToPriceOrder) {
            viewModel.refreshCartViews()
            priceOrderDelegate.retryPricing()
        } else {
            priceOrderDelegate.handleOrderCreated(false)
            if (CartUtil.isCartCarryOutTipsCouponWithNoProducts(session)) {
                //Update Carry out layout
                updateViewForCarryoutTipNoProduct()
            }
        }
        // Cleared on every visible start, so the coupon-wizard mark lasts only until the cart is
        // shown again.
        productWizardHelper.fromCouponWizard = false
    }

    /**
     * Registered as a property initializer so that the registration happens before the fragment
     * reaches the created state, which registerForActivityResult requires.
     */
    internal val launchPayPal: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            val data = result.data
            if (result.resultCode == ActivityConstant.RESULT_PAYPAL_REQUEST && data != null) {
                // The flag defaults to false when the extra is missing, so checkout goes on only
                // when the result code matches and the activity returned the extra as true.
                if (data.getBooleanExtra("com.bralenor.activities.paypal.result.key", false)) {
                    viewModel.onCheckoutSelected()
                }
            }
        }

    /**
     * Shows the empty cart layout and disables the checkout buttons
     */
    private fun updateViewForCarryoutTipNoProduct() {
        // Prices are cleared before the empty layout appears, so the old totals are not kept while
        // the footer and checkout buttons are hidden or disabled.
        this.orderHelper.clearPrices()
        this.footerSectionDelegate.emptyCartLayout.setViewVisible()
        this.footerSectionDelegate.cartFooterView.setViewGone()
        this.footerSectionDelegate.checkoutSectionView.setButtonsEnabled(false)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cart_main, container, false)
    }


    override fun onAfterViews() {
        // The observer is attached before the delegates exist, but it reads upsellDelegate only
        // after a non-IN_PROGRESS status arrives while awaitingPreCheckout is set.
        setUpViewModel()
        //Delegates
        priceOrderDelegate = CartPriceOrderDelegate(this, session)
        upsellDelegate = UpsellDelegate(this, session, menuHelper)
        loyaltyViewDelegate = LoyaltyViewDelegate(this, session)
        payPalDelegate = PayPalDelegate(this, session)
        // These delegates are built without keeping a reference; each one receives this fragment
        // and session.
        CartCouponsDelegate(this, session)
        CartProductViewDelegate(this, session)
        footerSectionDelegate = FooterSectionDelegate(this, session)
        CartCouponsViewDelegate(this, session)
        // requireArguments throws if the fragment was created without arguments, so instances
        // should come from newInstance.
        isFragmentVisible = requireArguments().getBoolean(EXTRA)
    }


    private fun setUpViewModel() {
        // Every status other than IN_PROGRESS hides the loader. Checkout opens, not only after a
        // successful load, when this fragment asked for the load.
        viewModel.loadPreCheckoutABTestData.removeObservers(this)
        viewModel.loadPreCheckoutABTestData.observe(this) { status ->
            if (status == LoadingDataStatus.IN_PROGRESS) {
                showLoading()
            } else {
                hideLoading()
                if (!awaitingPreCheckout) return@observe
                // The flag is reset before navigating, so a later status from the shared model
                // does not open checkout again.
                awaitingPreCheckout = false
                CheckoutActivity.navigateToCheckoutActivity(
                    requireContext(),
                    upsellDelegate.upsellInfoName
                )

                // The upsell name is passed once and then dropped, so the next checkout does not
                // carry a stale value.
                upsellDelegate.upsellInfoName = null
            }
        }
    }


    internal fun navigateToCheckoutActivity() {
        awaitingPreCheckout = true
        // The flag must be set before the load starts, in case the status is delivered while the
        // load is still being started.
        viewModel.loadPreCheckoutABTest(session)
    }

    companion object {
        private const val EXTRA = "EXTRA"

        /**
         * The flag is stored under EXTRA and read back into isFragmentVisible in onAfterViews,
         * deciding whether the first onStart does any work.
         */
        fun newInstance(isFirstActiveFragment: Boolean): CartMainFragment {
            return CartMainFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA, isFirstActiveFragment)
                }
            }
        }
    }


    override fun onStart() {
        super.onStart()
        handleUIOnStart()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again reruns the start logic. Hiding it also calls handleUIOnStart,
        // which returns at once.
        isFragmentVisible = !hidden
        handleUIOnStart()
    }


    internal fun navigateToCouponWizard() {
        val intent = Intent(requireContext(), CouponWizardActivity::class.java)
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND)
        startActivity(intent)
    }

    internal lateinit var priceOrderDelegate: CartPriceOrderDelegate
    internal lateinit var upsellDelegate: UpsellDelegate
    internal lateinit var loyaltyViewDelegate: LoyaltyViewDelegate
    internal lateinit var payPalDelegate: PayPalDelegate


    internal fun onEditProduct(orderProduct: OrderProduct) {
        CartUtil.cartEditProduct(
            orderProduct, this.menuHelper, this.ninaHelper, this.productWizardHelper,
            session, requireContext()
        )
    }

    /**
     * Choosing "now" drops any future order time and then reprices the order for immediate timing.
     */
    override fun onNowSelected() {
        orderHelper.clearFutureOrderTime()
        priceOrderDelegate.retryPricing()
    }

    override fun onLaterTimeSelected() {
        startActivity(Intent(requireContext(), NewOrderTimingActivity::class.java))
    }

    /**Removes a product or coupon from the cart*/
    private fun onItemRemoved(lineItem: Any) {
        // lineItem is untyped. A value that is neither OrderProduct nor OrderCoupon removes
        // nothing, but it is still tracked, shown in a toast and refreshed.
        val isOrderProduct = lineItem is OrderProduct
        var variant: Variant? = null
        var product: Product? = null
        var paySaltWarning = false
        if (isOrderProduct) {
            lineItem as OrderProduct
            // Variant and product are looked up only for products and stay null for coupons in the
            // tracking call.
            variant = menuHelper.getVariant(lineItem.variantCode)
            product = menuHelper.getProductFromProductCode(variant.productCode)
            val saltLimit =
                session.applicationConfiguration.sodiumWarningPizzaToppingCount
            // The salt flag is true only when the store enables the warning and the product meets
            // the configured topping count.
            if (session.storeProfile.isSaltWarningEnabled && menuHelper
                    .isSaltWarningProduct(lineItem, saltLimit)
            ) {
                paySaltWarning = true
            }
        }
        if (isOrderProduct) {
            (lineItem as OrderProduct).productId.apply {
                DominosSDK.getManagerFactory()
                    .getCartManager(session).removeProductById(this)
            }
        } else if (lineItem is OrderCoupon) {
            lineItem.couponId.apply {
                DominosSDK.getManagerFactory()
                    .getCartManager(session).removeCouponById(this)
            }
        }
        CartUtil.trackCartDeletion(session, lineItem, variant, product, paySaltWarning)
        Toast.makeText(requireContext(), getString(R.string.deleted), Toast.LENGTH_SHORT)
            .show()
        viewModel.refreshCartViews()
        // After the refresh, a cart left with only a carry-out tip coupon shows the empty layout.
        // Otherwise pricing retries only if products or coupons remain, so an empty cart is not
        // repriced.
        if (CartUtil.isCartCarryOutTipsCouponWithNoProducts(session)) {
            //Update Carry out layout
            updateViewForCarryoutTipNoProduct()
        } else if (CartUtil.isCartWithProductsOrCoupon(session)) {
            priceOrderDelegate.retryPricing()
        }
    }


    /**Alert dialog*/
    internal fun showProductRemovedAlert(listener: SimpleAlertDialog.DismissListener?) {
        // Builds one line per removed product. For products A and B the text is "‐ A<br />‐ B<br
        // />".
        val productNames = StringBuilder()
        for (product in session.removedProductLineList) {
            productNames.append("‐ ")
            productNames.append(product.name)
            productNames.append("<br />")
        }
        val dialog = generateSimpleAlertDialog(
            AlertType.PRODUCT_IS_REMOVED,
            productNames.toString()
        )
        dialog.setDismissListener(listener)
        dialog.show(childFragmentManager)
        // The list is cleared after the dialog is queued, so the same removed products are not
        // reported again.
        session.removedProductLineList = null
    }


    /** Show Coke upsell warning*/
    internal fun showCokeUpsellDeleteAlert(hash: String, removeDrinks: Boolean) {
        // Nothing is removed until the positive button is pressed. Cancelling leaves the coupon
        // and the drinks alone.
        val dialog = generateSimpleAlertDialog(DELETE_CONFIRMATION_COUPON)
        dialog.setPositiveButtonListener {
            CokeUpsellUtil.removeCokeUpsellCoupon(
                this.session,
                hash,
                removeDrinks
            )
            // The dialog's own context and strings are used, because the listener runs from the
            // dialog.
            Toast.makeText(dialog.requireContext(), dialog.getString(R.string.deleted), Toast.LENGTH_LONG)
                .show()
            priceOrderDelegate.retryPricing()
        }
        dialog.show(childFragmentManager)
    }

    /** Customization for coupons that are not bundled*/
    internal fun onCouponItemClicked(orderCoupon: OrderCoupon) {
        val coupon = CouponUtil.getCouponFromCouponCode(orderCoupon.couponCode,session)
         // Bundled coupons are ignored here. Only non-bundled ones are handed to the model for
         // customization.
         if (!coupon.isBundled) {
            viewModel.handleCouponNeedCustomization(orderCoupon)
        }
    }

    /** Delete confirmation alert*/
    internal fun showDeleteConfirmationProductCoupon(detail: Any) {

            // Starts as the item-removal dialog. Coupons switch to the coupon dialog, and products
            // may switch to the wings bonus warning.
            var dialogType =
                DELETE_CONFIRMATION_ITEM_FROM_ORDER
            if (detail is OrderCoupon) {
                Analytics.trackAlert("Cart", "Remove coupon")
                dialogType = DELETE_CONFIRMATION_COUPON
            } else {
                // This cast throws ClassCastException if detail is neither an OrderCoupon nor an
                // OrderProduct.
                detail as OrderProduct
                if (CartUtil.shouldShowWingsPopUp(session, menuHelper, detail)) {
                    dialogType = WINGS_BONUS_WARNING
                }
                Analytics.trackAlert(
                    "Cart",
                    "Remove product confirmation"
                )
            }

            // The listeners check this fixed copy, since dialogType is a var.
            val finalDialogType = dialogType
            val confirmationDialog = generateSimpleAlertDialog(dialogType)
        confirmationDialog.setPositiveButtonListener {
                if (finalDialogType == WINGS_BONUS_WARNING) {
                    Analytics.trackEvent(
                        Analytics.Builder("Cart")
                            .couponCode(CouponUtil.getCouponsCodes(session.orderCoupons))
                            .eventName(
                                String.format(
                                    "Wings Bonus Warning - %s", "Yes"
                                )
                            )
                            .eventAction("Tap")
                            .build()
                    )
                    // Confirming the wings warning turns the wings bonus off before the product is
                    // removed.
                    session.isWingsBonusEnabled = false
                }
                onItemRemoved(detail)
            }
        // Declining only records the tap for the wings warning. Nothing is removed for any dialog
        // type.
        confirmationDialog.setNegativeButtonListener {
                if (finalDialogType == WINGS_BONUS_WARNING) {
                    Analytics.trackEvent(
                        Analytics.Builder("Cart")
                            .eventName(
                                String.format(
                                    "Wings Bonus Warning - %s", "No"
                                )
                            )
                            .couponCode(CouponUtil.getCouponsCodes(session.orderCoupons))
                            .eventAction("Tap")
                            .build()
                    )
                }
            }
        confirmationDialog.show(childFragmentManager)
    }

    /** Shows the order timing dialog*/
    internal fun showTimingCheckDialog() {
        // The dialog's answer comes back through onNowSelected or onLaterTimeSelected, because
        // this fragment implements the listener.
        OrderTimingDialogFragment.show(childFragmentManager, null, null)
    }
}

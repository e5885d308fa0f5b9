/*
 * Builds the cart screen from the session's order. It lists order products and applied coupons as
 * rows, offers inline upsells, and asks for confirmation before removing anything. onAfterViews
 * first looks up the container views, then prepares the coupon-8223 upsell view model, then builds
 * product rows and coupon rows; each builder clears its own containers, so it can be run again.
 * Row callbacks never change the order lists directly: removals, repricing, edits and upsell
 * additions go to the host through OnCartFragmentListener. The upsell flags live in the session's
 * shared UpsellStatus, and mSession and mMenuHelper are inherited fields used throughout.
 */
package com.bralenor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.cokeupsell.CokeUpsellDialog;
import com.bralenor.cokeupsell.CokeUpsellUtil;
import com.bralenor.cokeupsell.CokeUpsellViewModel;
import com.bralenor.common.BaseFragment;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.menu.MenuItem;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;
import com.bralenor.ecommerce.order.util.NumberUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.UpsellHelper;
import com.bralenor.model.UpsellStatus;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.CanadaUtils;
import com.bralenor.utils.CartUtil;
import com.bralenor.utils.ConfigUtil;
import com.bralenor.utils.UpsellUtil;
import com.bralenor.utils.ViewUtil;
import com.bralenor.utils.alsea.AlseaAnalyticsUtils;
import com.bralenor.utils.alsea.AlseaAnalyticsUtilsKt;
import com.bralenor.views.CouponLineView;
import com.bralenor.views.ProductLineView;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import androidx.lifecycle.ViewModelProvider;

/**
 * Host activities that do not implement OnCartFragmentListener still get a rendered cart, but
 * every action that needs the host becomes a no-op.
 */
public class CartFragment extends BaseFragment {

    private static final String TAG = "CartFragment";

    /**
     * Takes no arguments bundle; everything shown is read from the session when the view is built.
     */
    public static CartFragment newInstance() {
        return new CartFragment();
    }

    /**
     * Each section uses a pair of layouts: the outer container toggles visibility, and its item
     * container holds the generated rows.
     */
    private LinearLayout mCouponContainer;
    private LinearLayout mCouponItemContainer;
    private LinearLayout mLoyaltyCouponContainer;
    private LinearLayout mLoyaltyCouponItemContainer;
    private LinearLayout mProductContainer;
    private LinearLayout mProductItemContainer;
    /**
     * Shown only when the order has coupons; its text and alignment are set separately in
     * handleExtraChargeViews.
     */
    private TextView mAdditionChargeView;
    private TextView mCartTextPromosApplied;
    /**
     * Set only in onAttach and cleared in onDetach, so callbacks check it for null before use.
     */
    private OnCartFragmentListener mListener;
    private UpsellHelper mUpsellHelper;
    /**
     * Stays null unless the session's coupon map contains key "8223"; only the 8223 upsell rows
     * and coupon rows use it.
     */
    private CokeUpsellViewModel mCokeUpsellViewModel;

    //region Lifecycle

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        // Views are looked up before any builder runs, because every builder below writes into
        // these fields.
        mLoyaltyCouponContainer = getViewById(R.id.cart_ll_loyalty_coupon_container);
        mLoyaltyCouponItemContainer = getViewById(R.id.cart_ll_loyalty_coupon_item_container);
        mCouponContainer = getViewById(R.id.cart_ll_coupon_container);
        mCouponItemContainer = getViewById(R.id.cart_ll_coupon_item_container);
        mProductContainer = getViewById(R.id.cart_ll_product_container);
        mProductItemContainer = getViewById(R.id.cart_ll_product_item_container);
        mAdditionChargeView = getViewById(R.id.cart_tv_product_additional_charge);
        mCartTextPromosApplied = getViewById(R.id.cartTextPromosApplied);
        mUpsellHelper = new UpsellHelper(mSession);

        // The view model is prepared before the product rows because the 8223 upsell rows call
        // into it. Both steps are gated on the same "8223" coupon-map entry.
        setUpViewModel();
        handleShowingProductViews();
        showCouponViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, mListener stays null.
        if (context instanceof OnCartFragmentListener) {
            mListener = (OnCartFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a dialog or row callback firing after detach does not reach the old
        // activity.
        mListener = null;
    }

    private void setUpViewModel(){
        // The whole upsell flow is skipped when the session's coupon map has no "8223" key,
        // leaving mCokeUpsellViewModel null.
        if(!mSession.getCouponMap().containsKey("8223")) return;

        mCokeUpsellViewModel = new ViewModelProvider(this).get(CokeUpsellViewModel.class);
        // The view model is scoped to this fragment and observed with the fragment as lifecycle
        // owner. The check keeps a rebuilt view from adding a second observer, which would open
        // the dialog twice per load.
        if (mCokeUpsellViewModel.getLoadCokeUpsellCoupon().hasObservers()) return;
        // The first element is the load status; the second pairs the coupon with an optional hash.
        // IN_PROGRESS shows the spinner, any other status hides it, and only SUCCESS opens a
        // dialog.
        mCokeUpsellViewModel.getLoadCokeUpsellCoupon().observe(this, pair -> {
            if(pair.getFirst()== LoadingDataStatus.IN_PROGRESS){
                showLoading();
            } else {
                hideLoading();
                if(pair.getFirst() == LoadingDataStatus.SUCCESS){
                    Coupon coupon = pair.getSecond().getFirst();
                    String hash = pair.getSecond().getSecond();

                    // A null hash opens a new selection over the current order products; a
                    // non-null hash edits the existing entry identified by that hash.
                    if(hash == null){
                        CokeUpsellDialog.Companion.showInstance(mMenuHelper, mSession.getOrderProducts(), coupon, getParentFragmentManager());
                    } else {
                        CokeUpsellDialog.Companion.editInstance(coupon, hash, getParentFragmentManager());
                    }

                }
            }
        });
    }

    //endregion

    //region Bindings

    private void bindButtons(ProductLineView productLineView, OrderProduct productLine, boolean isStJudeProduct) {
        // The product's limitPerCouponOnly tag is passed on as shouldHideControls, and the row
        // view decides from it which controls to hide.
        int shouldHideControls = mMenuHelper.getProductFromVariantCode(productLine.getVariantCode()).getTags().getLimitPerCouponOnly();
        productLineView
                .bindButtons(productLine, isStJudeProduct, shouldHideControls, new ProductLineView.ProductEditCallback() {
                    @Override
                    public void onEditProductSelected() {
                        // Editing is ignored for the row flagged as STJUDE and when no host is
                        // attached.
                        if (mListener == null || isStJudeProduct) return;
                        mListener.onProductItemClicked(productLine);
                    }

                    @Override
                    public void onRemoveProductSelected() {
                        showDeleteConfirmation(productLine);
                    }

                    @Override
                    public void onUpdateQuantitySelected(int qty) {
                        // The old quantity is captured before the setter. The new one is read back
                        // from the product rather than taken from qty, so analytics reports what
                        // the product actually holds.
                        int oldQty = productLine.getQuantity();
                        productLine.setQuantity(qty);
                        int newQty = productLine.getQuantity();
                        // The product is tagged with "tray" before the change is posted. The host
                        // is then asked to reprice the order.
                        AlseaAnalyticsUtilsKt.setAnalyticsTags(productLine, "tray");
                        AlseaAnalyticsUtils.Companion.postQuantityChange(mSession, oldQty, newQty, productLine);
                        if (mListener != null) {
                            mListener.onMakePriceOrder();
                        }
                    }
                });
    }

    /**
     * Wires the edit and remove buttons of a regular coupon row to the host and to the delete
     * confirmation.
     */
    private void bindButtonsCoupons(CouponLineView couponLineView, OrderCoupon orderCoupon) {
        couponLineView.bindButtons(orderCoupon, new CouponLineView.CouponButtonsCallback() {
            @Override
            public void onEditCouponSelected() {
                if (mListener != null) {
                    // Reads the row's tag, which showCouponViews sets to this same OrderCoupon
                    // before binding.
                    OrderCoupon orderCoupon = (OrderCoupon) couponLineView.getTag();
                    mListener.onCouponItemClicked(orderCoupon);
                }
            }

            @Override
            public void onRemoveCouponSelected() {
                // The tag is an OrderCoupon, so showDeleteConfirmation picks the coupon removal
                // alert.
                showDeleteConfirmation(couponLineView.getTag());
            }
        });
    }

    /**
     * Makes the product section visible. Grouped 8223 upsell rows come first, then one row per
     * remaining order product.
     */
    private void showProductViews(boolean hasCoupons) {
        CouponUtil.isOrderContainsLoyaltyCoupon(mSession);
        mProductContainer.setVisibility(View.VISIBLE);

        setUpCokeUpsellProductViews();

        List<OrderProduct> orderProducts = mSession.getOrderProducts();
        for (OrderProduct orderProduct : orderProducts) {
            // Products that still need customization get no row. Products belonging to the 8223
            // upsell are skipped because setUpCokeUpsellProductViews already shows them as grouped
            // rows.
            if (orderProduct.isNeedsCustomization() || CokeUpsellUtil.INSTANCE.isCokeUpsellProduct(mSession, orderProduct)) continue;
            ProductLineView productLineView = new ProductLineView(getActivity());
            productLineView.bind(mMenuHelper, orderProduct,
                    true, mSession.getApplicationConfiguration().isNutritionServiceEnabled(),
                    mSession.getApplicationConfiguration().getSodiumWarningPizzaToppingCount());

            ViewUtil.cartScreenAddDividerMargin(productLineView);
            // The tag lets later code recover the OrderProduct from the row.
            productLineView.setTag(orderProduct);
            mProductItemContainer.addView(productLineView);
            // Exact-case match here; the row click in onProductRowClicked also blocks "STJUDERU"
            // regardless of case.
            boolean isStJudeProduct = "STJUDE".equals(orderProduct.getVariantCode());
            bindButtons(productLineView, orderProduct, isStJudeProduct);
            productLineView.setOnClickListener(view -> onProductRowClicked(isStJudeProduct, orderProduct, view));
            // A long press opens the same delete confirmation as the remove button.
            productLineView.setOnLongClickListener(view -> onProductRowLongClicked(orderProduct, view));
        }
    }

    /**
     * Sets up at most one inline offer on the given row and returns true only when one was set up.
     * The loyalty check runs first; if it passes, the dipping-cup check is never reached for this
     * row.
     */
    private boolean handleInlineUpsell(final ProductLineView productLineView, final OrderProduct orderProduct,
                                       boolean isOrderContainsCoupon, boolean isValidatedForInlineOffers, boolean isOrderContainsLoyaltyCoupon) {

        // Loyalty coupons inline upsell
        if (CartUtil.isFirstEligibleProductToShowLoyaltyInlineUpsell(mSession, mMenuHelper,
                orderProduct, isOrderContainsLoyaltyCoupon, isOrderContainsCoupon)) {

            // Loyalty size upsell for products associated with a loyalty coupon
            if (isOrderContainsLoyaltyCoupon && StringUtil
                    .equals(mMenuHelper.getVariant(orderProduct.getVariantCode()).getSizeCode(),
                            "12")
                    && UpsellUtil.isProductAssociatedToLoyaltyCoupon(orderProduct,
                    mSession.getProductCouponMatches())) {
                // This path needs a loyalty coupon in the order, a variant size code of "12", and
                // a product matched to a loyalty coupon in the session's product-coupon matches.
                setupLoyaltyInlineUpsell(productLineView, orderProduct);
                return true;
            }

            // Size upsell
            if (!isValidatedForInlineOffers) {
                // If the loyalty size offer does not apply and the order is not yet validated for
                // inline offers, the priced size upsell is shown instead.
                setupInlineUpsell(productLineView, orderProduct);
                return true;
            }
            // Already validated for inline offers, so this row gets no offer, not even the dipping
            // cup.
            return false;
        }

        // Dipping cups upsell
        if (CartUtil.isFirstEligibleProductToShowDippingCupOrSizeInlineUpsell(mSession, mMenuHelper,
                orderProduct, isOrderContainsCoupon, isValidatedForInlineOffers, isOrderContainsLoyaltyCoupon)) {
            // Reached only when the row is the first one eligible for a dipping-cup offer.
            setupDippingCupInlineUpsell(productLineView);
            return true;
        }
        return false;
    }

    /**
     * Rebuilds coupon rows from scratch: both sections are emptied and hidden first, so repeated
     * calls never duplicate rows.
     */
    private void showCouponViews() {
        // Clear existing views
        mCouponItemContainer.removeAllViews();
        mLoyaltyCouponItemContainer.removeAllViews();
        mLoyaltyCouponContainer.setVisibility(View.GONE);
        mCouponContainer.setVisibility(View.GONE);
        List<OrderCoupon> orderCoupons = mSession.getOrderCoupons();
        // With no coupons, both sections stay hidden and the "promos applied" label keeps its
        // previous text.
        if (CollectionUtil.isEmpty(orderCoupons)) return;
        // Uses the singular string only when exactly one coupon is in the order. The count
        // includes coupons that the loop below may skip.
        mCartTextPromosApplied.setText(orderCoupons.size() == 1 ? R.string.cart_order_promo_applied : R.string.cart_order_promos_applied);

        for (OrderCoupon orderCoupon : orderCoupons) {
            Coupon coupon = CouponUtil.getCouponFromCouponCode(orderCoupon.getCouponCode(), mSession);
            // Depending on which market check passes, a coupon with a blank name or a blank
            // description gets no row.
            if ((AlseaUtils.Companion.isAlseaMexico() && StringUtil.isBlank(coupon.getName()))
                    || (AlseaUtils.Companion.isAlseaColombia() && StringUtil.isBlank(coupon.getDescription())))
                continue; // Skip coupons without display text
            CouponLineView couponLineView = new CouponLineView(getActivity());
            couponLineView.bind(orderCoupon, coupon);
            ViewUtil.cartScreenAddDividerMargin(couponLineView);
            // Each section becomes visible only once a row is added to it, so a section whose
            // coupons were all skipped stays hidden.
            couponLineView.setTag(orderCoupon);

            // Loyalty coupons go to their own section; all other coupons go to the regular one.
            if(LoyaltyUtil.isLoyaltyCoupon(coupon)) {
                mLoyaltyCouponItemContainer.addView(couponLineView);
                mLoyaltyCouponContainer.setVisibility(View.VISIBLE);
            } else {
                mCouponItemContainer.addView(couponLineView);
                mCouponContainer.setVisibility(View.VISIBLE);
            }

            // 8223 upsell coupons are edited by tapping the row and removed by long-pressing it,
            // both keyed by the "couponHash" tag. Other coupons get the standard edit and remove
            // buttons.
            if (mSession.getCouponMap().containsKey("8223") && CokeUpsellUtil.INSTANCE.isCokeUpsellCoupon(orderCoupon.getCouponCode())) {
                String hash = orderCoupon.getTags().get("couponHash");
                couponLineView.setOnClickListener(view -> onCokeUpsellClicked(hash, view));
                couponLineView.setOnLongClickListener(view -> onCokeUpsellLongClicked(hash, view));
            } else
                bindButtonsCoupons(couponLineView, orderCoupon);
        }
    }

    /**
     * Asks before removing an OrderCoupon or OrderProduct. Any non-coupon value is cast to
     * OrderProduct, and null shows nothing.
     */
    private void showDeleteConfirmation(Object detail) {
        if (detail == null) return;
        AlertType alertType;
        // shows different messages depending on Object class type passed
        if (detail instanceof OrderCoupon){
            Analytics.trackAlert("Cart", "Remove coupon");
            alertType = AlertType.DELETE_CONFIRMATION_COUPON;
        } else {
            // For products, CartUtil decides whether removal needs the wings bonus warning instead
            // of the plain item confirmation.
            alertType = CartUtil.shouldShowWingsPopUp(mSession, mMenuHelper, (OrderProduct) detail)
                    ? AlertType.WINGS_BONUS_WARNING : AlertType.DELETE_CONFIRMATION_ITEM_FROM_ORDER;
            Analytics.trackAlert("Cart", "Remove product confirmation");

        }

        showAlert(alertType, TAG).setOnAlertDialogListener(new SimpleAlertDialog.OnAlertDialogListener() {
            @Override
            public void onSimpleAlertDismissed(AlertType alertType, Object data) { }

            @Override
            public void onSimpleAlertPositiveButtonClicked(AlertType alertType, Object data) {

                // Confirming the wings warning turns off the session's wings bonus before the host
                // removes the item. Every confirmed alert type ends in onItemRemoved with the
                // original object.
                if (alertType == AlertType.WINGS_BONUS_WARNING) {
                    Analytics.trackEvent(new Analytics.Builder("Cart")
                            .couponCode(CouponUtil.getCouponsCodes(mSession.getOrderCoupons()))
                            .eventName(String.format("Wings Bonus Warning - %s", "Yes"))
                            .eventAction("Tap")
                            .build());

                    mSession.setWingsBonusEnabled(false);
                }
                if (mListener != null) {
                    mListener.onItemRemoved(detail);
                }
            }

            @Override
            public void onSimpleAlertNegativeButtonClicked(AlertType alertType, Object data) {
                // Cancelling removes nothing; only the wings warning records the "No" answer.
                if (alertType == AlertType.WINGS_BONUS_WARNING) {
                    Analytics.trackEvent(new Analytics.Builder("Cart")
                            .eventName(String.format("Wings Bonus Warning - %s", "No"))
                            .couponCode(CouponUtil.getCouponsCodes(mSession.getOrderCoupons()))
                            .eventAction("Tap")
                            .build());
                }
            }

            @Override
            public void onSimpleAlertNeutralButtonClicked(AlertType alertType, Object data) {

            }
        });
    }

    /**
     * Clears product rows and hides the section before rebuilding.
     */
    private void handleShowingProductViews() {
        // Clear previous states
        mProductItemContainer.removeAllViews();
        mProductContainer.setVisibility(View.GONE);

        boolean hasCoupons = !mSession.getOrderCoupons().isEmpty();

        // Runs before the empty-order check, so the charge note updates even when the order has no
        // products.
        handleExtraChargeViews(hasCoupons);

        // With no products, the section stays hidden.
        if (mSession.getOrderProducts().isEmpty()) return;

        showProductViews(hasCoupons);
    }

    /**
     * The note is visible whenever coupons exist; its text is set only when CartUtil says the
     * extra-charge note applies.
     */
    private void handleExtraChargeViews(boolean hasCoupons) {
        // Additional Charge
        mAdditionChargeView.setVisibility(hasCoupons ? View.VISIBLE : View.GONE);

        if(CartUtil.isHandleCartProductExtraChargeView(mSession)) {
            mAdditionChargeView.setText(R.string.ak_hi_additional_charge);
            // Posted so it runs after layout; before layout the line count is not yet known.
            mAdditionChargeView.post(() -> alignAdditionChargeStart());
        }
    }

    private void alignAdditionChargeStart(){
        // Text that wraps to more than one line is aligned to the start; single-line text keeps
        // the layout's gravity.
        if (mAdditionChargeView.getLineCount() > 1)
            mAdditionChargeView.setGravity(Gravity.START);
    }

    /**
     * Shows the mix-and-match upsell block when the order has a mix-match coupon and returns
     * whether it did. Without such a coupon the block is left as it was.
     */
    private boolean loadMixMatchUpsell() {
        OrderCoupon mixMatchCoupon = CouponUtil.getMixMatchCoupon(mSession.getOrderCoupons());
        boolean hasMixMatchCoupon = mixMatchCoupon != null;
        if (hasMixMatchCoupon) {
            View mixMatchUpsellView = getViewById(R.id.cart_product_mix_match_upsell);
            mixMatchUpsellView.setVisibility(View.VISIBLE);
            // Only coupon code "8682" swaps the label for the language-specific string from the
            // application configuration.
            if (mixMatchCoupon.getCouponCode().equals("8682")) {
                ((android.widget.TextView) mixMatchUpsellView.findViewById(R.id.mix_match_upsell_tv_label))
                        .setText(ConfigUtil.getLangSpecificString(mSession.getApplicationConfiguration()
                                .getSpecialtyMixAndMatchUpsellOnCart()));
            }
            mixMatchUpsellView.findViewById(R.id.mix_match_upsell_button)
                    .setOnClickListener(view -> onMixMatchButtonClicked(mixMatchCoupon, view));
            mixMatchUpsellView.setOnClickListener(view -> onMixMatchItemClicked(mixMatchCoupon, view));
        }
        return hasMixMatchCoupon;
    }

    //endregion

    //region View Listeners

    private void onProductRowClicked(boolean isStJudeProduct, OrderProduct orderProduct, View v) {
        // Rows flagged STJUDE (exact case) or STJUDERU (any case) do not open the product editor.
        if (mListener == null || isStJudeProduct || "STJUDERU".equalsIgnoreCase(orderProduct.getVariantCode())) return;
        mListener.onProductItemClicked(orderProduct);
    }

    private boolean onProductRowLongClicked(OrderProduct orderProduct, View v) {
        showDeleteConfirmation(orderProduct);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    /**
     * The "Yes" tap is tracked only when a host is attached to open the coupon.
     */
    private void onMixMatchButtonClicked(OrderCoupon orderCoupon, View view) {
        if(mListener != null) {
            com.bralenor.analytics.AnalyticsShortcuts.trackTap("Cart", "Yes");
            mListener.onCouponItemClicked(orderCoupon);
        }
    }

    /**
     * Tracks the tap on the block itself, then asks the host to open the coupon.
     */
    private void onMixMatchItemClicked(OrderCoupon orderCoupon, View view) {
        com.bralenor.analytics.AnalyticsShortcuts.trackTap("Cart", "Add Another M&M Item View");
        mListener.onCouponItemClicked(orderCoupon);
    }

    /**
     * Marks the loyalty size offer as displayed before showing it, so the shared UpsellStatus
     * records it even if it is never answered. Mode 3 uses the product's current price.
     */
    private void setupLoyaltyInlineUpsell(ProductLineView productLineView, final OrderProduct orderProduct) {
        final UpsellStatus upsellStatus = mSession.getUpsellStatus();
        upsellStatus.setInlineLoyaltySizeUpsellDisplayed(true);
        productLineView.showInlineUpsell(3, orderProduct.getPrice(), null, new ProductLineView.InlineUpsellCallback() {
            @Override
            public void onInlineUpsellAdded() {
                Analytics.trackEvent(new Analytics.Builder("Cart", "Yes", "Tap")
                        .group("Inline Upsell")
                        .subgroup("Loyalty Inline Upsell")
                        .build());
                // On accept, the variant is upsized first, then the offer is marked answered, and
                // finally the host adds the "LTY004" coupon.
                if (mListener != null) {
                    updateLoyaltyUpsellOrderProductSize(orderProduct);
                    upsellStatus.setInlineLoyaltySizeUpsellAnswered(true);
                    mListener.onAddLoyaltySizeInlineUpsellToOrder("LTY004");
                }
            }
        });
    }

    private void updateLoyaltyUpsellOrderProductSize(OrderProduct orderProduct) {
        // Crunchy thin products move to "14THIN"; every other product moves to "14SCREEN".
        String variantCode = mMenuHelper.isCrunchyThinPizza(orderProduct.getVariantCode()) ? "14THIN" : "14SCREEN";
        orderProduct.setVariantCode(variantCode);
    }

    /**
     * Offers the ranch dipping cup under the given row. It returns silently when no menu item
     * exists, no product line can be created, or the price is not positive, so a free offer is
     * never shown.
     */
    private void setupDippingCupInlineUpsell(ProductLineView productLineView) {
        MenuItem menuItem = mUpsellHelper.getRanchDippingCupInlineUpsell();
        if (menuItem == null) return;
        final OrderProduct newProductLine = mMenuHelper.createProductLineFromVariantCode(menuItem.getCode());
        if (newProductLine == null || !NumberUtil.isPositive(newProductLine.getPrice())) return;
        final UpsellStatus upsellStatus = mSession.getUpsellStatus();
        // The displayed flag is set only after every early return has passed.
        upsellStatus.setInlineDippingUpsellDisplayed(true);
        productLineView.showInlineUpsell(1, newProductLine.getPrice(), null, new ProductLineView.InlineUpsellCallback() {
            
            @Override
            public void onInlineUpsellAdded() {
                Analytics.trackEvent(new Analytics.Builder("Cart",  "Yes", "Tap")
                        .group("Inline Upsell")
                        .subgroup("Ranch Dipping Cup")
                        .productCategory("Sides")
                        .productQuantity(String.valueOf(newProductLine.getQuantity()))
                        .productItemId(mUpsellHelper.getRanchDippingCupInlineUpsell().getProductCode())
                        .productName(newProductLine.getName())
                        .productRelatedEvent("Inline Upsell")
                        .productSku(newProductLine.getVariantCode())
                        .build());
                // The offer counts as answered only when a host is attached to add the product.
                if (mListener != null) {
                    upsellStatus.setInlineDippingUpsellAnswered(true);
                    mListener.onAddInlineUpsellToOrder(newProductLine);
                }
            }
        });
    }

    /**
     * Shares the loyalty size displayed flag with the loyalty offer. It shows the spinner and runs
     * the price lookup on a new single-thread executor, with a main-looper handler for returning
     * to the UI thread.
     */
    private void setupInlineUpsell(final ProductLineView productLineView, final OrderProduct orderProduct) {
        final UpsellStatus upsellStatus = mSession.getUpsellStatus();
        upsellStatus.setInlineLoyaltySizeUpsellDisplayed(true);

        final Executor executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());

        showLoading();
        executor.execute(() -> checkSizeUpsellPrice(orderProduct, handler, productLineView));

    }

    private void checkSizeUpsellPrice(OrderProduct orderProduct, Handler handler, ProductLineView productLineView) {
        // The map must hold both "upsize_price" and "upsize_code"; if either is missing, no offer
        // is shown and the spinner is hidden.
        Map<String, Object> upsellData = CanadaUtils.Companion.getUpsellPriceFromDoublePriceOrderForSizeUpsell(mSession, orderProduct);
        // If an upsize price and code exist, show the upsell offer on the main thread
        if (upsellData.get("upsize_price") != null && upsellData.get("upsize_code") != null)
            handler.post(() -> showSizeUpsellOffer(upsellData, productLineView, orderProduct));
        else
            hideLoading();

    }

    /**
     * Runs on the main thread through the handler. Mode 2 passes a 0.0 price with the data map, so
     * the row reads its prices from upsellData.
     */
    private void showSizeUpsellOffer(Map upsellData, ProductLineView productLineView, OrderProduct orderProduct) {
        hideLoading();

        // added new Order Product for tracking Analytics
        OrderProduct upsizedOrderProduct = mMenuHelper.createProductLineFromVariantCode((String) upsellData.get("upsize_code"));
        productLineView.showInlineUpsell(2, 0.0, upsellData, () -> {
            //Track Analytics upsell event
            Analytics.trackEvent(new Analytics.Builder("Cart", "Yes", "Tap")
                    .group("Inline Upsell")
                    .subgroup("Loyalty Inline Upsell")
                    .productRelatedEvent("Inline Upsell")
                    .custom("items", AlseaAnalyticsUtils.Companion.getItemsBundle(mSession, upsizedOrderProduct))
                    .orderSubtotal(String.valueOf(upsizedOrderProduct.getPrice()))
                    .build());
            if (mListener != null) {
                // On accept, the variant code is replaced, the host adds "LTY004", and then the
                // host reprices so totals reflect the new size.
                updateUpsellOrderProductSize(orderProduct, upsellData.get("upsize_code").toString());
                mListener.onAddLoyaltySizeInlineUpsellToOrder("LTY004");
                mListener.onMakePriceOrder();
            }

        });
    }

    private void updateUpsellOrderProductSize(OrderProduct orderProduct, String variantCode) {
        orderProduct.setVariantCode(variantCode);
    }

    /**
     * Adds one grouped row per entry in the session's 8223 upsell quantity map, priced from coupon
     * 8223. The entry key is the coupon hash used for editing and removal.
     */
    private void setUpCokeUpsellProductViews(){
        Coupon coupon = mSession.getCouponMap().get("8223");
        if(coupon == null) return;

        for (Map.Entry<String, Map<String,Integer>> entry : mSession.getCokeUpsellQtyMap().entrySet()) {
            ProductLineView productLineView = new ProductLineView(getContext());
            Map<String,Integer> tags = entry.getValue();
            productLineView.bindCokeUpsell(mSession, mMenuHelper, coupon.getPrice(), tags,new ProductLineView.ProductEditCallback() {
                    @Override
                    public void onEditProductSelected() {
                        // Editing reloads the entry by hash; the observer in setUpViewModel then
                        // opens the edit dialog.
                        mCokeUpsellViewModel.loadCokeUpsellCoupon(mSession,entry.getKey());
                    }

                    @Override
                    public void onRemoveProductSelected() {
                        // Removal from a product row passes true for isDrinkProduct; the coupon
                        // row path passes false.
                        showCokeUpsellDeleteAlert(entry.getKey(),true);
                    }

                    // Quantity changes on these grouped rows are ignored.
                    @Override
                    public void onUpdateQuantitySelected(int qty) {

                    }
                });
            ViewUtil.cartScreenAddDividerMargin(productLineView);
            // These rows get no tag and no row click listeners, unlike regular product rows.
            mProductItemContainer.addView(productLineView);

        }

    }

    /**
     * Tapping the coupon row triggers the same view model load as editing a grouped product row.
     */
    private void onCokeUpsellClicked(String couponHash, View view){
        mCokeUpsellViewModel.loadCokeUpsellCoupon(mSession,couponHash);
    }

    /**
     * Returning true consumes the long press.
     */
    private boolean onCokeUpsellLongClicked(String couponHash, View view){
        showCokeUpsellDeleteAlert(couponHash, false);
       return true;
    }

    /**
     * Both 8223 upsell row types reuse the coupon removal alert.
     */
    private void showCokeUpsellDeleteAlert(String couponHash, boolean isDrinkProduct) {
        showAlert(AlertType.DELETE_CONFIRMATION_COUPON, TAG)
                .setOnAlertDialogListener(new SimpleAlertDialog.OnAlertDialogListener() {
                    @Override
                    public void onSimpleAlertDismissed(AlertType alertType, Object data) {

                    }

                    @Override
                    public void onSimpleAlertPositiveButtonClicked(AlertType alertType, Object data) {
                        // The session entry is removed even with no host attached; the toast and
                        // the host refresh happen only when a host exists.
                        CokeUpsellUtil.INSTANCE.removeCokeUpsellCoupon(mSession, couponHash, isDrinkProduct);
                        if(mListener != null) {
                            showShortToast(getString(R.string.deleted));
                            mListener.onCokeUpsellProductsUpdate();
                        }
                    }

                    @Override
                    public void onSimpleAlertNegativeButtonClicked(AlertType alertType, Object data) {

                    }

                    @Override
                    public void onSimpleAlertNeutralButtonClicked(AlertType alertType, Object data) {

                    }
                });
    }

    //endregion

    //region Interface

    public interface OnCartFragmentListener {
        /**
         * Opens the editor for a product row.
         */
        void onProductItemClicked(OrderProduct productLine);
        /**
         * Called after a quantity change and after an accepted size upsell.
         */
        void onMakePriceOrder();
        /**
         * Opens the editor for a coupon, including from the mix-and-match block.
         */
        void onCouponItemClicked(OrderCoupon orderCoupon);
        /**
         * Receives the confirmed item, either an OrderCoupon or an OrderProduct.
         */
        void onItemRemoved(Object orderItem);
        /**
         * Receives the newly created dipping-cup product line.
         */
        void onAddInlineUpsellToOrder(OrderProduct orderProduct);
        /**
         * Both size-upsell paths pass "LTY004" after the product's variant has already been
         * changed.
         */
        void onAddLoyaltySizeInlineUpsellToOrder(String couponCode);
        /**
         * Called after an 8223 upsell entry is removed from the session so the host can refresh.
         */
        void onCokeUpsellProductsUpdate();
    }

    //endregion
}

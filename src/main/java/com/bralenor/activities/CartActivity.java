package com.bralenor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.ViewModelProvider;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.cart.CartViewModel;
import com.bralenor.cokeupsell.CokeUpsellDialog;
import com.bralenor.cokeupsell.CokeUpsellUtil;
import com.bralenor.cokeupsell.CokeUpsellViewModel;
import com.bralenor.dialogs.UpsellDialog;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.UpsellHelper;
import com.bralenor.model.UpsellInfo;
import com.bralenor.upsell.UpsellViewModel;
import com.bralenor.helper.CouponWizardHelper;
import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.coupon.activity.CouponsActivity;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.fragments.CartFragment;
import com.bralenor.helper.CartHelper;
import com.bralenor.helper.ProductWizardHelper;
import com.bralenor.product.menu.activites.MenuActivity;
import com.bralenor.utils.CartUtil;
import com.vallerel.R;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

/**
 * The cart screen: hosts {@link CartFragment}, and prices an order not priced since it changed. A new price or an added coupon shows the cart again
 * from the order. The fragment's changes (quantity, removal, edit) come back here through its listener.
 * Checkout first offers the drinks bundle (once, where the store has its coupon) and the store's
 * upsell (until answered).
 */
public class CartActivity extends BaseActivity implements CartFragment.OnCartFragmentListener, CokeUpsellDialog.Listener {
    private static final String TAG_CART = "CartFragment";

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cart);
        if (savedInstanceState == null) {
            showCart();
        }
        getViewById(R.id.cart_button_checkout).setOnClickListener(new CartActivityClickListener(this, 0));
        getViewById(R.id.cart_button_continue_shopping).setOnClickListener(new CartActivityClickListener(this, 1));
        getViewById(R.id.cart_button_add_coupon).setOnClickListener(new CartActivityClickListener(this, 2));
        ((SwipeRefreshLayout) getViewById(R.id.cart_swipe_refresh_layout)).setOnRefreshListener(new CartActivityListener(this));
        CartViewModel viewModel = initLazyValue(this);
        viewModel.getMakePriceOrderStatus().observe(this, status -> onCartChanged(status.getFirst()));
        viewModel.getAddCouponToOrderStatus().observe(this, status -> onCartChanged(status.getFirst()));
        UpsellViewModel upsell = new ViewModelProvider(this).get(UpsellViewModel.class);
        upsell.getLoadDefaultUpsell().observe(this, result -> onUpsellLoaded(upsell, result.getSecond()));
        getSupportFragmentManager().setFragmentResultListener(UpsellDialog.TAG, this, (key, result) -> onUpsellAnswered(result));
        new ViewModelProvider(this).get(CokeUpsellViewModel.class).getLoadCokeUpsellCoupon().observe(this, result -> {
            if (result.getFirst() == LoadingDataStatus.IN_PROGRESS) {
                showLoading();
                return;
            }
            hideLoading();
            if (result.getFirst() == LoadingDataStatus.SUCCESS) {
                CokeUpsellDialog.Companion.showInstance(mMenuHelper, mSession.getOrderProducts(), result.getSecond().getFirst(), getSupportFragmentManager());
            }
        });
        if (new CartHelper(mSession).isRequiredToPriceOrder()) {
            refreshCart(this);
        }
    }

    /** Back from a screen that changed the order (a coupon, an edit): it is priced again; an order placed or emptied meanwhile shows as it is. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (new CartHelper(mSession).isRequiredToPriceOrder()) {
            refreshCart(this);
        } else if (!CartUtil.isCartWithProductsOrCoupon(mSession)) {
            getWindow().getDecorView().post(this::showCart); // once started again (its fragments' state is saved until then)
        }
    }

    private void showCart() {
        getSupportFragmentManager().beginTransaction().replace(R.id.cart_fragment_container, CartFragment.newInstance(), TAG_CART).commit();
    }

    @Override
    public void onProductItemClicked(OrderProduct productLine) {
        CartUtil.cartEditProduct(productLine, mMenuHelper, mNinaHelper, new ProductWizardHelper(mSession), mSession, this);
    }

    @Override
    public void onMakePriceOrder() {
        refreshCart(this);
    }

    @Override
    public void onCouponItemClicked(OrderCoupon orderCoupon) {
        new CouponWizardHelper(mSession).initialize(orderCoupon);
        startActivity(new Intent(this, CouponWizardActivity.class));
    }

    /** Takes the product or coupon out of the order; what is left is priced again, an empty cart shown as it is. */
    @Override
    public void onItemRemoved(Object orderItem) {
        if (orderItem instanceof OrderProduct) {
            DominosSDK.getManagerFactory().getCartManager(mSession).removeProductById(((OrderProduct) orderItem).getProductId());
        } else if (orderItem instanceof OrderCoupon) {
            new CartHelper(mSession).removeCoupon((OrderCoupon) orderItem);
        }
        if (CartUtil.isCartWithProductsOrCoupon(mSession)) {
            refreshCart(this);
        } else {
            showCart();
        }
    }

    @Override
    public void onAddInlineUpsellToOrder(OrderProduct orderProduct) {
        new CartHelper(mSession).addProductline(orderProduct);
        refreshCart(this);
    }

    @Override
    public void onAddLoyaltySizeInlineUpsellToOrder(String couponCode) {
        initLazyValue(this).addCouponToOrder(mSession, new CartHelper(mSession), couponCode, false);
    }

    @Override
    public void onCokeUpsellProductsUpdate() {
        refreshCart(this);
    }

    /** The drinks bundle was added (shown again when more are asked for), changed or refused: the cart is priced again. */
    @Override
    public void onCokeUpsellProductsAdded(Coupon coupon, boolean addAdditional) {
        if (addAdditional) {
            CokeUpsellDialog.Companion.showInstance(mMenuHelper, mSession.getOrderProducts(), coupon, getSupportFragmentManager());
        }
        refreshCart(this);
    }

    @Override
    public void onUpdateCokeUpsellProducts(Coupon coupon, boolean addAdditional) {
        refreshCart(this);
    }

    @Override
    public void rejectCokeUpsell() {
        refreshCart(this);
    }

    /** The store's upsell products: offered, or none and on to checkout. */
    private void onUpsellLoaded(UpsellViewModel upsell, List<String> codes) {
        if (codes == null || codes.isEmpty()) {
            CheckoutActivity.navigateToCheckoutActivity(this, null);
            return;
        }
        mSession.getUpsellStatus().setUpsellDisplayed(true);
        int type = new UpsellHelper(mSession).determineUpsellType(mSession.getStoreProfile().getUpSellCouponProducts(), mSession.getOrderProducts(), codes.get(0));
        UpsellDialog dialog = UpsellDialog.newInstance(type, upsell.getUpsellServiceType(), codes);
        dialog.setDisplayCalorieInfo(shouldDisplayCalorieInformation());
        dialog.show(getSupportFragmentManager(), UpsellDialog.TAG);
    }

    /** A taken upsell goes into the order, which is priced again; a refused one leads to checkout. */
    private void onUpsellAnswered(Bundle result) {
        mSession.getUpsellStatus().setUpsellAnswered(true);
        UpsellInfo info = result.getParcelable(UpsellDialog.UPSELL_INFO);
        if (!result.getBoolean(UpsellDialog.UPSELL_ACCEPTED, false) || info == null) {
            CheckoutActivity.navigateToCheckoutActivity(this, null);
        } else if (StringUtil.isNotBlank(info.getCouponId())) {
            initLazyValue(this).addCouponToOrder(mSession, new CartHelper(mSession), info.getCouponId(), true);
        } else {
            OrderProduct line = mMenuHelper.createProductLineFromVariantCode(info.getVariantCode());
            line.setQuantity(1);
            onAddInlineUpsellToOrder(line);
        }
    }

    private void onCartChanged(LoadingDataStatus status) {
        ((SwipeRefreshLayout) getViewById(R.id.cart_swipe_refresh_layout)).setRefreshing(false);
        if (status == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
            return;
        }
        hideLoading();
        if (status == LoadingDataStatus.SUCCESS) {
            showCart();
            // a coupon whose products are gone is completed in its wizard, as the first commit's cart does
            OrderCoupon unfulfilled = OrderUtil.getUnfulfilledCouponLine(mSession.getOrderCoupons());
            if (unfulfilled != null) {
                onCouponItemClicked(unfulfilled);
            }
        } else {
            showAlert(com.bralenor.utils.AlertType.STORE_CONNECTION_ERROR);
        }
    }

    /** The cart's view model, the value of its lazy property. */
    public static CartViewModel initLazyValue(CartActivity activity) {
        return new ViewModelProvider(activity).get(CartViewModel.class);
    }

    public static void onCheckoutClick(CartActivity activity, View view) {
        MobileAppSession session = activity.mSession;
        if (!CartUtil.isCartWithProductsOrCoupon(session)) {
            activity.showAlert(com.bralenor.utils.AlertType.CART_EMPTY);
        } else if (!session.isCokeUpsellDialogShown() && activity.mMenuHelper.getCoupon(CokeUpsellUtil.COKE_UPSELL_COUPON_CODE) != null) {
            session.setCokeUpsellDialogShown(true);
            new ViewModelProvider(activity).get(CokeUpsellViewModel.class).loadCokeUpsellCoupon(session, null);
        } else if (!session.getUpsellStatus().isUpsellAnswered()) {
            new ViewModelProvider(activity).get(UpsellViewModel.class).loadWaterfallUpsell(session, new UpsellHelper(session), activity.getString(R.string.error_loading_product_nutrition));
        } else {
            CheckoutActivity.navigateToCheckoutActivity(activity, null);
        }
    }

    /** To the menu, to add more (the cart may have been opened straight from the order timing). */
    public static void onContinueShoppingClick(CartActivity activity, View view) {
        activity.startActivity(MenuActivity.getActivityIntent(activity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }

    public static void onAddCouponClick(CartActivity activity, View view) {
        activity.startActivity(new Intent(activity, CouponsActivity.class));
    }

    public static void onBackClick(CartActivity activity, View view) {
        activity.onBackPressed();
    }

    /** A screen started from the cart changed the order: it is priced again. */
    public static void onActivityResultReceived(CartActivity activity, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            refreshCart(activity);
        }
    }

    public static void refreshCart(CartActivity activity) {
        initLazyValue(activity).makePriceOrder(activity.mSession, false);
    }

    /** Adds the tapped coupon to the order. */
    public static void onCouponClick(CartActivity activity, Coupon coupon, View view) {
        initLazyValue(activity).addCouponToOrder(activity.mSession, new CartHelper(activity.mSession), coupon.getCode(), false);
    }
}

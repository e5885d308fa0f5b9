package com.bralenor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.ViewModelProvider;

import com.bralenor.cart.CartViewModel;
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
import com.bralenor.utils.CartUtil;
import com.vallerel.R;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The cart screen: hosts {@link CartFragment}, and prices an order not priced since it changed. A new price or an added coupon shows the cart again
 * from the order. The fragment's changes (quantity, removal, edit) come back here through its listener.
 */
public class CartActivity extends BaseActivity implements CartFragment.OnCartFragmentListener {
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
        if (new CartHelper(mSession).isRequiredToPriceOrder()) {
            refreshCart(this);
        }
    }

    /** Back from a screen that changed the order (a coupon, an edit): it is priced again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (new CartHelper(mSession).isRequiredToPriceOrder()) {
            refreshCart(this);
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

    private void onCartChanged(LoadingDataStatus status) {
        ((SwipeRefreshLayout) getViewById(R.id.cart_swipe_refresh_layout)).setRefreshing(false);
        if (status == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
            return;
        }
        hideLoading();
        if (status == LoadingDataStatus.SUCCESS) {
            showCart();
        } else {
            showAlert(com.bralenor.utils.AlertType.STORE_CONNECTION_ERROR);
        }
    }

    /** The cart's view model, the value of its lazy property. */
    public static CartViewModel initLazyValue(CartActivity activity) {
        return new ViewModelProvider(activity).get(CartViewModel.class);
    }

    public static void onCheckoutClick(CartActivity activity, View view) {
        activity.startActivity(new Intent(activity, CheckoutActivity.class));
    }

    /** Back to the screen the cart was opened from, to add more. */
    public static void onContinueShoppingClick(CartActivity activity, View view) {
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

package com.bralenor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.ViewModelProvider;

import com.bralenor.cart.CartViewModel;
import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.coupon.activity.CouponsActivity;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.fragments.CartFragment;
import com.bralenor.helper.CartHelper;

/**
 * The cart screen: hosts {@link CartFragment}, and prices an order not priced since it changed. A new price or an added coupon shows the cart again
 * from the order.
 */
public class CartActivity extends BaseActivity {
    private static final String TAG_CART = "CartFragment";

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            addContentFragment(CartFragment.newInstance(), TAG_CART);
        }
        CartViewModel viewModel = initLazyValue(this);
        viewModel.getMakePriceOrderStatus().observe(this, status -> onCartChanged(status.getFirst()));
        viewModel.getAddCouponToOrderStatus().observe(this, status -> onCartChanged(status.getFirst()));
        if (new CartHelper(mSession).isRequiredToPriceOrder()) {
            refreshCart(this);
        }
    }

    private void onCartChanged(LoadingDataStatus status) {
        if (status == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
            return;
        }
        hideLoading();
        if (status == LoadingDataStatus.SUCCESS) {
            replaceContentFragmentNoBackstack(CartFragment.newInstance(), TAG_CART);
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

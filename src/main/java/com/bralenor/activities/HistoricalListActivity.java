/*
 * Lists past orders, one inflated row per order, and turns a tap on a row's button into a
 * view-model request to build a new order from that past one. onHistoricalOrdersResult takes the
 * request's status and response. It toggles the loading indicator and, once a response is present,
 * attaches a callback and executes it. The callback's outcome then picks the cart, the order
 * timing screen or an alert. The rows are built once, in onAfterViews.
 */
package com.bralenor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bralenor.activities.viewmodel.HistoricalListViewModel;
import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.ecommerce.order.manager.callback.NewOrderFromHistoricalOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.order.EasyOrder;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.FormatUtil;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * The customer's past orders (or only the saved easy order), each with a button that builds a new
 * order from it; the cart or the order timing follows, as on the home screen.
 */
public class HistoricalListActivity extends BaseActivity {
    private static final String EXTRA_EASY_ORDER = "extra.historical.easyOrder";

    private HistoricalListViewModel mViewModel;

    public static void openActivity(Context context, boolean easyOrderOnly) {
        context.startActivity(new Intent(context, HistoricalListActivity.class)
                .putExtra(EXTRA_EASY_ORDER, easyOrderOnly));
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_historical_list);
        setTitle(getString(R.string.historical_list_title));
        mViewModel = new ViewModelProvider(this).get(HistoricalListViewModel.class);
        // Observed before any row exists, so the result of a reorder tap always has a listener.
        mViewModel.getCreateNewOrderFromHistoricalOrder().observe(this, new BaseActivityObserver(0, this));

        List<HistoricalOrder> orders = new ArrayList<>();
        // Easy-order mode shows at most one row, the saved easy order. With none saved the list
        // stays empty and the empty message appears.
        if (getIntent().getBooleanExtra(EXTRA_EASY_ORDER, false)) {
            EasyOrder easyOrder = CustomerUtil.getEasyOrder(mSession);
            if (easyOrder != null) {
                orders.add(easyOrder);
            }
        } else if (CustomerUtil.getRecentOrders(mSession) != null) {
            // A null recent-orders list leaves the list empty rather than failing in addAll.
            orders.addAll(CustomerUtil.getRecentOrders(mSession));
        }
        LinearLayout list = getViewById(R.id.historical_list);
        for (HistoricalOrder order : orders) {
            // Inflated with the list as parent but not attached, so its layout params suit the
            // LinearLayout before addView attaches it.
            View row = getLayoutInflater().inflate(R.layout.view_historical_item, list, false);
            ((TextView) row.findViewById(R.id.historical_item_date)).setText(
                    order.getPlaceOrderTime() == null ? "" : FormatUtil.formatToDisplayDateTime(this, order.getPlaceOrderTime()));
            ((TextView) row.findViewById(R.id.historical_item_products)).setText(describe(order));
            // Each lambda captures its own order, so a tap rebuilds exactly that row's past order.
            row.findViewById(R.id.historical_item_reorder).setOnClickListener(
                    v -> mViewModel.createNewOrderFromHistoricalOrder(mSession, order));
            list.addView(row);
        }
        // Shown exactly when no rows were added, and hidden otherwise.
        getViewById(R.id.historical_list_empty).setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** "2 x Pepperoni, 1 x Cola" */
    private static String describe(HistoricalOrder order) {
        StringBuilder text = new StringBuilder();
        // A null product list yields an empty string, which leaves the row's products line blank.
        if (order.getProducts() != null) {
            for (OrderProduct product : order.getProducts()) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(product.getQuantity()).append(" x ").append(product.getName());
            }
        }
        return text.toString();
    }

    /** The new order built from a past one: the cart when it meets the minimum, else the timing. */
    public static void onHistoricalOrdersResult(HistoricalListActivity activity,
            Pair<LoadingDataStatus, Response<NewOrderFromHistoricalOrderCallback>> result) {
        // While in progress the spinner shows and nothing else happens. Any other status hides the
        // spinner first.
        if (result.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            activity.showLoading();
            return;
        }
        activity.hideLoading();
        // A finished status with no response stops here with only the spinner hidden.
        if (result.getSecond() == null) {
            return;
        }
        // The callback is attached to the response before execute is called on it, so the outcome
        // has somewhere to go.
        result.getSecond().setCallback(new NewOrderFromHistoricalOrderCallback() {
            @Override
            public void onOrderCreated(boolean exceedsMinimum, List<OrderCoupon> orderCoupons) {
                // true opens the cart directly; false sends the customer to the order timing
                // screen instead.
                if (exceedsMinimum) {
                    activity.startActivity(new Intent(activity, CartActivity.class));
                } else {
                    activity.navigateToOrderTiming(false, false);
                }
            }

            @Override
            public void onNewOrderRequestFailure() {
                activity.showAlert(AlertType.STORE_CONNECTION_ERROR);
            }

            @Override
            public void onStoreOffline(String phoneNumber) {
                // Only the offline case passes the store's phone number on to the alert. The other
                // unavailability cases drop it.
                activity.showAlert(AlertType.STORE_CARRYOUT_OFFLINE, phoneNumber);
            }

            @Override
            public void onStoreDineInUnavailable(String phoneNumber) {
            }

            @Override
            public void onStoreDeliveryUnavailable(String phoneNumber) {
                activity.showAlert(AlertType.STORE_DELIVERY_UNAVAILABLE);
            }

            @Override
            public void onStoreCarSideUnavailable(String phoneNumber) {
                activity.showAlert(AlertType.STORE_CAR_SIDE_UNAVAILABLE);
            }

            @Override
            public void onStoreCarryoutUnavailable(String phoneNumber) {
                activity.showAlert(AlertType.STORE_CARRYOUT_UNAVAILABLE);
            }

            @Override
            public void onStoreNotFoundForDelivery() {
                activity.showAlert(AlertType.NO_LONGER_DELIVERY_AREA);
            }

            @Override
            public void onStoreClosed() {
                activity.showAlert(AlertType.STORE_CARRYOUT_CLOSED);
            }
        }).execute();
    }
}

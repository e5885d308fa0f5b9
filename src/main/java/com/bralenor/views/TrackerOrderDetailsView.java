package com.bralenor.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.vallerel.R;

/**
 * The tracker's order details: the order number, how it comes, and what it holds (from the
 * placed order, or the tracker's description), with a surprise-free line when there is one. The
 * header shows or hides the details; the hide link hides them.
 */
public class TrackerOrderDetailsView extends LinearLayout {

    private final View mDetails;

    public TrackerOrderDetailsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_tracker_order_details, this);
        mDetails = findViewById(R.id.tracker_order_details_ll_details);
        findViewById(R.id.tracker_order_details_tv_header).setOnClickListener(new TrackerOrderDetailsClickListener(this, 0));
        findViewById(R.id.tracker_order_details_tv_hide).setOnClickListener(new TrackerOrderDetailsClickListener(this, 1));
    }

    public void bind(OrderDTO order, MobileAppSession session, boolean showSurpriseFreeProduct, ServiceMethod serviceMethod) {
        StringBuilder description = new StringBuilder();
        if (order.getProducts() != null) {
            for (OrderProduct product : order.getProducts()) {
                if (description.length() > 0) {
                    description.append('\n');
                }
                description.append(product.getQuantity()).append(' ')
                        .append(product.getName() != null ? product.getName() : product.getVariantCode());
            }
        }
        // the store's number for the order, as the tracker knows it (a gateway-placed order has no other)
        show(description.toString(), order.getStoreOrderID(), showSurpriseFreeProduct, serviceMethod);
    }

    /**
     * The service method comes as the tracker's name for it, or as a ServiceMethod.
     */
    public void bind(String orderDescription, String orderId, boolean showSurpriseFreeProduct, Object serviceMethod) {
        show(orderDescription, orderId, showSurpriseFreeProduct, serviceMethod instanceof ServiceMethod
                ? (ServiceMethod) serviceMethod : ServiceMethod.fromNameString(String.valueOf(serviceMethod)));
    }

    private void show(String description, String orderId, boolean showSurpriseFreeProduct, ServiceMethod serviceMethod) {
        ((TextView) findViewById(R.id.tracker_order_details_tv_description)).setText(description);
        ((TextView) findViewById(R.id.tracker_order_details_tv_order_number))
                .setText(getContext().getString(R.string.widgets_order_number, orderId));
        ((TextView) findViewById(R.id.tracker_order_details_tv_service_method)).setText(
                serviceMethod == ServiceMethod.DELIVERY ? R.string.widgets_delivery : R.string.widgets_pickup);
        findViewById(R.id.tracker_order_details_tv_surprise_free)
                .setVisibility(showSurpriseFreeProduct ? View.VISIBLE : View.GONE);
    }

    public static void onFirstClick(TrackerOrderDetailsView view, View clicked) {
        view.mDetails.setVisibility(view.mDetails.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public static void onSecondClick(TrackerOrderDetailsView view, View clicked) {
        view.mDetails.setVisibility(View.GONE);
    }
}

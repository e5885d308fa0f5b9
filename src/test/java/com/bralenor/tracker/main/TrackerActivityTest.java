package com.bralenor.tracker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bralenor.App;
import com.bralenor.LaunchState;
import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.model.TrackerInfo;
import com.bralenor.tracker.viewmodel.TrackerViewModel;
import com.bralenor.utils.OrderHandler;
import com.vallerel.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** The tracker, opened for an order placed at the back end, as the phone tracker opens it. */
@RunWith(RobolectricTestRunner.class)
public class TrackerActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LaunchState.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsThePlacedOrdersStage() {
        MobileAppSession session = App.getInstance().getSession();
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7101").getStatus());
        OrderProduct pizza = new OrderProduct();
        pizza.setVariantCode("14SCPEP");
        pizza.setQuantity(1);
        session.getOrderProducts().add(pizza);
        assertEquals(0, DominosSDK.getManagerFactory().getOrderManager(session).placeOrder("app", DPZSource.PAYMENT_PAGE).getStatus());
        List<TrackerOrderStatus> statuses = new ArrayList<>();
        DominosSDK.getManagerFactory().getTrackerManager(session).trackOrderByOrderId("7101", session.getOrderData().getOrderId())
                .setCallback(new TrackerOrderStatusCallback() {
                    @Override
                    public void onTrackerSuccess(TrackerOrderStatus status) {
                        statuses.add(status);
                    }

                    @Override
                    public void onTrackerFailure() {
                    }
                }).execute();
        TrackerOrderStatus status = statuses.get(0);
        Intent intent = new TrackerActivity.IntentBuilder(App.getInstance(),
                new TrackerInfo(status.getOrderKey(), status.getStoreId(), status.getPulseOrderGuid(), status.getServiceMethod()))
                .putTrackerOrderStatus(status).putStoreProfile(session.getStoreProfile()).build();
        TrackerActivity activity = Robolectric.buildActivity(TrackerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // a new carryout order is at its first stage, which the web pill gets as done
        WebView pill = activity.findViewById(R.id.infoWebView);
        assertTrue(shadowOf(pill).getLastLoadedUrl(), shadowOf(pill).getLastLoadedUrl().contains("\"stage\":\"1\", \"status\":\"complete\""));
        assertEquals(activity.getResources().getStringArray(R.array.tracker_status_stages_carryout)[0],
                new ViewModelProvider(activity).get(TrackerViewModel.class).getGpsTrackerStatusData().getValue().getGpsStatus());
        assertEquals("Av. Alvaro Obregon 120, Ciudad de Mexico",
                ((TextView) activity.findViewById(R.id.tracker_store_address_tv_address)).getText().toString());
    }
}

package com.bralenor.StoreLocator.address;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralenor.App;
import com.bralenor.LaunchState;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.newstorelocator.NewOrderTimingActivity;
import com.bralenor.views.LabelTextFieldView;
import com.google.android.gms.maps.model.LatLng;
import com.vallerel.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** The delivery address form, after the delivery map (the market's way to it). */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {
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
    public void anAddressFindsTheStoreThatDeliversThereAndStartsTheOrder() throws Exception {
        // the delivery map leaves its pin's position, and the form fills in the address there
        App.getInstance().getSession().setLocationToDelivery(new LatLng(19.4195, -99.159));
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        type(activity, R.id.address_form_street, "Av. Alvaro Obregon");
        type(activity, R.id.address_form_ext_num, "150");
        type(activity, R.id.address_form_neighborhood, "Roma Norte");
        type(activity, R.id.address_form_city, "Ciudad de Mexico");
        type(activity, R.id.address_form_state, "CDMX");
        type(activity, R.id.address_form_zip, "06700");
        activity.findViewById(R.id.address_activity_continue).performClick();
        settle();
        assertEquals(NewOrderTimingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("7101", activity.getSession().getStoreProfile().getStoreId());
        assertEquals(ServiceMethod.DELIVERY, activity.getSession().getOrderData().getServiceMethod());
    }

    private static void type(AddressActivity activity, int id, String text) {
        ((LabelTextFieldView) activity.findViewById(id)).setValue(text);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }
}

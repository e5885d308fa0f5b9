package com.bralenor.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.bralenor.LaunchState;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.fragments.map.GoogleMapFragmentPickUpAlsea;
import com.bralenor.newstorelocator.NewOrderTimingActivity;
import com.vallerel.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StoreLocatorPickUpActivityTest {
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
    public void listsTheCarryoutStoresAroundTheMapAndATappedStoreStartsTheOrder() throws Exception {
        StoreLocatorPickUpActivity activity = Robolectric.buildActivity(StoreLocatorPickUpActivity.class).setup().get();
        GoogleMapFragmentPickUpAlsea map = (GoogleMapFragmentPickUpAlsea) activity.getSupportFragmentManager()
                .findFragmentByTag("GoogleMapFragmentPickUp");
        // no location permission: the stores around the map's first position are listed
        activity.onRequestPermissionsResult(0, new String[] {"android.permission.ACCESS_FINE_LOCATION"},
                new int[] {PackageManager.PERMISSION_DENIED});
        settle();
        ListView list = activity.findViewById(R.id.store_list_stores);
        assertEquals(4, list.getAdapter().getCount());

        // the map shows each store's marker; a tapped marker opens its window, whose tap picks the store
        tapText(map.getView(), "Roma Norte");
        tapText(map.getView(), "Roma Norte");
        settle();
        assertEquals(NewOrderTimingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("7101", activity.getSession().getStoreProfile().getStoreId());
        assertEquals(ServiceMethod.CARRYOUT, activity.getSession().getOrderData().getServiceMethod());
    }

    static void tapText(android.view.View view, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        view.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View v = found.get(0);
        while (!v.isClickable()) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }
}

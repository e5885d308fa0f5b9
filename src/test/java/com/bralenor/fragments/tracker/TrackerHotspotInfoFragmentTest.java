/*
 * Runs TrackerHotspotInfoFragment inside a real HomeCategoryFlowActivity under Robolectric and
 * checks two map behaviours. Each test puts an ApplicationConfiguration on the app session before
 * building the activity. It then adds the fragment for a hotspot to the home_coupon_flow_fl
 * container with commitNow and idles the main looper so queued work runs. The order status reaches
 * the fragment through the activity-scoped TrackerViewModel, either as the initial status or as a
 * new value on its status LiveData.
 */
package com.bralenor.fragments.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bralenor.App;
import com.bralenor.activities.HomeCategoryFlowActivity;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.models.tracker.OrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.tracker.viewmodel.TrackerViewModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.vallerel.R;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackerHotspotInfoFragmentTest {

    @Test
    public void aHotspotOrderAlreadyOutTheDoorShowsTheMapFromAbove() {
        // Set first, so the configuration is in place when the activity is set up.
        App.getInstance().getSession().setApplicationConfiguration(new ApplicationConfiguration());
        HomeCategoryFlowActivity host = Robolectric.buildActivity(HomeCategoryFlowActivity.class,
                new Intent(App.getInstance(), HomeCategoryFlowActivity.class)).setup().get();
        TrackerOrderStatus status = new TrackerOrderStatus();
        status.setOrderStatus(OrderStatus.OUT_THE_DOOR);
        status.setStartTime(new Date());
        // The status is loaded into the activity's view model before the fragment exists, and the
        // fragment is expected to pick it up when it starts.
        new ViewModelProvider(host).get(TrackerViewModel.class).loadInitialTrackerStatus(status);
        Hotspot hotspot = new Hotspot();
        hotspot.setLatitude(19.4116);
        hotspot.setLongitude(-99.1695);
        TrackerHotspotInfoFragment fragment = TrackerHotspotInfoFragment.newInstance(hotspot, null, null, false);
        host.getSupportFragmentManager().beginTransaction().add(R.id.home_coupon_flow_fl, fragment).commitNow();
        // Lets the fragment and its child map fragment finish setting up before the map is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();

        // A one-element array, because the lambda may only write through an effectively final
        // variable.
        int[] mapType = {0};
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.fragment_tracker_hotspot_fl_map))
                .getMapAsync(map -> mapType[0] = map.getMapType());
        shadowOf(Looper.getMainLooper()).idle();
        // An OUT_THE_DOOR status is expected to leave the map on the satellite type.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, mapType[0]);
    }

    @Test
    public void leavingTheMapBeforeTheUsersLocationArrivesLeavesTheCameraAlone() {
        App.getInstance().getSession().setApplicationConfiguration(new ApplicationConfiguration());
        // Fine-location permission and a simulated GPS fix let the fragment's location request be
        // answered.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.42);
        here.setLongitude(-99.16);
        shadowOf((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        HomeCategoryFlowActivity host = Robolectric.buildActivity(HomeCategoryFlowActivity.class,
                new Intent(App.getInstance(), HomeCategoryFlowActivity.class)).setup().get();
        Hotspot hotspot = new Hotspot();
        hotspot.setLatitude(19.4116);
        hotspot.setLongitude(-99.1695);
        TrackerHotspotInfoFragment fragment = TrackerHotspotInfoFragment.newInstance(hotspot, null, null, false);
        host.getSupportFragmentManager().beginTransaction().add(R.id.home_coupon_flow_fl, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // a new status asks for the user's location; the user leaves before the answer comes
        TrackerOrderStatus status = new TrackerOrderStatus();
        status.setOrderStatus(OrderStatus.OUT_THE_DOOR);
        status.setStartTime(new Date());
        ((MutableLiveData<TrackerOrderStatus>) new ViewModelProvider(host).get(TrackerViewModel.class)
                .getTrackerStatusChangedData()).setValue(status);
        // The fragment is removed before the looper runs, so the location answer can only arrive
        // after it has been detached.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The test passes only if idling after removal throws nothing. The assertion confirms the
        // fragment no longer has an activity.
        assertEquals(null, fragment.getActivity());
    }
}

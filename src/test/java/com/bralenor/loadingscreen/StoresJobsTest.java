/*
 * Walks the store-finding flows from home against one BackendServer shared by the whole class.
 * Each test reaches home through StartApp.launch and settle, then moves from screen to screen with
 * tap and next. tap finds a visible view by its exact text, looking in shown dialogs before the
 * screen, and clicks it. next waits for the activity the screen started and launches it. The
 * chosen store, service method and address are then read back from App's session.
 */
package com.bralenor.loadingscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralenor.App;
import com.bralenor.BackendApp;
import com.bralenor.MobileAppSession;
import com.bralenor.StoreLocator.address.AddressActivity;
import com.bralenor.activities.StoreLocatorPickUpActivity;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.fragments.map.GoogleMapFragmentDeliveryAlseaSL;
import com.bralenor.newstorelocator.AddressNotAvailableForDelivery;
import com.bralenor.newstorelocator.NewOrderTimingActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.vallerel.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/**
 * The stores' jobs as a new customer finds them: the launcher opens home, whose [Carryout] lists
 * the stores on the map, [Delivery] takes the address on the delivery map (its pin moved by hand
 * too) and [Hotspot] lists the hotspots around the device, against the back-end replacement (its stores, hours, store locator,
 * hotspots and geocoding).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class)
public class StoresJobsTest {
    /**
     * Static so the class-level setup and teardown share one server with every test.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackEnd() throws IOException {
        // Started, and its base URL stored for StartApp.Host, before any test's application is
        // created.
        server = BackendServer.start();
        StartApp.Host.baseUrl = server.baseUrl();
    }

    @AfterClass
    public static void stopBackEnd() {
        server.stop();
    }

    @Test
    public void carryoutListsTheStoresAndATappedStoreOffersNowAndLaterTimes() throws Exception {
        // tap returns the activity it tapped on, so home's Carryout can feed straight into next.
        Activity pickup = next(tap(home(), "Carryout"));
        // Refuses location so the store list does not depend on a device fix.
        answerLocationPermission(pickup);
        // The list is expected to hold the back end's four stores.
        assertEquals(4, ((ListView) pickup.findViewById(R.id.store_list_stores)).getAdapter().getCount());

        tap(pickup, "Centro"); // its marker, then its window, which shows the store's street and phone
        // The text must match exactly, including the newline between street and phone.
        assertTrue(find(pickup.getWindow().getDecorView(), TextView.class, "Av. 5 de Mayo 32\n5550202020") != null);
        Activity timing = next(tap(pickup, "Centro"));
        assertEquals(NewOrderTimingActivity.class, timing.getClass());
        Spinner dates = timing.findViewById(R.id.order_timing_spinner_date);
        Spinner times = timing.findViewById(R.id.order_timing_spinner_time);
        // With today's date selected, the first time offered is "Now".
        assertEquals("Now", times.getAdapter().getItem(0));
        // Picking the second date changes the time list: a select-time prompt comes first and
        // 10:00 AM is the first real slot.
        dates.setSelection(1);
        idle();
        assertEquals(timing.getString(R.string.order_timing_select_time), times.getAdapter().getItem(0));
        assertEquals("10:00 AM", times.getAdapter().getItem(1));
        times.setSelection(1);
        idle();
        // Scheduling must start another activity within 5 seconds; only then are the session's
        // values checked.
        assertTrue(StartApp.settle(tap(timing, "Schedule order"), null, 5_000) != null);
        MobileAppSession session = App.getInstance().getSession();
        assertEquals("7102", session.getStoreProfile().getStoreId());
        assertEquals(ServiceMethod.CARRYOUT, session.getOrderData().getServiceMethod());
        // The future order time is stored as a date and time string ending in seconds.
        assertTrue(session.getOrderData().getFutureOrderTime().endsWith(" 10:00:00"));
    }

    @Test
    public void deliveryTakesThePinsAddressInTheFormAndStartsTheOrderAtTheStoreThatDelivers() throws Exception {
        Activity map = deliveryMapAt("Madero 40");
        Activity form = next(tap(map, "Continue"));
        assertEquals(AddressActivity.class, form.getClass());
        // The neighborhood is filled from the back end's geocoding of the searched address.
        assertEquals("Centro", field(form, R.id.address_form_neighborhood).getText().toString());
        // Clearing the exterior number must make Continue show a dialog instead of moving on.
        field(form, R.id.address_form_ext_num).setText("");
        tap(form, "Continue");
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the missing number is asked for
        ShadowDialog.getLatestDialog().dismiss();
        field(form, R.id.address_form_ext_num).setText("40");

        // With the number restored, Continue must reach order timing, with the store that delivers
        // to the address set in the session.
        assertEquals(NewOrderTimingActivity.class, next(tap(form, "Continue")).getClass());
        MobileAppSession session = App.getInstance().getSession();
        assertEquals("7102", session.getStoreProfile().getStoreId());
        assertEquals(ServiceMethod.DELIVERY, session.getOrderData().getServiceMethod());
    }

    @Test
    public void aSignedInCustomersSavedAddressStartsTheDeliveryOrder() throws Exception {
        Activity home = home();
        // The sample customer is signed in before Delivery is tapped, so the next screen lists
        // saved addresses such as "Work".
        BackendApp.signIn("ana@example.com", "Secret-123");
        Activity saved = next(tap(home, "Delivery"));
        assertEquals(NewOrderTimingActivity.class, next(tap(saved, "Work")).getClass());
        assertEquals("7102", App.getInstance().getSession().getStoreProfile().getStoreId());
        assertEquals("Centro", App.getInstance().getSession().getCurrentDeliveryAddress().getNeighborhood());
    }

    @Test
    public void aPinMovedByHandOrdersFromTheStoreThatDeliversThere() throws Exception {
        Activity map = deliveryMapAt("Madero 40");
        tap(map, "Adjust the pin");
        GoogleMapFragmentDeliveryAlseaSL fragment = null;
        // Keeps the last fragment of the delivery map's class; if none is present, the reflective
        // read below gets a null target.
        for (Fragment f : ((FragmentActivity) map).getSupportFragmentManager().getFragments()) {
            fragment = f instanceof GoogleMapFragmentDeliveryAlseaSL ? (GoogleMapFragmentDeliveryAlseaSL) f : fragment;
        }
        // The map is reached through its private field so the camera can be moved as a drag would
        // move it.
        Field googleMap = GoogleMapFragmentDeliveryAlseaSL.class.getDeclaredField("mGoogleMap");
        googleMap.setAccessible(true);
        // the map dragged to Av. Alvaro Obregon, which store 7101 delivers to
        ((GoogleMap) googleMap.get(fragment)).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(19.4185, -99.1625)));
        idle();
        // Save and then Continue are tapped on the same map activity, because tap returns the
        // activity it was given.
        Activity form = next(tap(tap(map, "Save"), "Continue"));
        assertEquals("Roma Norte", field(form, R.id.address_form_neighborhood).getText().toString());
        assertEquals(NewOrderTimingActivity.class, next(tap(form, "Continue")).getClass());
        // Moving the pin alone switches the order to store 7101.
        assertEquals("7101", App.getInstance().getSession().getStoreProfile().getStoreId());
    }

    @Test
    public void anAddressNoStoreDeliversToShowsItsScreen() throws Exception {
        // An address the back end has no delivering store for must lead to the not-available
        // screen.
        Activity map = deliveryMapAt("Reforma 500 Puebla");
        assertEquals(AddressNotAvailableForDelivery.class, next(tap(map, "Continue")).getClass());
    }

    @Test
    public void aHotspotAroundTheDeviceCanBeChosenForADeliveryOrder() throws Exception {
        // the host's device: location allowed, its last fix by Parque Mexico
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission and feeding one fix gives the hotspot screen a device location
        // to search around.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.4136);
        here.setLongitude(-99.165);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);

        // The hotspot button is found by its string resource rather than a literal.
        Activity hotspots = next(tap(home(), app.getString(R.string.start_hotspot)));
        tap(hotspots, "Parque Mexico, Hotspot open");
        // the walk and drive times from the back end's distance matrix
        assertTrue(find(hotspots.getWindow().getDecorView(), TextView.class, "6 min walk") != null);
        assertTrue(find(hotspots.getWindow().getDecorView(), TextView.class, "1 min drive") != null);
        tap(hotspots, "Choose this hotspot");
        assertTrue(StartApp.settle(tap(hotspots, "Accept"), null, 5_000) != null);
        MobileAppSession session = App.getInstance().getSession();
        assertEquals("7101", session.getStoreProfile().getStoreId());
        // The delivery address takes the hotspot's own coordinates, not the device's fix at
        // 19.4136.
        assertEquals(19.4118, session.getCurrentDeliveryAddress().getCoordinates().getLatitude(), 1e-6);
    }

    /** Home's [Delivery], the location permission refused, and an address looked up in the map's search field. */
    private static Activity deliveryMapAt(String address) throws Exception {
        // The permission dialog is cancelled, so the map relies only on the searched address.
        Activity map = next(tap(home(), "Delivery"));
        tap(map, map.getString(R.string.permission_cancel_label));
        // The map's search field is taken as the first visible EditText on the screen.
        EditText search = (EditText) find(map.getWindow().getDecorView(), EditText.class, null);
        search.setText(address);
        // Fires the search action as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return map;
    }

    private static Activity home() throws Exception {
        // Clears the configuration so every test's launch loads it again, as in a new process.
        App.getInstance().getSession().setApplicationConfiguration(null); // as in a new process
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Allows up to 30 seconds for the launch screen to route to home, then launches that
        // screen.
        return StartApp.launch(StartApp.settle(StartApp.launch(launcher), null, 30_000));
    }

    /** The screen that the activity started, started as Android would. */
    private static Activity next(Activity activity) throws Exception {
        // If nothing starts within 8 seconds, settle returns null and launching it fails.
        Intent next = StartApp.settle(activity, null, 8_000);
        Activity started = StartApp.launch(next);
        idle();
        return started;
    }

    /** The system's permission dialog, refused. */
    private static void answerLocationPermission(Activity activity) throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The value -1 is Android's permission-denied result; the one entry answers a
        // one-permission request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        idle();
    }

    /** Taps the first view (of a dialog over the screen, else of the screen) that shows the text, once it shows. */
    private static Activity tap(Activity activity, String text) throws Exception {
        View view = null;
        // Polls for up to 10 seconds of wall time, running the looper between attempts so screens
        // still loading can show the text.
        for (long end = System.currentTimeMillis() + 10_000; view == null && System.currentTimeMillis() < end; ) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Shown dialogs are searched first, so text on a dialog wins over the same text on
                // the screen beneath.
                view = view == null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), TextView.class, text) : view;
            }
            view = view == null ? find(activity.getWindow().getDecorView(), TextView.class, text) : view;
            if (view == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
            }
        }
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // Climbs from the matched label to its nearest clickable ancestor, because the text often
        // sits inside a clickable row or button.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
        return activity;
    }

    private static View find(View view, Class<?> type, String text) {
        // An invisible or gone view hides its whole subtree, so no hidden match is returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A null text matches any view of the type; otherwise the view must be a TextView whose
        // text equals the given text exactly.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        // Searches depth first in child order and returns the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static EditText field(Activity form, int id) {
        // The id may name a container, so its first visible EditText is returned.
        return (EditText) find(form.findViewById(id), EditText.class, null);
    }

    private static void idle() throws InterruptedException {
        // Twenty rounds, each advancing the looper clock by 100 ms and sleeping 30 ms: 2 s of
        // looper time and at least 0.6 s of wall time for background work to post back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }
}

/*
 * Drives the app under Robolectric from its launch intent to a placed order and its tracker,
 * against a local back-end stub that is started before each test and stopped after it. The
 * before-hook points the host application's base URL at the stub; with lazy loading the
 * application is built only on first access, which comes after that. Each test builds a UserTaps
 * from the launch intent in pizzaAtCentro, refuses any permission asked, and walks a fixed menu
 * path in pizzaToCheckout. It fills the guest fields through type and firstField, and reads the
 * tracker's stage from the URL last loaded into its web view through pill. The after-hook finishes
 * whatever screen is current before stopping the stub.
 */
package com.bralenor.loadingscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralenor.UserTaps;
import com.bralenor.tracker.main.TrackerActivity;
import com.vallerel.R;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendServer;

/**
 * Orders placed from the launcher, as a new customer places them, and their tracker: the store
 * Centro takes drive-up orders, gives its review link, and the configuration offers delivery
 * insurance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON) // made once the back end of the test runs
public class TrackerJobsTest {
    /**
     * A new stub for each test; the delivery test moves its clock forward with passTime.
     */
    private BackendServer server;
    /**
     * Null until a test calls pizzaAtCentro, and replaced when the delivery test reopens the
     * tracker, so the after-hook finishes the screen held by the latest UserTaps.
     */
    private UserTaps user;

    @Before
    public void startBackEnd() throws IOException {
        server = BackendServer.start();
        // Set before anything touches the application, which lazy loading creates only on first
        // access, such as the getApplication calls in pizzaAtCentro.
        StartApp.Host.baseUrl = server.baseUrl();
    }

    @After
    public void stopBackEnd() {
        // the tracker is left as a user leaves it, so it polls no more
        user.current.finish();
        // Runs the finish through before the stub is stopped.
        user.settle();
        server.stop();
    }

    /** From the launcher to the checkout of one medium pepperoni pizza at the store Centro. */
    private void pizzaAtCentro(String serviceMethod) {
        // Starts from the package's launch intent, as the launcher icon would, so the whole launch
        // sequence runs.
        user = new UserTaps(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        user.settle().settle().tap(serviceMethod);
        // Choosing a service method may ask for location; when it did, the request is answered as
        // refused so the flow goes on without it.
        ShadowActivity.PermissionsRequest asked = shadowOf(user.current).getLastRequestedPermission();
        if (asked != null) { // location refused
            int[] refused = new int[asked.requestedPermissions.length];
            // -1 is PackageManager.PERMISSION_DENIED, and filling every slot refuses each
            // permission asked, however many there were.
            Arrays.fill(refused, -1);
            user.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
            user.settle();
        }
    }

    private void pizzaToCheckout() {
        // Each tap looks for visible text on the current screen, so this chain holds only while
        // the screens and their labels come in exactly this order.
        user.tap("Schedule order").tap("Continue shopping").tap("Pizzas").tap("Pepperoni Pizza").tap("Hand Tossed")
                .tap("Medium").tap("ADD TO ORDER").tap("No thanks").tap("1").tap("Checkout") // the cheese offered; the drinks bundle and a side before checkout
                .tap("No thanks").tap("Checkout").tap("No, go to checkout");
    }

    private void type(int id, String text) {
        // The id may name a wrapper around the input, so the first shown EditText inside it is
        // filled rather than the view itself.
        firstField(user.current.findViewById(id)).setText(text);
    }

    /**
     * Fills the contact fields a guest checkout asks for; both tests call it once pizzaToCheckout
     * has reached that form.
     */
    private void guest() {
        type(R.id.customer_input_et_first_name, "Luis");
        type(R.id.customer_input_et_last_name, "Perez");
        type(R.id.customer_input_et_email, "luis@example.com");
        type(R.id.customer_input_et_phone, "5511223344");
    }

    /**
     * Depth-first search: it returns the view itself when it is a shown EditText, otherwise the
     * first match among its children in child order, or null when there is none; for a view that
     * is not a ViewGroup the loop never runs.
     */
    private static TextView firstField(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = firstField(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String pill() {
        // The order's stage is found as a JSON fragment such as "stage":"1" inside the URL last
        // loaded into the tracker's web view.
        return shadowOf((WebView) user.current.findViewById(R.id.infoWebView)).getLastLoadedUrl();
    }

    @Test
    public void aDriveUpOrdersVehicleFormRefusesAnEmptyFieldAndItsCheckInReachesTheStore() {
        pizzaAtCentro("Carryout");
        user.tap("Centro").tap("Centro");
        pizzaToCheckout();
        // order settings: drive-up; the checkout, opened again, asks for the vehicle
        user.tap("Carryout from").tap("Switch to drive up carryout");
        user.current.onBackPressed();
        // Settling between the two back presses lets the first screen close before the next one
        // receives the second press.
        user.settle().current.onBackPressed();
        user.settle().tap("Checkout");
        guest();
        type(R.id.ducVehicleColorAutoCompleteTextView, "Red");
        type(R.id.ducVehicleMakeAutoCompleteTextView, "Ford");
        type(R.id.ducOrderPlacementAutoCompleteTextView, "Trunk");
        // With the model field still empty, placing the order must stop at the required-field
        // message.
        user.tap("Cash").tap("Place order");
        assertTrue(user.shows("Vehicle model is required."));
        user.tap("OK, thanks");
        type(R.id.ducVehicleModelTextInputEditText, "Focus");
        user.tap("Place order").tap("Remind me later");
        assertEquals(TrackerActivity.class, user.current.getClass());
        // Stage 1 right after placing; the URL is also passed as the assertion message, so a
        // failure shows all of it.
        assertTrue(pill(), pill().contains("\"stage\":\"1\""));

        // The check-in counts as reaching the store once the hazard-lights text becomes visible.
        user.tap("I'm here");
        assertTrue(user.current.findViewById(R.id.ducHazardLightsTextView).isShown());
    }

    @Test
    public void aDeliveryOrderIsTrackedThroughItsStagesWithItsPanels() {
        pizzaAtCentro("Delivery");
        // The prompt is refused by its string resource, so the tap does not depend on hard-coded
        // wording.
        user.tap(user.current.getString(R.string.permission_cancel_label));
        // The first shown EditText on the screen is the address search; the search action submits
        // it as the keyboard's search key would.
        TextView search = firstField(user.screen());
        search.setText("Madero 40");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        user.settle().tap("Continue").tap("Continue");
        pizzaToCheckout();
        guest();
        user.tap("Cash").tap("Place order").tap("Remind me later");
        assertTrue(pill(), pill().contains("\"stage\":\"1\""));
        assertTrue(user.shows("Make a claim"));
        assertTrue(user.shows("Review this store"));
        assertTrue(user.shows("Order #1001"));

        // sixteen minutes on, back to the tracker: the driver is on the way
        server.passTime(Duration.ofMinutes(16));
        // A copy of the tracker's intent is taken before finishing it; the new UserTaps starts
        // from that copy, so the tracker page loads again after the stub's clock has moved.
        Intent again = new Intent(user.current.getIntent());
        Activity tracker = user.current;
        tracker.finish();
        user = new UserTaps(again);
        // Stage 5 is expected once sixteen minutes of stub time have passed.
        assertTrue(pill(), pill().contains("\"stage\":\"5\""));
    }
}

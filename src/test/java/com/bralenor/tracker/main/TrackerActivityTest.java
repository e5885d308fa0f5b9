/*
 * Runs the tracker screen end to end against the stub back end that LaunchState starts. Each test
 * places a real order through the SDK with placeCarryout, then opens TrackerActivity the way
 * checkout, the phone tracker, a push message or a geofence job opens it, and reads what the
 * screen shows. BackendApp.settle follows each step that starts network work, and server.passTime
 * moves the server's clock forward so later polls report later stages. Every tracker opened
 * through open is recorded, so tearDown can take it through pause, stop and destroy before the
 * server stops. The pill helper reads the last URL loaded into the status web view, and the
 * assertions search it for stage data.
 */
package com.bralenor.tracker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bralenor.App;
import com.bralenor.BackendApp;
import com.bralenor.LaunchState;
import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.order.OrderData;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.factory.DataSourceFactory;
import com.bralenor.factory.Factory;
import com.bralenor.model.TrackerInfo;
import com.bralenor.receivers.DominosAppboyReceiver;
import com.bralenor.storecheckin.RetrofitStoreCheckInDataSource;
import com.bralenor.storecheckin.duc.geofence.GeofenceBroadcastReceiver;
import com.bralenor.storecheckin.duc.geofence.GeofenceCheckInService;
import com.google.android.gms.location.Geofence;
import com.bralenor.tracker.model.PlaceOrderTrackerInfo;
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity;
import com.bralenor.tracker.viewmodel.TrackerViewModel;
import com.bralenor.utils.OrderHandler;
import com.vallerel.R;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The tracker of an order placed at the back end, opened as checkout and the phone tracker open it. */
@RunWith(RobolectricTestRunner.class)
public class TrackerActivityTest {
    /**
     * One server per test, started in setUp and stopped in tearDown; the helpers and assertions
     * all talk to it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server has to start first, because its baseUrl is needed to build the check-in data
        // source below.
        server = LaunchState.start();
        // the store check-in service, which the app registers once a process with the server it then knew
        DataSourceFactory.storeCheckInDataSource = new RetrofitStoreCheckInDataSource(server.baseUrl(),
                Factory.INSTANCE.getAppManager().getRetrofitHttpClient());
    }

    @After
    public void tearDown() {
        // the trackers are left as a user leaves them, so they poll no more
        for (ActivityController<TrackerActivity> tracker : opened) {
            tracker.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * JUnit creates a new instance for each test, so this list starts empty every time and never
     * carries trackers from one test to the next.
     */
    private final List<ActivityController<TrackerActivity>> opened = new ArrayList<>();

    /**
     * setup() takes the activity through create, start and resume; recording the controller is
     * what lets tearDown stop it.
     */
    private ActivityController<TrackerActivity> open(Intent intent) {
        ActivityController<TrackerActivity> tracker = Robolectric.buildActivity(TrackerActivity.class, intent).setup();
        opened.add(tracker);
        return tracker;
    }

    /** Places an order of one pizza to take out at store 7101 through the SDK, as checkout does, for the phone given. */
    private static OrderData placeCarryout(String phone, ServiceMethod method) {
        MobileAppSession session = App.getInstance().getSession();
        // Status 0 is the expected success code. The service method is overwritten right after, so
        // this helper also makes the drive-up and delivery orders despite its name.
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7101").getStatus());
        session.getOrderData().setServiceMethod(method);
        // The phone stored on the customer is the number the phone tracker test later searches by.
        CustomerAgent.getCustomer(session).setPhone(phone);
        OrderProduct pizza = new OrderProduct();
        pizza.setVariantCode("14SCPEP");
        pizza.setQuantity(1);
        session.getOrderProducts().add(pizza);
        // Placement must return status 0. The tests then read the store order id and pulse GUID
        // from the returned session order data.
        assertEquals(0, DominosSDK.getManagerFactory().getOrderManager(session).placeOrder("app", DPZSource.PAYMENT_PAGE).getStatus());
        return session.getOrderData();
    }

    /** The tracker as checkout opens it for the order just placed (a drive-up one when carSide). */
    private ActivityController<TrackerActivity> openAfterCheckout(TrackerInfo info, OrderDTO placed, boolean carSide) {
        // Of the positional flags in PlaceOrderTrackerInfo, only the tenth varies, taking carSide;
        // the store profile comes from the current session.
        return open(new TrackerActivity.IntentBuilder(App.getInstance(), info).putPlaceOrderData(new PlaceOrderTrackerInfo(placed,
                        false, false, false, null, false, null, null, false, carSide, false, false, false, false, false))
                        .putStoreProfile(App.getInstance().getSession().getStoreProfile()).build());
    }

    private static String pill(Activity activity) {
        // getLastLoadedUrl gives the most recent URL the web view was asked to load, and the tests
        // match text such as "stage":"3" inside it.
        return shadowOf((WebView) activity.findViewById(R.id.infoWebView)).getLastLoadedUrl();
    }

    @Test
    public void theTrackerOpenedAfterCheckoutFollowsTheOrdersStages() throws Exception {
        OrderData order = placeCarryout("5551234567", ServiceMethod.CARRYOUT);
        MobileAppSession session = App.getInstance().getSession();
        // as checkout opens it: the phone, the store's order id and the store
        TrackerInfo info = new TrackerInfo("5551234567", order.getStoreOrderID(), "7101");
        info.setServiceMethod(ServiceMethod.CARRYOUT);
        info.setPulseOrderGuid(order.getPulseOrderGUID());
        OrderDTO placed = new OrderDTO();
        placed.setServiceMethod("Carryout");
        placed.setStoreOrderID(order.getStoreOrderID());
        // carSide is false, so this is the carryout form of the tracker.
        ActivityController<TrackerActivity> tracker = openAfterCheckout(info, placed, false);
        BackendApp.settle();
        // Passing the pill as the assertion message prints the whole URL when the stage text is
        // missing.
        assertTrue(pill(tracker.get()), pill(tracker.get()).contains("\"stage\":\"1\", \"status\":\"complete\""));
        // seven minutes on the order is in the oven; the screen asks again when the user comes back to it
        server.passTime(Duration.ofMinutes(7));
        // Going through pause and stop and back through start and resume makes the screen ask
        // again; settle then lets the reply arrive.
        tracker.pause().stop().start().resume();
        BackendApp.settle();
        assertTrue(pill(tracker.get()), pill(tracker.get()).contains("\"stage\":\"3\""));

        // the order's feedback: the questions open in a sheet, which goes once rated
        ViewGroup feedback = tracker.get().findViewById(R.id.tracker_fl_feedback);
        // At stage 3 the feedback frame is visible; clicking its first child opens the question
        // sheet.
        assertTrue(feedback.isShown());
        feedback.getChildAt(0).performClick();
        BackendApp.settle();
        // The sheet is the first child of the big map frame; in it the question text is child 0,
        // the rating bar child 1, and the send control the last child.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) tracker.get().findViewById(R.id.tracker_fl_tracker_delivery_extra_map_big)).getChildAt(0);
        assertEquals("How was your food?", ((TextView) sheet.getChildAt(0)).getText().toString());
        ((RatingBar) sheet.getChildAt(1)).setRating(5);
        sheet.getChildAt(sheet.getChildCount() - 1).performClick();
        BackendApp.settle();
        // Once rated and sent, the big frame is hidden.
        assertFalse(tracker.get().findViewById(R.id.tracker_fl_tracker_delivery_extra_map_big).isShown());
        // the back end has the ratings, by question
        assertEquals(5, server.feedbackOf(order.getStoreOrderID()).get("How was your food?").getAsInt());
    }

    @Test
    public void thePhoneTrackerFindsTheOrderByPhoneAndOpensItsTracker() throws Exception {
        placeCarryout("5557654321", ServiceMethod.CARRYOUT);
        // Two minutes after placement the order is expected at stage 2.
        server.passTime(Duration.ofMinutes(2));
        PhoneTrackerActivity phoneTracker = Robolectric.buildActivity(PhoneTrackerActivity.class,
                PhoneTrackerActivity.Companion.newIntent(App.getInstance())).setup().get();
        ((EditText) phoneTracker.findViewById(R.id.phoneEditText)).setText("5557654321");
        phoneTracker.findViewById(R.id.trackOrderButton).performClick();
        BackendApp.settle();
        // Robolectric does not start the activity the click asked for; the test takes the recorded
        // intent and opens it through open, so tearDown stops it too.
        Intent next = shadowOf(phoneTracker).getNextStartedActivity();
        assertEquals(TrackerActivity.class.getName(), next.getComponent().getClassName());
        TrackerActivity tracker = open(next).get();
        BackendApp.settle();
        assertTrue(pill(tracker), pill(tracker).contains("\"stage\":\"2\""));
        // Stage 2 matches index 1 of the carryout stage strings, because the array is indexed from
        // zero.
        assertEquals(tracker.getResources().getStringArray(R.array.tracker_status_stages_carryout)[1],
                new ViewModelProvider(tracker).get(TrackerViewModel.class).getGpsTrackerStatusData().getValue().getGpsStatus());
        // The address comes from the stub back end's profile for store 7101.
        assertEquals("Av. Alvaro Obregon 120, Ciudad de Mexico",
                ((TextView) tracker.findViewById(R.id.tracker_store_address_tv_address)).getText().toString());
        // the order's details name its products
        assertEquals("1 Large Pepperoni",
                new ViewModelProvider(tracker).get(TrackerViewModel.class).getTrackerStatusData().getValue().getOrderDescription());
    }

    @Test
    public void driveUpCheckInTellsTheStoreOrSaysItCouldNot() throws Exception {
        OrderData order = placeCarryout("5551112222", ServiceMethod.CARSIDE);
        TrackerInfo info = new TrackerInfo("5551112222", order.getStoreOrderID(), "7101");
        info.setServiceMethod(ServiceMethod.CARSIDE);
        OrderDTO placed = new OrderDTO();
        placed.setServiceMethod("Carside");
        // The drive-up check-in needs the pulse GUID and store id carried on the placed order.
        placed.setPulseOrderGUID(order.getPulseOrderGUID());
        placed.setStoreId("7101");
        TrackerActivity tracker = openAfterCheckout(info, placed, true).get();
        BackendApp.settle();
        // The here button sends the check-in; after a successful one the hazard lights text is
        // visible.
        tracker.findViewById(R.id.ducHereButton).performClick();
        BackendApp.settle();
        assertTrue(tracker.findViewById(R.id.ducHazardLightsTextView).isShown());

        // an order the store does not know: the here button again, and the alert that it could not tell the store
        placed.setPulseOrderGUID("unknown");
        // A second tracker opens on the same info; the first stays in the opened list and is torn
        // down as well.
        tracker = openAfterCheckout(info, placed, true).get();
        BackendApp.settle();
        tracker.findViewById(R.id.ducHereButton).performClick();
        BackendApp.settle();
        // After the failed check-in the here button is still shown and a dialog has been raised.
        assertTrue(tracker.findViewById(R.id.ducHereButton).isShown());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDeliveryOrdersTrackerShowsItsMapAndFollowsItsStages() throws Exception {
        // The carryout helper makes a delivery order here, because it overwrites the service
        // method.
        OrderData order = placeCarryout("5553334444", ServiceMethod.DELIVERY);
        TrackerInfo info = new TrackerInfo("5553334444", order.getStoreOrderID(), "7101");
        info.setServiceMethod(ServiceMethod.DELIVERY);
        OrderDTO placed = new OrderDTO();
        placed.setServiceMethod("Delivery");
        ActivityController<TrackerActivity> tracker = openAfterCheckout(info, placed, false);
        BackendApp.settle();
        // A delivery tracker shows the map frame that the carryout trackers in this class are not
        // checked for.
        assertTrue(tracker.get().findViewById(R.id.driver_tracking_fl_google_map).isShown());
        // the configuration offers delivery insurance at the top
        assertTrue(tracker.get().findViewById(R.id.delivery_insurance_button).isShown());
        // sixteen minutes on, the driver is on the way
        server.passTime(Duration.ofMinutes(16));
        // Sixteen minutes on, the resumed screen asks again and should report stage 5.
        tracker.pause().stop().start().resume();
        BackendApp.settle();
        assertTrue(pill(tracker.get()), pill(tracker.get()).contains("\"stage\":\"5\""));
    }

    @Test
    public void aDinnerBellPushOpensTheTrackerWithTheGroupsPanel() throws Exception {
        OrderData order = placeCarryout("5556667777", ServiceMethod.CARRYOUT);
        // The remote configuration is initialised before the push is handled.
        Factory.INSTANCE.getRemoteConfiguration().initialize(App.getInstance());
        Bundle extra = new Bundle();
        extra.putString("campaign", "dinner_bell");
        extra.putString("store_id", "7101");
        extra.putString("order_key", order.getStoreOrderID());
        extra.putString("service_method", "carryout");
        extra.putString("group_order", "G1|GO1");
        // The opened-notification intent carries the campaign, store, order key, service method
        // and group order in its extra bundle; the receiver starts the tracker from the
        // application context, which is where the next started activity is read.
        new DominosAppboyReceiver().onReceive(App.getInstance(), new Intent("com.molo.dominos.intent.APPBOY_NOTIFICATION_OPENED")
                .putExtra("uri", "https://example.com/tracker").putExtra("extra", extra));
        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(TrackerActivity.class.getName(), next.getComponent().getClassName());
        TrackerActivity tracker = open(next).get();
        BackendApp.settle();
        // The dinner bell panel shows, and the order is still at stage 1.
        assertTrue(tracker.findViewById(R.id.tracker_fl_dinner_bell).isShown());
        assertTrue(pill(tracker), pill(tracker).contains("\"stage\":\"1\""));
    }

    @Test
    public void aGeofenceEventChecksTheDriveUpOrderIn() throws Exception {
        OrderData order = placeCarryout("5558889999", ServiceMethod.CARSIDE);
        TrackerInfo info = new TrackerInfo("5558889999", order.getStoreOrderID(), "7101");
        info.setServiceMethod(ServiceMethod.CARSIDE);
        OrderDTO placed = new OrderDTO();
        placed.setServiceMethod("Carside");
        placed.setPulseOrderGUID(order.getPulseOrderGUID());
        placed.setStoreId("7101");
        TrackerActivity tracker = openAfterCheckout(info, placed, true).get();
        BackendApp.settle();
        // the customer waits at the store's fence, which the order's pulse GUID names
        Parcel fence = Parcel.obtain();
        ((Parcelable) new Geofence.Builder().setRequestId(order.getPulseOrderGUID()).setCircularRegion(19.419, -99.16, 100)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setLoiteringDelay(1000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL).build()).writeToParcel(fence, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(fence.marshall());
        // The extras under these two keys hold the dwell transition and the list of marshalled
        // fences that the receiver reads.
        new GeofenceBroadcastReceiver().onReceive(App.getInstance(), new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_DWELL)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences));
        // the system runs the check-in job that the event scheduled, on a worker of its own
        assertNotNull(shadowOf(App.getInstance().getSystemService(JobScheduler.class)).getPendingJob(1000));
        GeofenceCheckInService service = Robolectric.setupService(GeofenceCheckInService.class);
        // onHandleWork is not public, so it is reached by reflection and made accessible before
        // being invoked.
        Method work = GeofenceCheckInService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // The work runs on its own thread, and join waits for it to end before settle lets the
        // tracker take up the result.
        Thread worker = new Thread(() -> {
            try {
                work.invoke(service, new Intent("dominos.intent.action.GEOFENCE_AUTO_CHECK_IN")
                        .putExtra("auto-checkin-list", new String[] {order.getPulseOrderGUID()}));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        worker.start();
        worker.join();
        BackendApp.settle();
        // The checked-in label shows the duc_auto_checked_in text once the job has told the store.
        assertEquals(tracker.getString(R.string.duc_auto_checked_in),
                ((TextView) tracker.findViewById(R.id.ducCheckedInTextView)).getText().toString());
    }
}

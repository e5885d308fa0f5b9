/*
 * Each test starts the back-end replacement, marks the device online, and creates a carryout or
 * delivery order through OrderHandler. Most tests then reach CheckoutActivity through
 * checkoutFromTheCart, which builds the cart, marks its offers answered, calls its checkout
 * handler and builds whatever the cart started. Static helpers drive the screens: type finds a
 * field by its hint, tap finds a view by its text, next polls for a started intent, and settle
 * waits through BackendApp. Screens that checkout opens for a result are built by hand from that
 * intent, and their result is handed back with receiveResult. A placed order is shown by
 * TrackerActivity being the next screen started.
 */
package com.bralenor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bralenor.App;
import com.bralenor.BackendApp;
import com.bralenor.LaunchState;
import com.bralenor.MobileAppSession;
import com.bralenor.StoreLocator.activity.StoreLocatorDeliveryActivitySL;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.helper.CartHelper;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.OrderHelper;
import com.bralenor.newstorelocator.NewOrderTimingActivity;
import com.bralenor.ordersettings.activities.OrderSettingsActivity;
import com.bralenor.tracker.main.TrackerActivity;
import com.bralenor.utils.OrderHandler;
import com.vallerel.R;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.backend.BackendServer;

/**
 * An order in the cart placed through the checkout screen against the back-end replacement: the
 * payment methods come from the payment gateway, the order is placed and the tracker opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutScreenTest {
    private BackendServer server;
    private final MobileAppSession session = App.getInstance().getSession();
    /**
     * Both controllers are set by checkoutFromTheCart and kept so a test can take a screen through
     * pause, stop, restart and resume.
     */
    private ActivityController<CheckoutActivity> checkoutScreen;
    private ActivityController<CartActivity> cartScreen;

    @Before
    public void setUp() throws Exception {
        server = LaunchState.start();
        // The host's active network has no internet capability, and these tests build screens
        // without UserTaps, which would otherwise add it; this adds it here.
        ConnectivityManager manager = App.getInstance().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), internet);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGuestPaysCashForACarryoutOnceTheFormIsComplete() throws Exception {
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7101").getStatus());
        Activity checkout = checkoutFromTheCart();
        type(checkout, "First name", "Luis");
        type(checkout, "Last name", "Perez");
        type(checkout, "Phone number", "5511223344");
        // The first attempt has no payment method and no e-mail, so checkout refuses it with an
        // alert.
        tap(checkout.getWindow().getDecorView(), "Place order");
        // the form is refused (the alert is looked for among those shown: a tracker of an earlier
        // test may still be polling in this process and show its own)
        View alert = ShadowDialog.getShownDialogs().stream().map(d -> d.getWindow().getDecorView())
                .filter(v -> texts(v).contains("Method of payment")).findFirst().orElseThrow();
        tap(alert, "OK, thanks");

        // no PayPal button: the configuration leaves PayPal off (the store accepts it)
        assertEquals(View.GONE, checkout.findViewById(com.vallerel.R.id.payment_pp_view).getVisibility());
        // The e-mail missing from the first attempt is filled in here, so after Cash is ticked the
        // form is complete.
        type(checkout, "E-mail", "luis@example.com");
        // the order summary labels its amounts; the hotspot's text box is a hotspot order's only
        assertTrue(texts(checkout.getWindow().getDecorView()).contains("Total | $"));
        assertFalse(checkout.findViewById(com.vallerel.R.id.hotspot_send_text_cb).isShown());
        tap(checkout.getWindow().getDecorView(), "Cash");
        tap(checkout.getWindow().getDecorView(), "Place order");
        // next polls for the started intent, since placing the order waits on the back end's
        // answer.
        assertEquals(TrackerActivity.class.getName(), next(checkout).getComponent().getClassName());
    }

    @Test
    public void aSignedInCustomerPaysACarryoutWithASavedCard() throws Exception {
        BackendApp.signIn("ana@example.com", "Secret-123");
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7101").getStatus());
        Activity checkout = checkoutFromTheCart();
        // "Card online" for a signed-in customer starts the saved-card list for a result; it is
        // built from that intent and settled so the cards load.
        tap(checkout.getWindow().getDecorView(), "Card online");
        Intent listIntent = next(checkout);
        Activity list = Robolectric.buildActivity(CreditCardListActivity.class, listIntent).setup().get();
        settle();
        tap(list.getWindow().getDecorView(), "**** 4242 Personal");
        tap(list.getWindow().getDecorView(), "Use this card");
        // Hands the list's result code and intent back with the intent that started it as the
        // request, as Android does when a screen finishes.
        shadowOf(checkout).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        tap(checkout.getWindow().getDecorView(), "Place order");
        assertEquals(TrackerActivity.class.getName(), next(checkout).getComponent().getClassName());
    }

    @Test
    public void aGuestPaysADeliveryWithANewCardAndNoTip() throws Exception {
        assertEquals(0, OrderHandler.createOrderForDelivery(session, address(), 19.4195, -99.159).getStatus());
        Activity checkout = checkoutFromTheCart();
        type(checkout, "First name", "Luis");
        type(checkout, "Last name", "Perez");
        type(checkout, "E-mail", "luis@example.com");
        type(checkout, "Phone number", "5511223344");
        tap(checkout.getWindow().getDecorView(), "Card online");
        Intent addIntent = next(checkout);
        Activity add = Robolectric.buildActivity(AddCreditCardActivityAlsea.class, addIntent).setup().get();
        settle();
        // Pairs of view id name and value, read two at a time. Each id is looked up by name and
        // the first EditText under it is filled; for example, i = 2 puts "08" under
        // month_dropdown.
        String[] fields = {"credit_card_custom_view", "4111 1111 1111 1111", "month_dropdown", "08",
            "years_dropdown", "2031", "cvv_custom_view", "123", "name_custom_view", "Luis Perez"};
        for (int i = 0; i < fields.length; i += 2) {
            List<View> edits = new ArrayList<>();
            collect(add.findViewById(add.getResources().getIdentifier(fields[i], "id", add.getPackageName())), v -> v instanceof EditText, edits);
            ((EditText) edits.get(0)).setText(fields[i + 1]);
        }
        tap(add.getWindow().getDecorView(), "Use this card");
        // Checkout gets the added card the same way it gets a chosen saved card.
        shadowOf(checkout).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        settle();
        // the card shows as added to Card online, with no row of its own (a plain card the gateway
        // can't take), and the card-paid delivery offers tips with none chosen
        String shown = texts(checkout.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Your card was added") && !shown.contains("ending in 1111") && shown.contains("No tip"));
        tap(checkout.getWindow().getDecorView(), "Place order");
        assertEquals(TrackerActivity.class.getName(), next(checkout).getComponent().getClassName());
    }

    @Test
    public void aCustomersLastPaymentIsTickedForAnOrderOfItsServiceMethodOnly() throws Exception {
        BackendApp.signIn("ana@example.com", "Secret-123"); // her last order: a delivery paid cash
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7101").getStatus());
        Activity carryout = checkoutFromTheCart();
        // For a carryout order, Cash is not ticked and no payment is selected in the session.
        assertFalse(((CompoundButton) find(carryout.getWindow().getDecorView(), "Cash").get(0)).isChecked());
        assertEquals(null, session.getSelectedPayment());

        // The same session is switched to delivery; checkoutFromTheCart adds another line and
        // builds a new checkout, where Cash is now ticked.
        assertEquals(0, OrderHandler.createOrderForDelivery(session, address(), 19.4195, -99.159).getStatus());
        Activity delivery = checkoutFromTheCart();
        assertTrue(((CompoundButton) find(delivery.getWindow().getDecorView(), "Cash").get(0)).isChecked());
        tap(delivery.getWindow().getDecorView(), "Place order");
        assertEquals(TrackerActivity.class.getName(), next(delivery).getComponent().getClassName());
    }

    @Test
    public void aSwapToDeliveryKeepsTheCart() {
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7101").getStatus());
        new CartHelper(session).addProductline(new MenuHelper(session).createProductLineFromVariantCode("14SCPEP"));
        assertEquals(0, OrderHandler.createOrderForDelivery(session, address(), 19.4195, -99.159).getStatus());
        // Creating the delivery order after the carryout one leaves the single line in place.
        assertEquals(1, session.getOrderProducts().size());
    }

    @Test
    public void theOrderSettingsChangeTheTimeAndSwapACarryoutToDelivery() throws Exception {
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7101").getStatus());
        Activity checkout = checkoutFromTheCart();
        // "Carryout from" starts the order settings, which is built by hand from that intent.
        tap(checkout.getWindow().getDecorView(), "Carryout from");
        Activity settings = Robolectric.buildActivity(OrderSettingsActivity.class, next(checkout)).setup().get();
        settle();
        tap(settings.getWindow().getDecorView(), "Change time");
        assertEquals(NewOrderTimingActivity.class.getName(), next(settings).getComponent().getClassName());
        // Each tap is checked by the screen it starts; nothing is built from those intents.
        tap(settings.getWindow().getDecorView(), "Switch to delivery");
        assertEquals(StoreLocatorDeliveryActivitySL.class.getName(), next(settings).getComponent().getClassName());
    }

    @Test
    public void theCheckoutShowsItsPlaceOnceBackFromTheOrderSettings() throws Exception {
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7101").getStatus());
        Activity checkout = checkoutFromTheCart();
        tap(checkout.getWindow().getDecorView(), "Carryout from");
        assertEquals(OrderSettingsActivity.class.getName(), next(checkout).getComponent().getClassName());
        checkoutScreen.pause().stop().restart().resume(); // back from the order settings
        // Exactly one view shows the store's place after the restart, so coming back does not add
        // a second.
        assertEquals(1, find(checkout.getWindow().getDecorView(), "Av. Alvaro Obregon 120, Ciudad de Mexico").size());
    }

    @Test
    public void backFromThePlacedOrdersTrackerTheCartIsEmptyAndRefusesCheckout() throws Exception {
        BackendApp.signIn("ana@example.com", "Secret-123");
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7101").getStatus());
        Activity checkout = checkoutFromTheCart();
        tap(checkout.getWindow().getDecorView(), "Cash");
        tap(checkout.getWindow().getDecorView(), "Place order");
        assertEquals(TrackerActivity.class.getName(), next(checkout).getComponent().getClassName());
        cartScreen.pause().stop().restart().resume(); // back from the tracker
        settle();
        View cart = cartScreen.get().getWindow().getDecorView();
        // The placed order's lines are gone from the cart once it resumes.
        assertFalse(texts(cart), texts(cart).contains("Pepperoni"));
        tap(cart, "Checkout");
        String empty = cartScreen.get().getString(R.string.cart_empty_add_item_msg);
        // Checkout from the empty cart shows cart_empty_add_item_msg in a dialog and starts no
        // screen.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains(empty)));
        assertEquals(null, shadowOf(cartScreen.get()).getNextStartedActivity());
    }

    @Test
    public void giftCardsAreAcceptedWhereTheStoreHasGivexEnabled() {
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7101").getStatus());
        // Store "7101" accepts gift cards until the first of its profile's market payment types is
        // disabled.
        assertTrue(OrderUtil.isAcceptGiftCards(session));
        session.getStoreProfile().getMarketPaymentTypes()[0].setTypeEnabled(false);
        assertFalse(OrderUtil.isAcceptGiftCards(session));
    }

    @Test
    public void aCarryoutAtAStoreClosedNowIsPlacedForATimeItIsOpen() throws Exception {
        BackendApp.signIn("ana@example.com", "Secret-123");
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7103").getStatus());
        // A time tomorrow in the store's zone, so it is always in the future whatever the host's
        // clock says.
        new OrderHelper(session).updateOrderTime(storeDate(1) + " 13:00:00"); // order timing's choice
        Activity checkout = checkoutFromTheCart();
        tap(checkout.getWindow().getDecorView(), "Cash");
        tap(checkout.getWindow().getDecorView(), "Place order");
        assertEquals(TrackerActivity.class.getName(), next(checkout).getComponent().getClassName());
    }

    @Test
    public void aCarryoutScheduledWhenTheStoreIsClosedGetsTheStoresMessage() throws Exception {
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7103").getStatus());
        new OrderHelper(session).updateOrderTime(storeDate(1) + " 23:00:00");
        Activity checkout = checkoutFromTheCart();
        // Scheduling 23:00 at store "7103" makes checkout show
        // store_closed_for_selected_future_time_carryout in a dialog instead of pricing.
        String message = checkout.getString(R.string.store_closed_for_selected_future_time_carryout);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> texts(d.getWindow().getDecorView()).contains(message)));
    }

    @Test
    public void aScheduledOrderIsPricedByTheStoresHoursAndAnOrderForNowByItsOpenFlag() throws Exception {
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7101").getStatus());
        new CartHelper(session).addProductline(new MenuHelper(session).createProductLineFromVariantCode("14SCPEP"));
        // 7101: Monday 11:00-23:00, Friday and Saturday 11:00 to 01:00 the night after, Sunday none;
        // priced (0) or warned that the store is closed then (1)
        String[] cases = {"2026-12-21 11:00", "0", "2026-12-21 10:59", "1", "2026-12-21 23:00", "1",
            "2026-12-19 00:30", "0", "2026-12-20 00:59", "0", "2026-12-20 12:00", "1", "2026-12-21 00:30", "1"};
        // Pairs of time and expected status, read two at a time; ":00" adds the seconds. The first
        // pair, Monday's opening minute, expects 0, and one minute earlier expects 1. Each case's
        // time is the assertion message, so a failure names it.
        for (int i = 0; i < cases.length; i += 2) {
            new OrderHelper(session).updateOrderTime(cases[i] + ":00");
            assertEquals(cases[i], Integer.parseInt(cases[i + 1]), OrderUtil.makePriceOrder(DPZSource.PAYMENT_PAGE, session).getStatus());
        }
        // With no future time, pricing goes by the store's open flag, so 0 is expected at any
        // hour.
        new OrderHelper(session).clearFutureOrderTime(); // open now, whatever the hour
        assertEquals(0, OrderUtil.makePriceOrder(DPZSource.PAYMENT_PAGE, session).getStatus());
    }

    /** The store's date (its clock is GMT-06:00) so many days on. */
    private static String storeDate(int days) {
        // Taking the date in the store's fixed offset keeps the day from shifting when the host
        // runs in another zone.
        return LocalDate.now(ZoneId.of("GMT-06:00")).plusDays(days).toString();
    }

    private static CustomerAddress address() {
        CustomerAddress address = new CustomerAddress();
        address.setStreet("Av. Alvaro Obregon 150");
        address.setStreetNumber("150");
        address.setStreetName("Av. Alvaro Obregon");
        address.setCity("Ciudad de Mexico");
        address.setRegion("CDMX");
        address.setPostalCode("06700");
        return address;
    }

    /** A pepperoni pizza in the cart, then the cart's checkout button's route. */
    private Activity checkoutFromTheCart() throws Exception {
        new CartHelper(session).addProductline(new MenuHelper(session).createProductLineFromVariantCode("14SCPEP"));
        session.setCokeUpsellDialogShown(true); // the cart's drinks bundle and upsell answered
        session.getUpsellStatus().setUpsellAnswered(true);
        // The controller is kept in cartScreen for tests that bring the cart back after the
        // tracker.
        cartScreen = Robolectric.buildActivity(CartActivity.class).setup();
        CartActivity cart = cartScreen.get();
        settle();
        // The cart's static checkout handler is called directly with a null view, instead of
        // tapping the button.
        CartActivity.onCheckoutClick(cart, null);
        // Checkout is built from the intent the cart started, so it gets the same extras a real
        // tap would send.
        checkoutScreen = Robolectric.buildActivity(CheckoutActivity.class, next(cart)).setup();
        settle();
        return checkoutScreen.get();
    }

    static Intent next(Activity activity) throws Exception {
        // Up to 100 polls, each one advancing the main looper 100 ms and sleeping 50 ms of real
        // time, because a start can follow a back-end answer from another thread; after that it
        // throws AssertionError.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started from " + activity);
    }

    static void settle() throws Exception {
        BackendApp.settle();
    }

    static void type(Activity activity, String hint, String text) {
        List<View> fields = new ArrayList<>();
        // Matches on the hint, not on the text, so a field is found even when it is empty; the
        // first match gets the text, and it throws if none is shown.
        collect(activity.getWindow().getDecorView(), v -> v instanceof EditText && hint.contentEquals(((EditText) v).getHint()), fields);
        ((EditText) fields.get(0)).setText(text);
    }

    static void tap(View root, String text) throws Exception {
        View v = find(root, text).get(0);
        View clicked = v;
        // Walks up from the text to the nearest clickable ancestor; if there is none, the text
        // view itself is clicked. Then it settles so the tap's back-end calls finish.
        while (clicked != null && !clicked.isClickable()) {
            clicked = clicked.getParent() instanceof View ? (View) clicked.getParent() : null;
        }
        (clicked == null ? v : clicked).performClick();
        settle();
    }

    private static String texts(View root) {
        List<View> found = new ArrayList<>();
        collect(root, v -> v instanceof TextView, found);
        // Joining with " | " is why a test can look for "Total | $", a label followed by its
        // amount in the next view.
        return found.stream().map(v -> String.valueOf(((TextView) v).getText())).collect(java.util.stream.Collectors.joining(" | "));
    }

    private static List<View> find(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), found);
        return found;
    }

    private static void collect(View v, java.util.function.Predicate<View> match, List<View> out) {
        // A view that is not visible is skipped along with all its children, so hidden rows never
        // match or count.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (match.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), match, out);
            }
        }
    }
}

/*
 * Robolectric tests that open each of the app's dialogs and popups, press their buttons and check
 * the texts shown and the answers passed on. Each test builds a host screen and shows a dialog
 * through its fragment manager, or calls show() on a plain dialog. For fragment dialogs it idles
 * the main looper so the transaction commits and the views exist before they are read. Tests that
 * need the network first call session(), which starts the back-end replacement that stopServer
 * stops after each test. await lets background answers reach the main thread. UpsellHost writes
 * each callback it receives into heard, so a test can check the order of the answers.
 */
package com.bralenor.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bralenor.MobileAppSession;
import com.bralenor.common.BaseActivity;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.SDKConfiguration;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCallback;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.factory.Factory;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.helper.ProductWizardHelper;
import com.bralenor.model.UpsellInfo;
import com.bralenor.upsell.UpsellUtil;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertType;
import com.vallerel.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /** A screen of the app's base type, as the dialogs' own screens are. */
    public static class Host extends BaseActivity {
        /**
         * Left empty, so the only views on this screen are the ones the dialogs bring.
         */
        @Override
        protected void onAfterViews(Bundle savedInstanceState) {
        }

        /**
         * None of these tests loads an application configuration before building the screen, so
         * this answers true.
         */
        @Override
        protected boolean canThisActivityStartWithoutAppConfiguration() {
            return true;
        }
    }

    /** Also hears the dialogs' answers, as the cart, home, tracker and profile screens do. */
    public static class UpsellHost extends Host implements UpsellDialog.UpsellListener,
            UpsellCouponDialog.UpsellCouponDialogListener, HighEngagement50OffDialog.Listener,
            SurveyDialog.SurveyDialogListener, LoyaltyInfoDialog.OnFinishLoyaltyInfoFragment {
        /**
         * Each callback adds one short label, in the order the calls arrive, so a test checks the
         * whole sequence with one assertEquals; an empty list means no answer reached the screen.
         */
        final List<String> heard = new ArrayList<>();

        /**
         * Only this label carries data: choosing coupon 9250 records "coupon 9250".
         */
        @Override public void onUpsellCouponSelected(com.bralenor.ecommerce.order.models.coupon.Coupon coupon) { heard.add("coupon " + coupon.getCode()); }
        @Override public void onUpsellCouponRejected() { heard.add("coupon rejected"); }
        @Override public void onUpsellCouponDismissed() { heard.add("coupon dismissed"); }
        @Override public void onHighEngagementOrderNow() { heard.add("order now"); }
        @Override public void onDialogPositiveClick(SimpleAlertDialog dialog) { heard.add("evaluate"); }
        @Override public void onDialogNegativeClick(SimpleAlertDialog dialog) { heard.add("no"); }
        @Override public void onFinishLoyaltyInfoDialog() { heard.add("enrolled"); }

        @Override
        public void onUpsellProductSelected(UpsellInfo upsellInfo, String productLocation) {
            // The label joins the variant code and the location the dialog was opened with; adding
            // the second offer of a dialog made with location 1 records "2LCOKE at 1".
            heard.add(upsellInfo.getVariantCode() + " at " + productLocation);
        }

        @Override
        public void onUpsellRejected() {
            heard.add("rejected");
        }

        @Override
        public void onUpsellDismissed() {
            heard.add("dismissed");
        }
    }

    /**
     * Set only by session(); it stays null in tests that never start the back end, which is why
     * stopServer checks it first.
     */
    private BackendServer server;

    @After
    public void stopServer() {
        // The null check lets tests that need no server share this @After.
        if (server != null) {
            server.stop();
        }
    }

    /** The app's session, its SDK pointed at the back-end replacement. */
    private MobileAppSession session() throws Exception {
        // The server starts first because the SDK is initialized with its baseUrl; the SDK calls
        // in a test then go to this server.
        server = BackendServer.start();
        DominosSDK.initialize(new SDKConfiguration(), server.baseUrl());
        // The session comes from the app manager singleton, the same one the dialogs read, so a
        // customer or order set on it here is what the dialogs see.
        return Factory.INSTANCE.getAppManager().getSession();
    }

    /** Runs the main looper while the app's background work answers. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds. On a timeout it returns without an error
        // and the assertion that follows fails instead. Each round idles the main looper so
        // callbacks posted from background threads can run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** The app's session with a store and its menu loaded from the back-end replacement. */
    private MobileAppSession sessionWithMenu() throws Exception {
        MobileAppSession session = session();
        // The proxy implements every LoadStoreCallback method by returning null, so the load's
        // answer is dropped. The tests after it read the menu of store 7101 through the session.
        DominosSDK.getManagerFactory().getStoreManager(session).loadStore("7101", ServiceMethod.CARRYOUT)
                .setCallback((LoadStoreCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {LoadStoreCallback.class}, (proxy, method, args) -> null))
                .execute();
        session.getOrderData().setServiceMethod(ServiceMethod.CARRYOUT);
        // a device has an id; Robolectric's has none until one is set
        android.provider.Settings.Secure.putString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        return session;
    }

    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh activity.
     * sessionWithMenu uses its content resolver, which is safe because field initializers run
     * before any test method.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * The cast fails with ClassCastException if the view is not a TextView, and the call fails
     * with a NullPointerException if the id is not found under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void simpleAlertShowsTheTypesTextsAndHandsThePressedButtonOn() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        List<String> heard = new ArrayList<>();
        // The setters return the alert, so both listeners attach to the dialog that showAlert
        // opened.
        host.showAlert(AlertType.PERMISSION_REQUIRED, "Allow the location?")
                .setNegativeButtonListener(() -> heard.add("negative"))
                .setDismissListener(() -> heard.add("dismissed"));
        // showAlert commits the fragment asynchronously; without idling, findFragmentByTag would
        // return null.
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ((DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(SimpleAlertDialog.TAG)).getDialog();
        assertEquals("Allow the location?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The positive label comes from the alert type, here the permission label. The neutral
        // button is expected hidden for this type.
        assertEquals(host.getString(R.string.permission_allow_label), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // One press of the negative button is expected to call the negative listener and then the
        // dismiss listener, in that order.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("negative", "dismissed"), heard);
    }

    @Test
    public void deleteDialogHandsDeleteAndCancelToTheAlertListener() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        List<String> heard = new ArrayList<>();
        SimpleAlertDialog.OnAlertDialogListener listener = new SimpleAlertDialog.OnAlertDialogListener() {
            // The dismiss callback records nothing, so heard holds only the button answers.
            @Override public void onSimpleAlertDismissed(AlertType type, Object data) { }
            @Override public void onSimpleAlertPositiveButtonClicked(AlertType type, Object data) { heard.add("delete " + type + " " + data); }
            @Override public void onSimpleAlertNegativeButtonClicked(AlertType type, Object data) { heard.add("negative"); }
            @Override public void onSimpleAlertNeutralButtonClicked(AlertType type, Object data) { heard.add("cancel"); }
        };
        // Cancel is pressed first, then delete, each on a new dialog; the expected list follows
        // that order.
        for (int button : new int[] {R.id.delete_dialog_cancel, R.id.delete_dialog_delete}) {
            // The third AlertInfo text becomes the cancel button's label, as the assertion on
            // delete_dialog_cancel checks.
            DeleteDialogFragment dialog = DeleteDialogFragment.newInstance(new AlertInfo("Delete address", "Delete 1 Main St?", "CANCEL"),
                    AlertType.DELETE_ADDRESS, "home");
            dialog.setOnAlertDialogListener(listener).show(host.getSupportFragmentManager(), "delete");
            ShadowLooper.idleMainLooper();
            View view = dialog.getDialog().getWindow().getDecorView();
            assertEquals("Delete 1 Main St?", text(view, R.id.delete_dialog_message));
            assertEquals("CANCEL", text(view, R.id.delete_dialog_cancel));
            view.findViewById(button).performClick();
            ShadowLooper.idleMainLooper();
            // Either button is expected to close the dialog, so the next round starts with no
            // dialog left over.
            assertFalse(dialog.isAdded());
        }
        // Cancel reaches the neutral callback. Delete reaches the positive callback with the
        // dialog's type and the "home" data it was created with.
        assertEquals(List.of("cancel", "delete DELETE_ADDRESS home"), heard);
    }

    @Test
    public void generalAlertShowsItsTextsAndClosesOnConfirm() {
        GeneralAlertDialog dialog = GeneralAlertDialog.newInstance("Title", "Message", "OK");
        dialog.show(activity.getSupportFragmentManager(), "GeneralAlertDialog");
        ShadowLooper.idleMainLooper();

        View view = dialog.requireView();
        assertEquals("Title", text(view, R.id.general_alert_title));
        assertEquals("Message", text(view, R.id.general_alert_message));
        TextView confirm = view.findViewById(R.id.general_alert_confirm);
        assertEquals("OK", confirm.getText().toString());

        confirm.performClick();
        ShadowLooper.idleMainLooper();
        // Confirming removes the fragment itself, not just its window, so the lookup by tag finds
        // nothing.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("GeneralAlertDialog"));
    }

    @Test
    public void storeInfoShowsTheStoreTogglesItsHoursAndDialsItsPhone() {
        // The store is built in memory, so this test needs no server.
        LocatorStore store = new LocatorStore();
        store.setStoreName("Centro");
        store.setAddressDescription("1 Main St");
        store.setPhone("555-0100");
        store.setHoursDescription("Mo-Su 11:00am-11:00pm");
        StoreInfoDialog dialog = StoreInfoDialog.newInstance(store);
        dialog.show(activity.getSupportFragmentManager(), StoreInfoDialog.TAG);
        ShadowLooper.idleMainLooper();

        View view = dialog.requireView();
        assertEquals("Centro", text(view, R.id.store_info_dialog_tv_name));
        assertEquals("1 Main St", text(view, R.id.store_info_dialog_tv_address));
        View hours = view.findViewById(R.id.store_info_dialog_tv_hours);
        // The hours start hidden and the details button makes them visible.
        assertEquals(View.GONE, hours.getVisibility());
        view.findViewById(R.id.store_info_dialog_btn_details).performClick();
        assertEquals(View.VISIBLE, hours.getVisibility());

        view.findViewById(R.id.store_info_dialog_tv_phone).performClick();
        // Robolectric records the started intent instead of launching a dialer, so the test reads
        // it back and checks the action and the tel: URI built from the phone text.
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0100", dial.getDataString());
    }

    @Test
    public void loyaltyInfoTellsAboutTheProgramAndClosesOnOk() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The REGISTER type picks both the body text and the OK label that the assertions expect.
        LoyaltyInfoDialog dialog = LoyaltyInfoDialog.newInstance(LoyaltyInfoDialog.InfoType.REGISTER);
        dialog.show(host.getSupportFragmentManager(), LoyaltyInfoDialog.TAG);
        ShadowLooper.idleMainLooper();

        View view = dialog.requireView();
        assertEquals(host.getString(R.string.loyalty_info_register_body), text(view, R.id.fragment_loyalty_info_tv_body));
        TextView ok = view.findViewById(R.id.fragment_loyalty_info_btn_action);
        assertEquals(host.getString(R.string.loyalty_info_ok), ok.getText().toString());
        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void loginDialogGreetsTheCustomerAndReportsAClose() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        List<String> heard = new ArrayList<>();
        // With these arguments the register link is expected hidden; the listener records each
        // answer in heard.
        LoginDialogFragment dialog = LoginDialogFragment.newInstance("Ana", "Sign in again to pay", true, false,
                loginListener(heard));
        dialog.show(host.getSupportFragmentManager(), "login");
        ShadowLooper.idleMainLooper();

        View view = dialog.requireView();
        assertEquals(host.getString(R.string.login_popup_title_name, "Ana"), text(view, R.id.login_popup_title));
        assertEquals("Sign in again to pay", text(view, R.id.login_popup_message));
        assertEquals(View.GONE, view.findViewById(R.id.login_popup_register).getVisibility());
        view.findViewById(R.id.login_popup_close).performClick();
        ShadowLooper.idleMainLooper();
        // Closing reports only onCanceled; no sign-in answer is expected.
        assertEquals(List.of("canceled"), heard);
        assertFalse(dialog.isAdded());
    }

    /**
     * Maps every login callback to one label, so the login tests compare answer sequences.
     */
    private static LoginDialogFragment.OnActionListener loginListener(List<String> heard) {
        return new LoginDialogFragment.OnActionListener() {
            @Override public void onLoginSuccess() { heard.add("success"); }
            @Override public void onLoginFailed() { heard.add("failed"); }
            @Override public void onCanceled() { heard.add("canceled"); }
            @Override public void onContinueAsGuest() { heard.add("guest"); }
            @Override public void onSignOut() { heard.add("signed out"); }
        };
    }

    @Test
    public void loginDialogSignsInWithThePasswordReportsAWrongOneAndSignsAGuestOut() throws Exception {
        MobileAppSession session = session();
        // The dialog signs in with this session customer's email and the password typed into its
        // field.
        CustomerAgent.getCustomer(session).setEmail("ana@example.com");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        List<String> heard = new ArrayList<>();
        // The wrong password goes first, so the expected sequence is "failed" and then "success",
        // one answer per dialog.
        for (String password : new String[] {"Wrong-999", "Secret-123"}) {
            LoginDialogFragment dialog = LoginDialogFragment.newInstance("Ana", null, false, false, loginListener(heard));
            dialog.show(host.getSupportFragmentManager(), "login");
            ShadowLooper.idleMainLooper();
            ((com.bralenor.views.PasswordFieldView) dialog.requireView().findViewById(R.id.login_popup_password)).setPassword(password);
            dialog.requireView().findViewById(R.id.login_popup_login).performClick();
            // Sign-in answers on a background thread; the dialog closes only after that answer, so
            // the test waits for it to leave the fragment manager.
            await(() -> !dialog.isAdded());
        }
        assertEquals(List.of("failed", "success"), heard);
        // A successful sign-in replaces the session customer with an AuthorizedCustomer, and the
        // back end supplies the first name.
        assertEquals("Ana", ((AuthorizedCustomer) CustomerAgent.getCustomer(session)).getFirstName());

        // going on as a guest signs the customer out
        LoginDialogFragment dialog = LoginDialogFragment.newInstance("Ana", null, true, false, loginListener(heard));
        dialog.show(host.getSupportFragmentManager(), "login");
        ShadowLooper.idleMainLooper();
        // The guest button is expected to report "guest" and then "signed out", and to leave the
        // session without an authorized customer.
        dialog.requireView().findViewById(R.id.login_popup_guest).performClick();
        await(() -> !dialog.isAdded());
        assertEquals(List.of("failed", "success", "guest", "signed out"), heard);
        assertFalse(CustomerAgent.getCustomer(session) instanceof AuthorizedCustomer);
    }

    @Test
    public void loyaltyInfoEnrollsTheSignedInCustomerAndTellsItsScreenOrShowsTheRefusal() throws Exception {
        MobileAppSession session = session();
        // Signs in directly through the customer manager, with no dialog, so the session holds an
        // authorized customer and its OAuth token.
        DominosSDK.getManagerFactory().getCustomerManager(session).login(new OAuthCredentialsRequest("app",
                "luis@example.com", "Pass-456", java.util.Collections.singletonList("customer"))).getStatus();
        UpsellHost host = Robolectric.buildActivity(UpsellHost.class).setup().get();
        LoyaltyInfoDialog dialog = LoyaltyInfoDialog.newInstance(LoyaltyInfoDialog.InfoType.ACTIVATE);
        dialog.show(host.getSupportFragmentManager(), LoyaltyInfoDialog.TAG);
        ShadowLooper.idleMainLooper();

        assertEquals(host.getString(R.string.loyalty_info_activate_body), text(dialog.requireView(), R.id.fragment_loyalty_info_tv_body));
        View activate = dialog.requireView().findViewById(R.id.fragment_loyalty_info_btn_action);
        // a token that the back end does not know: refused, with the activation error
        com.bralenor.ecommerce.order.models.customer.OAuthToken token = ((AuthorizedCustomer) CustomerAgent.getCustomer(session)).getOauthToken();
        // The real token is kept so the second press can use it again.
        String accessToken = token.getAccessToken();
        token.setAccessToken("expired");
        activate.performClick();
        // The wait ends when the refusal alert appears. The dialog stays open and nothing reaches
        // the host.
        await(() -> host.getSupportFragmentManager().findFragmentByTag(SimpleAlertDialog.TAG) != null);
        assertTrue(dialog.isAdded());
        assertEquals(List.of(), host.heard);

        // With the real token restored, the press enrolls the customer, closes the dialog and
        // calls the host's OnFinishLoyaltyInfoFragment callback.
        token.setAccessToken(accessToken);
        activate.performClick();
        await(() -> !dialog.isAdded());
        assertEquals(List.of("enrolled"), host.heard);
    }

    @Test
    public void productPopUpShowsTheProductAndAddsItToTheOrder() throws Exception {
        MobileAppSession session = sessionWithMenu();
        // Needs the menu that sessionWithMenu loaded for store 7101; the product code is looked up
        // there.
        Product product = new com.bralenor.helper.MenuHelper(session).getProductFromProductCode("F_BREAD");
        // A plain dialog, not a fragment, so show() is enough and no looper idling is needed
        // before reading its views.
        ProductDetailsPopUp popUp = new ProductDetailsPopUp(activity, session, product, "",
                new ProductWizardHelper(session), null);
        popUp.show();

        assertEquals("Cheese Bread", text(popUp.getWindow().getDecorView(), R.id.product_popup_tv_name));
        // The customize button is expected hidden for this product.
        assertEquals(View.GONE, popUp.findViewById(R.id.product_popup_btn_customize).getVisibility());
        popUp.findViewById(R.id.product_popup_btn_add_to_cart).performClick();
        assertFalse(popUp.isShowing());
        // Add to cart closes the popup and puts the product's variant at the start of the
        // session's order products.
        assertEquals("BREAD8", session.getOrderProducts().get(0).getVariantCode());
    }

    @Test
    public void upsellDialogListsTheOffersAndHandsTheChoiceToItsScreen() throws Exception {
        sessionWithMenu();
        UpsellHost host = Robolectric.buildActivity(UpsellHost.class).setup().get();
        // The first round adds the second offer. The second round presses go-to-checkout, which
        // the host hears as a rejection.
        for (int press = 0; press < 2; press++) {
            UpsellDialog dialog = UpsellDialog.newInstance(1, UpsellUtil.UpsellServiceType.DEFAULT,
                    new ArrayList<>(Arrays.asList("BREAD8", "2LCOKE")));
            dialog.show(host.getSupportFragmentManager(), UpsellDialog.TAG);
            ShadowLooper.idleMainLooper();
            android.view.ViewGroup offers = dialog.requireView().findViewById(R.id.upsell_ll_container);
            // One row per variant code, in the order given, so row 1 is the second code's product.
            assertEquals(2, offers.getChildCount());
            assertEquals("Cola 2 litres", text(offers.getChildAt(1), R.id.upsell_item_tv_title));
            View button = press == 0 ? offers.getChildAt(1).findViewById(R.id.upsell_item_btn_add)
                    : dialog.requireView().findViewById(R.id.upsell_button_go_to_checkout);
            button.performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isAdded());
        }
        assertEquals(List.of("2LCOKE at 1", "rejected"), host.heard);
    }

    @Test
    public void progressDialogsShowAndTheOrderOneReportsItsTimeAsItCloses() {
        CircularProgressDialog loading = new CircularProgressDialog(activity);
        loading.show();
        assertTrue(loading.isShowing());

        OrderProgressDialog dialog = new OrderProgressDialog(activity);
        dialog.show();
        // A one-slot array lets the lambda write the result. The -1 start makes the later >= 0
        // check prove that the callback ran.
        long[] reported = {-1};
        // processDone is expected to hide the dialog and pass the elapsed time to the callback.
        dialog.processDone(processTime -> reported[0] = processTime);
        assertFalse(dialog.isShowing());
        assertTrue(reported[0] >= 0);
    }

    @Test
    public void upsellCouponDialogListsTheCouponsAndHandsTheChoiceToItsScreen() throws Exception {
        MobileAppSession session = sessionWithMenu();
        UpsellHost host = Robolectric.buildActivity(UpsellHost.class).setup().get();
        for (int press = 0; press < 2; press++) {
            // Same pattern as the upsell test, with coupon codes in place of variant codes.
            UpsellCouponDialog dialog = UpsellCouponDialog.newInstance(1, new ArrayList<>(Arrays.asList("9193", "9250")));
            dialog.show(host.getSupportFragmentManager(), UpsellCouponDialog.TAG);
            ShadowLooper.idleMainLooper();
            android.view.ViewGroup offers = dialog.requireView().findViewById(R.id.upsell_ll_container);
            assertEquals(2, offers.getChildCount());
            assertEquals("Free cola", text(offers.getChildAt(1), R.id.upsell_item_tv_title));
            View button = press == 0 ? offers.getChildAt(1).findViewById(R.id.upsell_item_btn_add)
                    : dialog.requireView().findViewById(R.id.upsell_button_go_to_checkout);
            button.performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isAdded());
        }
        assertEquals(List.of("coupon 9250", "coupon rejected"), host.heard);
        // Rejecting the coupon offer is expected to mark the session's upsell status as both
        // dismissed and answered.
        assertTrue(session.getUpsellStatus().isUpsellDismissed() && session.getUpsellStatus().isUpsellAnswered());
    }

    @Test
    public void highEngagementDialogsGreetTheCustomerAndHandOrderNowToTheScreen() {
        // No server is started here; the session comes straight from the factory.
        MobileAppSession session = Factory.INSTANCE.getAppManager().getSession();
        // The welcome text is built from this first name.
        CustomerAgent.getCustomer(session).setFirstName("Ana");
        UpsellHost host = Robolectric.buildActivity(UpsellHost.class).setup().get();
        HighEngagementWelcomeDialog welcome = new HighEngagementWelcomeDialog();
        welcome.show(host.getSupportFragmentManager(), "HighEngagementWelcomeDialog");
        ShadowLooper.idleMainLooper();
        assertEquals(host.getString(R.string.high_engagement_welcome, "Ana"),
                text(welcome.requireView(), R.id.high_engagement_welcome_tv_welcome));
        // Clicking anywhere on the welcome view is expected to close it, as the later isAdded
        // check shows.
        welcome.requireView().performClick();

        HighEngagement50OffDialog offer = new HighEngagement50OffDialog();
        offer.show(host.getSupportFragmentManager(), "HighEngagement50OffDialog");
        ShadowLooper.idleMainLooper();
        // Order now is expected to close the offer, reach the host's Listener and set the
        // session's shown flag.
        offer.requireView().findViewById(R.id.high_engagement_50_off_button_order_now).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(welcome.isAdded() || offer.isAdded());
        assertEquals(List.of("order now"), host.heard);
        assertTrue(session.isHighEngagement50OffDialogShown());
    }

    @Test
    public void surveyDialogHandsEvaluateAndNoToItsScreen() {
        UpsellHost host = Robolectric.buildActivity(UpsellHost.class).setup().get();
        // The close button reports nothing, so three presses give only two labels.
        for (int button : new int[] {R.id.evaluate_btn, R.id.no_btn, R.id.close}) {
            SurveyDialog dialog = SurveyDialog.newInstance();
            // This show overload takes no tag.
            dialog.show(host.getSupportFragmentManager());
            ShadowLooper.idleMainLooper();
            dialog.getDialog().findViewById(button).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isAdded());
        }
        assertEquals(List.of("evaluate", "no"), host.heard);
    }

    @Test
    public void addCardTooltipsOpenFromTheirFieldsAndCloseOnOk() {
        // Initializes the SDK and gives the session an empty ApplicationConfiguration before the
        // add-card screen is built.
        com.bralenor.SDKSetup.initialize();
        Factory.INSTANCE.getAppManager().getSession().setApplicationConfiguration(new com.bralenor.android.sdk.core.models.ApplicationConfiguration());
        AppCompatActivity screen = Robolectric.buildActivity(com.bralenor.activities.AddCreditCardActivityAlsea.class).setup().get();
        int[] fields = {R.id.cvv_custom_view, R.id.name_custom_view};
        String[] texts = {screen.getString(R.string.widgets_cvv_tooltip), screen.getString(R.string.widgets_card_holder_tooltip)};
        for (int i = 0; i < fields.length; i++) {
            // Each field is a custom view that contains a material text input; its end icon opens
            // a tooltip shown as a SimpleAlertDialog.
            screen.findViewById(fields[i]).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
            ShadowLooper.idleMainLooper();
            DialogFragment tooltip = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(SimpleAlertDialog.TAG);
            android.app.Dialog dialog = tooltip.getDialog();
            // The tooltip text is read as the first child of the bottom button's parent, so the
            // assertion depends on that layout order.
            assertEquals(texts[i], ((TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.bottom_button).getParent()).getChildAt(0)).getText().toString());
            dialog.findViewById(R.id.bottom_button).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(tooltip.isAdded());
        }
    }

    @Test
    public void wowPlusInfoActivatesOnceThePrivacyNoticeIsAcceptedAndShowsWhereTheMailWent() throws Exception {
        MobileAppSession session = session();
        DominosSDK.getManagerFactory().getCustomerManager(session).login(new OAuthCredentialsRequest("app",
                "ana@example.com", "Secret-123", java.util.Collections.singletonList("customer"))).getStatus();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The USER_NOT_FOUND type with this layout shows the activation form with a privacy
        // checkbox.
        WowPlusInfoDialog notFound = WowPlusInfoDialog.newInstance(WowPlusInfoDialog.InfoType.USER_NOT_FOUND, R.layout.fragment_wow_plus_info);
        notFound.show(host.getSupportFragmentManager(), WowPlusInfoDialog.TAG);
        ShadowLooper.idleMainLooper();
        View view = notFound.requireView();
        View activate = view.findViewById(R.id.btn_accept_wow);
        // Activation stays disabled until the privacy checkbox is checked.
        assertFalse(activate.isEnabled());
        view.findViewById(R.id.txt_privacy).performClick();
        ShadowLooper.idleMainLooper();
        // The privacy link opens a second WowPlusInfoDialog on top of the first; both are in the
        // fragment manager.
        assertEquals(2, host.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WowPlusInfoDialog).count());
        // Checking the box enables the activate button pressed next.
        view.findViewById(R.id.check_privacy_info).performClick();
        activate.performClick();
        await(() -> !notFound.isAdded());

        // The back end answers the activation with this status, which is stored in the session's
        // profile.
        assertEquals("EMAIL_VERIFICATION_PENDING", session.getWowProfile().getStatus());
        List<Fragment> shown = host.getSupportFragmentManager().getFragments();
        // The last fragment added is taken to be the pending dialog opened once the first one
        // closed.
        WowPlusInfoDialog pending = (WowPlusInfoDialog) shown.get(shown.size() - 1);
        // The sent-to text is expected to show the email with part of its local part masked.
        assertEquals(host.getString(R.string.pizza_profile_email_sent_text, "an***@example.com"), text(pending.requireView(), R.id.txt_email_sent));
        pending.requireView().findViewById(R.id.btn_accept_and_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(pending.isAdded());
    }

    /**
     * Receives the terms dialog's answer as its target fragment and keeps only the last choice.
     */
    public static class HotspotHost extends Fragment implements HotspotTermsDialogFragment.HotspotTermsListener {
        String answer;

        @Override
        public void onHotspotTermsAccepted() {
            answer = "accepted";
        }

        @Override
        public void onChangeServiceMethodForHotspot() {
            answer = "declined";
        }

        @Override
        public void onCloseHotspotTermsDialog() {
            answer = "closed";
        }
    }

    @Test
    public void hotspotTermsHandTheChoiceToTheirTargetAndClose() {
        HotspotHost host = new HotspotHost();
        // commitNow adds the fragment at once, so it is attached before it becomes the dialog's
        // target.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        HotspotTermsDialogFragment dialog = new HotspotTermsDialogFragment();
        // The dialog delivers its answer to this target, so the test reads the answer from host.
        dialog.setTargetFragment(host, 1);
        dialog.show(activity.getSupportFragmentManager(), HotspotTermsDialogFragment.TAG);
        ShadowLooper.idleMainLooper();

        dialog.requireView().findViewById(R.id.hotspot_terms_btn_decline).performClick();
        ShadowLooper.idleMainLooper();
        // Decline reaches onChangeServiceMethodForHotspot, and the dialog is expected to close.
        assertEquals("declined", host.answer);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(HotspotTermsDialogFragment.TAG));
    }
}

/*
 * Robolectric tests that drive the customer's account screens by tapping visible text and typing
 * into labelled fields, against a stub back end that is started before each test and stopped after
 * it. Screens are opened from an Intent wrapped in UserTaps, whose tap calls chain and whose
 * current field follows the screen in front; settle, tap and type come from the checkout screen
 * tests. Most tests sign in with BackendApp.signIn first and then check what was saved by signing
 * in again, by reading the session's customer, or by reading the stub server's mail box. The two
 * private helpers find a labelled field by its label and fire a row's swipe without touch events.
 */
package com.bralenor.activities;

import static com.bralenor.activities.CheckoutScreenTest.settle;
import static com.bralenor.activities.CheckoutScreenTest.tap;
import static com.bralenor.activities.CheckoutScreenTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.App;
import com.bralenor.BackendApp;
import com.bralenor.LaunchState;
import com.bralenor.UserTaps;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.views.LabelTextFieldView;
import com.google.android.gms.maps.model.LatLng;
import com.vallerel.R;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * The customer's account screens against the back-end replacement: a new profile, a new password,
 * personal information and a saved address, saved cards, a past order ordered again, a social
 * sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest {
    /**
     * The stub back end for the current test, set in setUp and stopped in tearDown; tests also use
     * it for its mail box and its base URL.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a freshly started server, so data changed by one test is not seen by the
        // next.
        server = LaunchState.start();
    }

    @After
    public void tearDown() {
        // Stopping here, after each test, lets the next setUp start a new server.
        server.stop();
    }

    @Test
    public void aProfileIsCreatedWithThePhoneAsTheFieldFormatsIt() throws Exception {
        // setup() takes the activity through create, start and resume; settle lets its pending
        // work run before the fields are filled.
        Activity screen = Robolectric.buildActivity(CreateProfileActivity.class).setup().get();
        settle();
        // fields and values are parallel arrays: the value at index i goes into the field at index
        // i, so both must keep the same length and order.
        int[] fields = {R.id.create_profile_et_first_name, R.id.create_profile_et_last_name, R.id.create_profile_et_email,
                R.id.create_profile_et_confirm_email, R.id.create_profile_et_phone};
        String[] values = {"Rosa", "Diaz", "rosa@example.com", "rosa@example.com", "5511223344"};
        // The two password boxes sit inside compound views and are reached by the inner
        // password_field_edit_text id after this loop.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
        ((EditText) screen.findViewById(R.id.create_profile_view_password).findViewById(R.id.password_field_edit_text)).setText("Secret-789");
        ((EditText) screen.findViewById(R.id.create_profile_view_confirm_password).findViewById(R.id.password_field_edit_text)).setText("Secret-789");
        // Taps the view showing this text anywhere under the window's decor view.
        tap(screen.getWindow().getDecorView(), "Create profile");
        // isFinishing being true means the form closed itself after the back end accepted the
        // profile.
        assertTrue(screen.isFinishing());
        // Both sign-ins run after the form has closed, so the new profile already exists on the
        // back end when they are made.
        BackendApp.signIn("rosa@example.com", "Secret-789");
        BackendApp.signIn("ana@example.com", "Secret-123"); // the new profile took no customer's id
    }

    @Test
    public void aSignedInCustomerChangesThePassword() throws Exception {
        BackendApp.signIn("ana@example.com", "Secret-123");
        // tap returns the same UserTaps, so navigation chains and current moves to the password
        // screen.
        UserTaps user = new UserTaps(new Intent(App.getInstance(), ProfileActivity.class)).tap("Change password");
        type(user.current, "Current password", "Secret-123");
        type(user.current, "New password", "Secret-456");
        // A confirmation that differs from the new password, so the first Save must show the
        // mismatch message.
        type(user.current, "Confirm new password", "Secret-999");
        assertTrue(user.tap("Save").shows("The passwords do not match."));
        // Dismisses the message's dialog, then corrects only the confirmation; the current and new
        // passwords keep the text typed above.
        type(user.tap("Got it, thanks").current, "Confirm new password", "Secret-456");
        // signed out, the sign-in screen says why
        assertTrue(user.tap("Save").current instanceof LoginActivity && user.shows("Password changed"));
        // Signs in with the new password now that the back end holds it.
        BackendApp.signIn("ana@example.com", "Secret-456");
    }

    @Test
    public void aSignedInCustomerChangesThePersonalInformationAndASavedAddress() throws Exception {
        BackendApp.signIn("ana@example.com", "Secret-123");
        UserTaps user = new UserTaps(new Intent(App.getInstance(), ProfileActivity.class)).tap("Personal information");
        // Backing out with no edits must leave the screen without a discard prompt; settle then
        // lets the profile screen return before the next tap.
        user.current.onBackPressed(); // nothing changed: nothing to discard
        user.settle().tap("Personal information");
        field(user, "Last name").setValue("Lopez Ruiz");
        field(user, "Extension (optional)").setValue("12");
        // One chain saves the personal information, then opens the saved address named Home from
        // the address list.
        user.tap("Save").tap("Saved addresses").tap("Home");
        user.current.onBackPressed(); // left unchanged: nothing to discard
        user.settle().tap("Work");
        field(user, "Colonia*").setValue("Centro");
        // the host's geocoder answers no address (it waits 10 s): the location is the map's, as the session keeps it
        App.getInstance().getSession().setLocationToDelivery(new LatLng(19.4342, -99.14));
        // Saves the Work address with the changed neighbourhood and the map location just placed
        // in the session.
        user.tap("Save");
        // the back end kept both: a new sign-in loads them
        BackendApp.signIn("ana@example.com", "Secret-123");
        // After the fresh sign-in, the session's customer holds what the back end returned, not
        // what the screens had in memory.
        AuthorizedCustomer customer = CustomerAgent.getAuthorizedCustomer(App.getInstance().getSession());
        assertEquals("Lopez Ruiz", customer.getLastName());
        assertEquals("12", customer.getExtension());
        // Matches by both name and neighbourhood, so the check does not depend on the order of the
        // addresses.
        assertTrue(customer.getAddresses().stream().anyMatch(a -> "Work".equals(a.getName()) && "Centro".equals(a.getNeighborhood())));
    }

    @Test
    public void theSignInScreenNamesItsFieldsAndSendsAResetPasswordMail() {
        UserTaps user = new UserTaps(new Intent(App.getInstance(), LoginActivity.class));
        // The sign-in fields are checked by their hint text.
        assertEquals("Email", ((EditText) user.current.findViewById(R.id.login_email_entry)).getHint().toString());
        assertEquals("Password", ((EditText) user.current.findViewById(R.id.password_field_edit_text)).getHint().toString());
        // Facebook opens a dialog with this title; the Cancel in the next chain dismisses it
        // before the reset flow starts.
        assertTrue(user.tap("Facebook").shows("Sign in with Facebook"));
        user.tap("Cancel").tap("Reset password").type("ana@example.com").tap("Reset password");
        // The reset request must reach the stub server, which keeps the mail sent to this address.
        assertTrue(server.mailTo("ana@example.com").contains("reset the password"));
    }

    /** The labelled field that shows the label. */
    private static LabelTextFieldView field(UserTaps user, String label) {
        // Takes the first view that shows the label and returns its parent, so the label must
        // belong to a LabelTextFieldView or the cast fails.
        return (LabelTextFieldView) user.find(label).get(0).getParent();
    }

    @Test
    public void aSignedInCustomerAddsRenamesAndDeletesSavedCards() throws Exception {
        // The add-card screen saves cards only for a remembered customer, so the signed-in
        // customer's token is stored as the refresh token.
        BackendApp.signIn("ana@example.com", "Secret-123");
        // the sign-in screen remembers the customer (the add-card screen saves cards of one remembered)
        OAuthUtil.setRefreshOAuthToken(CustomerAgent.getAuthorizedCustomer(App.getInstance().getSession()).getOauthToken());
        UserTaps user = new UserTaps(new Intent(App.getInstance(), ProfileActivity.class)).tap("Saved cards");
        user.tap("Add");
        // Parallel to fields below: card number, month, year, CVV, name on card and nickname.
        String[] values = {"5555444433331111", "05", "2031", "123", "Ana Lopez", "Work"};
        int[] fields = {R.id.credit_card_custom_view, R.id.month_dropdown, R.id.years_dropdown, R.id.cvv_custom_view,
                R.id.name_custom_view, R.id.nickname_custom_view};
        for (int i = 0; i < fields.length; i++) {
            // A field is either a TextView itself or a custom view whose text box has the id
            // input_edit_text; the text is set on whichever it is.
            android.view.View field = user.current.findViewById(fields[i]);
            ((TextView) (field instanceof TextView ? field : field.findViewById(R.id.input_edit_text))).setText(values[i]);
        }
        user.tap("Use this card");
        // The new card shows its nickname and last four digits (1111 of 5555444433331111) next to
        // the card the back end already holds, ending in 4242.
        assertTrue(user.shows("Personal •••• 4242") && user.shows("Work •••• 1111") && user.shows("05/2031"));

        // a new nickname; the default card stays the default
        user.tap("Personal •••• 4242");
        ((LabelTextFieldView) user.current.findViewById(R.id.edit_payment_cv_nick_name)).setValue("Travel");
        user.tap("Save");
        // Renaming Personal to Travel keeps the Default tag on that card.
        assertTrue(user.shows("Travel •••• 4242") && user.shows("Default"));

        // deleted from its edit screen, and by swiping its row
        user.tap("Work •••• 1111").tap("Delete").tap("Delete");
        // The first Delete is on the edit screen, the second confirms it.
        assertFalse(user.shows("Work •••• 1111"));
        // Row 0 is now the Travel card, the only card left.
        swipeRight(user.current.findViewById(R.id.saved_payment_rv_payment_list), 0);
        user.settle().tap("Delete");
        assertFalse(user.shows("Travel •••• 4242"));
    }

    /** A row swiped to the right, as the list's touch helper reports it. */
    private static void swipeRight(RecyclerView list, int position) throws Exception {
        // The ItemTouchHelper is found among the list's item decorations, where it sits once
        // attached to the RecyclerView.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // Reads the helper's private callback by reflection and calls onSwiped on it
                // directly, the same call a finished swipe would make; the row at position must
                // already be laid out, or findViewHolderForAdapterPosition returns null.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.RIGHT);
            }
        }
    }

    @Test
    public void aPastOrderIsOrderedAgainIntoTheCart() {
        BackendApp.signIn("ana@example.com", "Secret-123");
        // Order again on the first past order opens the cart with that order's items.
        UserTaps user = new UserTaps(new Intent(App.getInstance(), HistoricalListActivity.class)).tap("Order again");
        assertTrue(user.current instanceof CartActivity);
        assertTrue(user.shows("Cola") && user.shows("2 litres") && user.shows("Pepperoni Pizza"));
    }

    @Test
    public void aCustomerSignsInWithGoogleThroughTheSignInServersPage() throws Exception {
        // the sign-in server's address, as the start sets it
        App.getInstance().getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE).edit()
                .putString("prefs_api_server_url", server.baseUrl() + "api/").commit();
        // The sign-in screen is opened after the server URL is stored, so it reads the stub's
        // address.
        UserTaps user = new UserTaps(new Intent(App.getInstance(), LoginActivity.class));
        // Keeps the sign-in screen, because current moves to the web login screen and the result
        // is checked on this one.
        Activity login = user.current;
        user.tap("Google");
        // the host's web view loads no page: the test follows the provider's stand-in page as it would
        WebView web = user.current.findViewById(R.id.web_login);
        // The page the Google button asked the web view to load, as recorded by its shadow.
        String page = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection approve = (HttpURLConnection) new URL(page.replace("oauth2?", "oauth2/approve?") + "&email=ana@example.com").openConnection();
        // Redirects are not followed, so the Location header of the stub's answer can be read.
        approve.setInstanceFollowRedirects(false);
        // Hands that redirect target to the web view's client as a finished page load, as the web
        // view would after following it.
        shadowOf(web).getWebViewClient().onPageFinished(web, approve.getHeaderField("Location"));
        // Settles up to 20 times, stopping as soon as the sign-in screen finishes.
        for (int i = 0; i < 20 && !login.isFinishing(); i++) {
            user.settle();
        }
        // The sign-in screen ends with result code 3 after a Google sign-in.
        assertEquals(3, shadowOf(login).getResultCode());
        // The session now holds the customer whose email was approved above.
        assertEquals("ana@example.com", CustomerAgent.getAuthorizedCustomer(App.getInstance().getSession()).getEmail());
    }
}

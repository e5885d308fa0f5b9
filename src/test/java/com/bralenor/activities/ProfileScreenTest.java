package com.bralenor.activities;

import static com.bralenor.activities.CheckoutScreenTest.settle;
import static com.bralenor.activities.CheckoutScreenTest.tap;
import static com.bralenor.activities.CheckoutScreenTest.type;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bralenor.BackendApp;
import com.bralenor.LaunchState;
import com.vallerel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** The customer's account screens against the back-end replacement: a new profile, a new password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest {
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
    public void aProfileIsCreatedWithThePhoneAsTheFieldFormatsIt() throws Exception {
        Activity screen = Robolectric.buildActivity(CreateProfileActivity.class).setup().get();
        settle();
        int[] fields = {R.id.create_profile_et_first_name, R.id.create_profile_et_last_name, R.id.create_profile_et_email,
                R.id.create_profile_et_confirm_email, R.id.create_profile_et_phone};
        String[] values = {"Rosa", "Diaz", "rosa@example.com", "rosa@example.com", "5511223344"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
        ((EditText) screen.findViewById(R.id.create_profile_view_password).findViewById(R.id.password_field_edit_text)).setText("Secret-789");
        ((EditText) screen.findViewById(R.id.create_profile_view_confirm_password).findViewById(R.id.password_field_edit_text)).setText("Secret-789");
        tap(screen.getWindow().getDecorView(), "Create profile");
        assertTrue(screen.isFinishing());
        BackendApp.signIn("rosa@example.com", "Secret-789");
    }

    @Test
    public void aSignedInCustomerChangesThePassword() throws Exception {
        BackendApp.signIn("ana@example.com", "Secret-123");
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        settle();
        tap(profile.getWindow().getDecorView(), "Change password");
        type(profile, "Current password", "Secret-123");
        type(profile, "New password", "Secret-456");
        type(profile, "Confirm new password", "Secret-456");
        tap(profile.getWindow().getDecorView(), "Save");
        BackendApp.signIn("ana@example.com", "Secret-456");
    }
}

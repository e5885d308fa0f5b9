/*
 * Drives CCPAOptOutActivity screen by screen against the stub back end that BackendApp.start
 * returns. authenticate moves from the info screen through the e-mail form to the code screen, and
 * mailedCode reads the code from the mail the stub holds for the address. Each screen's binding is
 * taken from the first child of the activity's main container, so the helpers read whichever
 * screen sits there after the last settle. One test completes the request and follows the privacy
 * link, and the other enters a wrong code and expects an alert with no change of screen.
 */
package com.bralenor.ccpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.bralenor.App;
import com.bralenor.BackendApp;
import com.bralenor.activities.TextWebActivity;
import com.bralenor.ccpa.view.activities.CCPAOptOutActivity;
import com.bralenor.helper.ConfigurationHelper;
import com.bralenor.helper.PreferenceProvider;
import com.vallerel.R;

import app.databinding.FragmentOptOut2faBinding;
import app.databinding.OptOutAuthenticationBase;
import app.databinding.OptOutSubmissionBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The do-not-sell screens as the home menu opens them, against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class OptOutScreensTest {
    private static final String EMAIL = "ana@example.com";
    private BackendServer server;
    private CCPAOptOutActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendApp.start();
        // A fresh activity is built for each test from an explicit intent for its own class.
        activity = Robolectric.buildActivity(CCPAOptOutActivity.class,
                new Intent(App.getInstance(), CCPAOptOutActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theFormIsSentWithTheMailedCodeAndTheRequestIsConfirmed() throws Exception {
        FragmentOptOut2faBinding codeScreen = authenticate();
        codeScreen.codeField.setText(mailedCode());
        codeScreen.verifyButton.performClick();
        BackendApp.settle();
        OptOutSubmissionBinding submission = DataBindingUtil.getBinding(screen());
        submission.optOutOptOutButton.performClick();
        BackendApp.settle();
        // A successful submission leaves the opt-out recorded in preferences, and the confirmation
        // shows the restart-app label.
        assertTrue(PreferenceProvider.getPreferencesHelper().isCCPACustomerOptedOut());
        assertEquals(activity.getString(R.string.ccpa_restart_app),
                ((TextView) activity.findViewById(R.id.opt_out_confirmation_btn_kill_app)).getText().toString());

        // its privacy policy: the page that the back end's configuration names, as the launch screen loads it
        new ConfigurationHelper(App.getInstance().getSession()).loadApplicationConfiguration();
        activity.findViewById(R.id.opt_out_confirmation_tv_privacy_policy).performClick();
        // The intent that the privacy link started is fed into a real TextWebActivity, so the
        // shadow can report which URL its WebView loaded.
        Activity web = Robolectric.buildActivity(TextWebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        String shown = shadowOf((WebView) web.findViewById(R.id.infoWebView)).getLastLoadedUrl();
        // Only the prefix is checked, which requires the page to come from the stub's
        // "pages/privacy/" path. The full URL is used as the failure message.
        assertTrue(shown, shown.startsWith(server.baseUrl() + "pages/privacy/"));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheScreenStays() throws Exception {
        FragmentOptOut2faBinding codeScreen = authenticate();
        String code = mailedCode();
        // Keeps the first five characters and swaps the sixth between '0' and '1', so the result
        // always differs from the mailed code: "123450" becomes "123451", and "123459" becomes
        // "123450".
        codeScreen.codeField.setText(code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        codeScreen.verifyButton.performClick();
        BackendApp.settle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ccpa_invalid_verification_code),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The binding still equals the one from before verification, which shows the container
        // kept the code screen.
        assertEquals(codeScreen, DataBindingUtil.getBinding(screen()));
    }

    /** Info, then the form: the e-mail twice and the captcha box; its "next" leads to the code screen. */
    private FragmentOptOut2faBinding authenticate() throws InterruptedException {
        activity.findViewById(R.id.opt_out_info_btn_proceed).performClick();
        BackendApp.settle();
        OptOutAuthenticationBase form = DataBindingUtil.getBinding(screen());
        form.emailField.setText(EMAIL);
        form.emailConfirmField.setText(EMAIL);
        // With both e-mail fields filled, submit stays disabled until the captcha box is clicked.
        assertFalse(form.submitButton.isEnabled());
        form.recaptchaView.findViewById(R.id.recaptcha_cb).performClick();
        BackendApp.settle();
        assertTrue(form.submitButton.isEnabled());
        form.submitButton.performClick();
        BackendApp.settle();
        return DataBindingUtil.getBinding(screen());
    }

    private String mailedCode() {
        String mail = server.mailTo(EMAIL);
        // The mail must end with the code, since the last six characters are taken. A mail shorter
        // than six characters would make substring throw.
        return mail.substring(mail.length() - 6);
    }

    private android.view.View screen() {
        // Each screen is held as the container's first child.
        return ((ViewGroup) activity.findViewById(R.id.ccpa_opt_out_fl_main_container)).getChildAt(0);
    }
}

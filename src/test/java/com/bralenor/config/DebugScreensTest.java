/*
 * Exercises the debug PreferenceActivity, reaching its preference fragment through the settings
 * container. The first test picks the stub server as the power URL through that preference's own
 * change listener, saves the local configuration while a customer is signed in, and waits until
 * the screen starts InitialLaunchActivity. It then creates a carryout order through the SDK to
 * show the calls go to the chosen server. The second test turns on the analytics-logging switch,
 * tracks one login failure, and opens the logs screen, whose first row must show that event.
 */
package com.bralenor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import com.bralenor.App;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.config.networklogs.activities.NetworkLogsActivity;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.vallerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** The debug screen and the logs screen that it opens. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    /**
     * The cast relies on the settings container holding a PreferenceFragment once the activity's
     * setup has run.
     */
    private static PreferenceFragment open(PreferenceActivity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_fl_child_container);
    }

    @Test
    public void theServerChosenOnTheDebugScreenIsTheOneTheSdkCallsAfterTheRestart() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            CustomerAgent.setCustomer(App.getInstance().getSession(), new AuthorizedCustomer()); // signed in
            PreferenceActivity debug = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
            PreferenceFragment fragment = open(debug);
            ListPreference power = (ListPreference) fragment.findPreference("prefs_power_url");
            // The change listener is asked first, as a tap would ask it, and setValue stores the
            // URL only when the listener accepts it. The summary check then shows that the choice
            // took effect.
            if (power.getOnPreferenceChangeListener().onPreferenceChange(power, server.baseUrl())) { // a tapped entry
                power.setValue(server.baseUrl());
            }
            assertEquals(server.baseUrl(), power.getSummary());

            fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(),
                    fragment.findPreference(debug.getString(R.string.prefs_key_save_local_config)));
            // The loop runs at most 100 rounds. Each round advances the main looper's clock by 100
            // ms, about 10 s of looper time in all, and also sleeps 20 ms of real time for work
            // running elsewhere. If no activity has started by then, restart stays null and the
            // getComponent call below throws.
            Intent restart = null;
            for (int wait = 0; wait < 100 && restart == null; wait++) { // the sign-out, then the restart
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                restart = shadowOf(debug).getNextStartedActivity();
                Thread.sleep(20);
            }
            assertEquals("com.bralenor.loadingscreen.InitialLaunchActivity", restart.getComponent().getClassName());
            // This request goes through the SDK's manager factory after the restart, so an answer
            // from the stub shows the SDK now calls the URL picked above.
            assertEquals(0, DominosSDK.getManagerFactory().getOrderManager(App.getInstance().getSession())
                    .createOrderForCarryout("7101").getStatus());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theLogsScreenListsTheAnalyticsCallsMadeWhileItsSwitchIsOn() {
        App.getInstance().getSession().setApplicationConfiguration(new ApplicationConfiguration());
        PreferenceActivity debug = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        PreferenceFragment fragment = open(debug);
        ((SwitchPreference) fragment.findPreference(debug.getString(R.string.prefs_key_logs_analytics_Calls))).setChecked(true);
        // The event is tracked after the switch is on, so it is expected in the logs list.
        Analytics.trackLoginFailure("Email", "Wrong password");

        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(),
                fragment.findPreference(debug.getString(R.string.prefs_key_show_logs)));
        Intent next = shadowOf(debug).getNextStartedActivity();
        NetworkLogsActivity logs = Robolectric.buildActivity(NetworkLogsActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = logs.findViewById(R.id.analytics_logs_rv);
        // The large exact size makes the RecyclerView create its rows, and only the first one is
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);

        String first = ((TextView) list.getChildAt(0)).getText().toString();
        // The row text is also the failure message, so a mismatch shows what was logged.
        assertTrue(first, first.startsWith("FirebaseAnalyticsProcessor: "));
        assertTrue(first, first.contains("(event_name, User Logged In Failure)") && first.contains("(error, Wrong password)"));
    }
}

/*
 * Checks in Robolectric that a fragment's alert is showing over its activity once the main looper
 * runs. The session is given an application configuration before the activity is set up. It is
 * cleared after each test so it does not carry into later tests that build their own session.
 */
package app.dispatch;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentManager;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.config.networklogs.activities.NetworkLogsActivity;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.fragments.profile.ChangePasswordFragment;
import com.vallerel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The base fragments post their alerts to the UI thread through SwitchRunnable. */
@RunWith(RobolectricTestRunner.class)
public class PostedAlertTest {
    /**
     * A session on the Robolectric application; its configuration is what the test sets and
     * clears.
     */
    private final MobileAppSession session = new MobileAppSession(RuntimeEnvironment.getApplication());

    @After
    public void forgetConfiguration() {
        session.setApplicationConfiguration(null);
    }

    @Test
    public void aFragmentsAlertIsShownOverItsScreen() {
        session.setApplicationConfiguration(new ApplicationConfiguration());
        // setup takes the activity through create, start and resume, so fragments can be committed
        // at once.
        FragmentManager fragments = Robolectric.buildActivity(NetworkLogsActivity.class).setup().get().getSupportFragmentManager();
        ChangePasswordFragment form = new ChangePasswordFragment();
        // commitNow adds the fragment synchronously, so it is attached before changePassword runs.
        fragments.beginTransaction().add(R.id.activity_base_child_container, form, "ChangePassword").commitNow();

        form.changePassword();
        // The alert is posted to the main looper, so nothing shows until the looper is idled.
        ShadowLooper.idleMainLooper();

        // Found by its tag; if no alert was added, the lookup gives null and the next line fails
        // the test.
        SimpleAlertDialog alert = (SimpleAlertDialog) fragments.findFragmentByTag(SimpleAlertDialog.TAG);
        assertTrue(alert.getDialog().isShowing());
    }
}

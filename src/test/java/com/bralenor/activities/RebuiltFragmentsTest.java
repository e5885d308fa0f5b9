/*
 * Checks that fragments rebuilt by an activity recreation keep the arguments they were made with.
 * The single test opens the category flow screen with a category extra and shows the GPS opt-in
 * sheet with two minute options, recreates the activity as a rotation would, then reads the
 * category back from the flow fragment and counts the sheet's list rows.
 */
package com.bralenor.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.App;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.tracker.fragment.GpsOptInBottomSheet;
import com.vallerel.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Fragments that a rotation or a restore rebuilds keep what they were made with. */
@RunWith(RobolectricTestRunner.class)
public class RebuiltFragmentsTest {

    @Test
    public void theCategoryFlowAndTheMinutesSheetKeepTheirCategoryAndMinutes() {
        // An empty configuration is placed in the session before the screen is built.
        App.getInstance().getSession().setApplicationConfiguration(new ApplicationConfiguration());
        ActivityController<HomeCategoryFlowActivity> flow = Robolectric.buildActivity(HomeCategoryFlowActivity.class,
                new Intent(App.getInstance(), HomeCategoryFlowActivity.class).putExtra("category", "Pizzas")).setup();
        // Shown under the tag minutes so the rebuilt sheet can be found by that tag after
        // recreate.
        GpsOptInBottomSheet.Companion.newInstance(Arrays.asList("5", "10")).show(flow.get().getSupportFragmentManager(), "minutes");
        // Runs the main looper so the fragment transactions commit before the activity is
        // recreated.
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds a new one, whose fragment manager restores the
        // fragments from saved state.
        flow.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Each restored flow fragment must still carry the category passed in the start Intent.
        for (Fragment fragment : flow.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeCategoryFlowSMFragment) {
                assertEquals("Pizzas", ((HomeCategoryFlowSMFragment) fragment).getCategory());
            }
        }
        GpsOptInBottomSheet sheet = (GpsOptInBottomSheet) flow.get().getSupportFragmentManager().findFragmentByTag("minutes");
        RecyclerView minutes = sheet.requireView().findViewById(R.id.fragment_tracker_opt_in_push_sms_bottom_sheet_rv);
        // Two rows, one per value handed to newInstance ("5" and "10").
        assertEquals(2, minutes.getAdapter().getItemCount());
    }
}

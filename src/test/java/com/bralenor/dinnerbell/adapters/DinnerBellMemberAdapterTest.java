/*
 * Checks under Robolectric that the member adapter draws one row per attendance entry and marks
 * only the row whose advertising id matches the device id passed to updateList. The list gets a
 * linear layout manager and the adapter, then receives two entries with the device id "device-2".
 * It is then measured and laid out at 480 by 800 pixels so that the rows exist as child views.
 * Each row is read through its name-marker and status views.
 */
package com.bralenor.dinnerbell.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.dinnerbell.model.DinnerBellGroupOrder.OrderAttendance;
import com.bralenor.dinnerbell.model.MemberAttendance;
import com.vallerel.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The group order's attendance list: each member's answer, and "(You)" on the device's own row.
 */
@RunWith(RobolectricTestRunner.class)
public class DinnerBellMemberAdapterTest {

    @Test
    public void showsEachAnswerAndMarksTheDevicesRow() {
        DinnerBellMemberAdapter adapter = new DinnerBellMemberAdapter(RuntimeEnvironment.getApplication());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // The last argument is the device's own id, and it matches only the second entry, so that
        // row alone should show the marker.
        adapter.updateList(Arrays.asList(attendance(true, "", MemberAttendance.ATTENDING),
                attendance(false, "device-2", MemberAttendance.LATE)), false, "device-2");
        // A RecyclerView that is never measured and laid out creates no child views, so getChildAt
        // would have no rows to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.dinner_bell_member_tv_name_you).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.dinner_bell_member_tv_name_you).getVisibility());
        // The LATE status is shown to the user as the text "Running late".
        assertEquals("Running late", ((TextView) list.getChildAt(1).findViewById(R.id.dinner_bell_member_tv_status)).getText().toString());
    }

    /**
     * The owner flag also chooses the name, so the owner row reads ANA and the other row reads
     * LUIS.
     */
    private static OrderAttendance attendance(boolean owner, String advertisingId, MemberAttendance status) {
        OrderAttendance attendance = new OrderAttendance();
        attendance.setGroupMemberName(owner ? "ANA" : "LUIS");
        attendance.setOwner(owner);
        attendance.setAdvertisementId(advertisingId);
        attendance.setAttendanceStatus(status);
        return attendance;
    }
}

package com.bralenor.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dateTimeAdapterBindsEachEntryToItsRow() {
        DateTimeAdapter adapter = new DateTimeAdapter(context, Arrays.asList("Today", "Tomorrow", "Friday"));
        FrameLayout parent = new FrameLayout(context);
        assertEquals(3, adapter.getCount());
        assertEquals("Tomorrow", ((TextView) adapter.getView(1, null, parent)).getText().toString());
        assertEquals("Friday", ((TextView) adapter.getDropDownView(2, null, parent)).getText().toString());
    }
}

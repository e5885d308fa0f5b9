package com.bralenor.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.vallerel.R;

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

    private static LocatorStore store(String address, boolean open) {
        LocatorStore store = new LocatorStore();
        store.setAddressDescription(address);
        store.setPhone("555-0100");
        store.setOpen(open);
        return store;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void storeListAdapterBindsEachStoreAndReportsItsInfoTap() {
        StoreListAdapter adapter = new StoreListAdapter(context,
                Arrays.asList(store("1 Main St", true), store("2 Oak Ave", false)), true);
        int[] tapped = {-1};
        adapter.setClickListener(index -> tapped[0] = index);
        FrameLayout parent = new FrameLayout(context);

        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);
        assertNotSame(first, second);
        assertEquals("1", text(first, R.id.store_item_tv_number));
        assertEquals("1 Main St", text(first, R.id.store_item_tv_address));
        assertEquals("Open now", text(first, R.id.store_item_tv_status));
        assertEquals("2 Oak Ave", text(second, R.id.store_item_tv_address));
        assertEquals("Closed now", text(second, R.id.store_item_tv_status));

        second.findViewById(R.id.store_item_btn_info).performClick();
        assertEquals(1, tapped[0]);
    }
}

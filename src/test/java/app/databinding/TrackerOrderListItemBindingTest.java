/*
 * Drives the phone tracker adapter through one row holder to check what its data-bound row shows
 * for two orders. The first order has a description, a store address and a completion time. The
 * second has no fields of its own, so rebinding the same holder to it shows how the row treats a
 * missing time. A click on the row hands the bound item to the adapter's callback, which records
 * it in a list.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import com.bralenor.tracker.phonetracker.OrderItem;
import com.bralenor.tracker.phonetracker.PhoneTrackerAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackerOrderListItemBindingTest {

    @Test
    public void theOrderListRowShowsTheOrderItemSetOnIt() {
        TrackerOrderInfo info = new TrackerOrderInfo();
        info.setOrderDescription("1 Large Pepperoni");
        // A fixed instant, so the expected text below is formatted from the same Date.
        Date done = new Date(1_700_000_000_000L);
        info.setOrderTakeCompleteTime(done);
        StoreProfile store = new StoreProfile();
        store.setAddressDescription("12 Main St");
        TrackerOrderInfo untimed = new TrackerOrderInfo();
        List<OrderItem> clicked = new ArrayList<>();
        // Each click appends the item to clicked, so the first entry shows which order the click
        // reported.
        PhoneTrackerAdapter adapter = new PhoneTrackerAdapter(item -> { clicked.add(item); return null; });
        adapter.updatedOrderItems(Arrays.asList(new OrderItem(info, store), new OrderItem(untimed, store)));

        // the row's binding comes from DataBindingUtil, through the app's mapper
        PhoneTrackerAdapter.ItemViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        assertTrue(row.getBinding() instanceof TrackerOrderListItemBindingImpl);
        // Binding sets the row's data; executePendingBindings then writes the texts so the asserts
        // can read them.
        adapter.onBindViewHolder(row, 0);
        row.getBinding().executePendingBindings();
        assertEquals("1 Large Pepperoni", row.getBinding().orderDescription.getText().toString());
        assertEquals("12 Main St", row.getBinding().storeAddress.getText().toString());
        // The expected text is the default date format of the test's locale for the same Date.
        assertEquals(DateFormat.getDateInstance().format(done), row.getBinding().orderTime.getText().toString());
        row.itemView.performClick();
        assertEquals(info, clicked.get(0).getTrackerOrderInfo());

        // Rebinding the same holder to the untimed order checks that the old time does not linger:
        // no time gives empty text.
        adapter.onBindViewHolder(row, 1);
        row.getBinding().executePendingBindings();
        assertEquals("", row.getBinding().orderTime.getText().toString());
    }
}

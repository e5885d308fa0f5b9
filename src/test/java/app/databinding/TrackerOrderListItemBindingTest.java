package app.databinding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import com.bralenor.tracker.phonetracker.OrderItem;
import com.vallerel.R;

import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackerOrderListItemBindingTest {

    @Test
    public void showsTheOrderItemSetOnIt() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(R.layout.view_tracker_order_list, null);
        TrackerOrderListItemBinding binding = new TrackerOrderListItemBindingImpl(root);
        TrackerOrderInfo info = new TrackerOrderInfo();
        info.setOrderDescription("1 Large Pepperoni");
        Date done = new Date(1_700_000_000_000L);
        info.setOrderTakeCompleteTime(done);
        StoreProfile store = new StoreProfile();
        store.setAddressDescription("12 Main St");

        binding.setOrderItem(new OrderItem(info, store));
        binding.executePendingBindings();

        assertEquals("1 Large Pepperoni", binding.orderDescription.getText().toString());
        assertEquals("12 Main St", binding.storeAddress.getText().toString());
        assertEquals(DateFormat.getDateInstance().format(done), binding.orderTime.getText().toString());

        info.setOrderTakeCompleteTime(null);
        binding.setOrderItem(new OrderItem(info, store));
        binding.executePendingBindings();
        assertEquals("", binding.orderTime.getText().toString());
    }
}

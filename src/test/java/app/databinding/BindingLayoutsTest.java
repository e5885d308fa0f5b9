/*
 * Checks with Robolectric that each layout binding hands out views whose ids and types match its
 * layout. bind inflates through DataBindingUtil and checks that the expected implementation class
 * was created and that the root is tagged with the same binding. It then runs the pending pass.
 * The other two tests use the view bindings' own inflate methods: one checks layouts that add
 * themselves to the parent they are given, the other checks rows that leave that to their list.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallerel.R;

import databinding.ActivityPhoneTrackerBinding;
import databinding.ActivityPhoneTrackerBindingImpl;
import databinding.CrossSellViewBinding;
import databinding.DucDialogBinding;
import databinding.FragmentDucDialogBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each binding takes its views from its layout: the ids and the view types it casts to. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    /**
     * A Material Components theme wrapper, so the inflated views resolve their theme attributes
     * from that theme.
     */
    private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light));

    /** Inflates through DataBindingUtil, as the app's fragments do: the app's mapper checks the tag and picks the class. */
    private <T extends ViewDataBinding> T bind(int layout, Class<T> type) {
        // A null parent with attachToRoot false leaves the root unattached; the cast to T waits
        // until the class check passes.
        ViewDataBinding bound = DataBindingUtil.inflate(inflater, layout, null, false);
        // Exact class equality, not instanceof, so any other subclass of the binding fails here.
        assertEquals(type, bound.getClass());
        // The root's tag must lead back to this same binding, which the Impl constructors set.
        assertSame(bound, DataBindingUtil.getBinding(bound.getRoot()));
        // Runs the pending pass synchronously, so a failure in executeBindings shows up inside
        // this test.
        bound.executePendingBindings();
        return type.cast(bound);
    }

    @Test
    public void bindingsFindTheirViews() {
        // Matching getId against the R.id constant shows each field was cast from the right slot
        // of its bindings array.
        AnalyticsLogsBinding logs = bind(R.layout.fragment_analytics_logs, AnalyticsLogsBindingImpl.class);
        assertEquals(R.id.analytics_logs_bt_clear, logs.clearButton.getId());
        assertEquals(R.id.analytics_logs_bt_send, logs.sendButton.getId());
        assertEquals(R.id.analytics_logs_rv, logs.logsRecyclerView.getId());


        TrackerDucBinding duc = bind(R.layout.fragment_tracker_duc, TrackerDucBindingImpl.class);
        assertEquals(R.id.ducCheckedInTextView, duc.ducCheckedInTextView.getId());
        assertEquals(R.id.ducHelpFindYouTextView, duc.ducHelpFindYouTextView.getId());
        assertEquals(R.id.ducPUWTextView, duc.ducPUWTextView.getId());

        SwapServiceMethodBinding swap = bind(R.layout.fragment_swap_service_method, SwapServiceMethodBindingImpl.class);
        // Here the root is itself a named view, so the field and getRoot must be the same object.
        assertSame(swap.getRoot(), swap.rootLayout);

        // A swapped index in the phone tracker's viewIdMap would fail one of these id asserts or
        // the cast in its constructor.
        ActivityPhoneTrackerBinding phone = bind(R.layout.activity_phone_tracker, ActivityPhoneTrackerBindingImpl.class);
        assertEquals(R.id.phoneEditText, phone.phoneEditText.getId());
        assertEquals(R.id.extEditText, phone.extEditText.getId());
        assertEquals(R.id.trackOrderButton, phone.trackOrderButton.getId());

        DucDialogBinding ducDialog = bind(R.layout.fragment_duc_dialog, FragmentDucDialogBindingImpl.class);
        assertEquals(R.id.ducDialogTitleTextView, ducDialog.ducDialogTitleTextView.getId());
        assertEquals(R.id.yesDucDialogButton, ducDialog.yesDucDialogButton.getId());
    }

    @Test
    public void viewBindingAddsItsLayoutToTheParent() {
        // One parent is shared by the three inflates, so each root's child index shows the order
        // in which they were added.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        UpsellViewBinding upsell = UpsellViewBinding.inflate(inflater, parent);
        // The upgrade button's parent is the parent's first child, which shows the upsell root was
        // added to parent.
        assertSame(parent.getChildAt(0), upsell.upgradeButton.getParent());
        assertEquals(R.id.upsell_tv_description, upsell.descriptionTextView.getId());
        OrderSummaryBinding summary = OrderSummaryBinding.inflate(inflater, parent);
        // The second inflate appended its root at index 1.
        assertSame(parent.getChildAt(1), summary.getRoot());
        assertEquals(R.id.order_summary_tv_total, summary.orderSummaryTvTotal.getId());
        CrossSellViewBinding crossSell = CrossSellViewBinding.inflate(inflater, parent);
        assertSame(parent.getChildAt(2), crossSell.getRoot());
        // No code here sets a layout manager, so the list gets one during inflation.
        assertNotNull(crossSell.recyclerView.getLayoutManager());
    }

    @Test
    public void listRowsAreLeftForTheListToAdd() {
        // A RecyclerView as the parent, as a row inflate receives it.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        CrossSellTrailBinding trail = CrossSellTrailBinding.inflate(inflater, list);
        CrossSellItemBinding item = CrossSellItemBinding.inflate(inflater, trail.recyclerView);
        // Both roots stay detached because a RecyclerView attaches its row views itself.
        assertNull(trail.getRoot().getParent());
        assertNull(item.getRoot().getParent());
        assertNotNull(trail.recyclerView.getLayoutManager());
        assertEquals(R.id.cross_sell_item_btn_add, item.button.getId());
    }
}

/*
 * Builds the order timing binding by mapping the views under the root into a 25-slot array and
 * passing 21 of them to the OrderTimingDialogSlBinding constructor. Each of 24 layout ids gets a
 * fixed slot in viewIdMap, and slot 0 holds the root LinearLayout. Three further views, a divider,
 * a frame container and the scroll view, are cast only to check their types. The layout binds no
 * variables, so dirtyFlags just tracks a pending rebind: the constructor and invalidateAll set it
 * to 1, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.widget.NestedScrollView;

import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public final class OrderTimingBindingImpl extends OrderTimingDialogSlBinding {

    /**
     * Maps the ids of views without binding expressions to their index in the bindings array.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Dirty flags of the pending bindings.
     */
    private long dirtyFlags;

    static {
        // Every id maps to a distinct index from 1 to 24; adding a view means adding an entry
        // here, raising the count of 25 in the public constructor and adding a cast in the private
        // one.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.orderTimingTitleTextView, 1);
        viewIdMap.put(R.id.orderTimingScrollView, 2);
        viewIdMap.put(R.id.orderTimingServiceMethodImageView, 3);
        viewIdMap.put(R.id.orderTimingServiceMethodTitleTextView, 4);
        viewIdMap.put(R.id.orderTimingServiceMethodAddressTextView, 5);
        viewIdMap.put(R.id.orderTimingErrorTitleTextView, 6);
        viewIdMap.put(R.id.orderTimingErrorDescriptionTextView, 7);
        viewIdMap.put(R.id.orderTimingDividerView, 8);
        viewIdMap.put(R.id.orderTimingServiceMethodImageViewStore, 9);
        viewIdMap.put(R.id.orderTimingServiceMethodTitleStoreTextView, 10);
        viewIdMap.put(R.id.orderTimingServiceMethodStoreTextView, 11);
        viewIdMap.put(R.id.orderTimingDividerView2, 12);
        viewIdMap.put(R.id.orderTimingAlarmImageView, 13);
        viewIdMap.put(R.id.orderTimingPlaceOrderTextView, 14);
        viewIdMap.put(R.id.orderTimingRadioGroup, 15);
        viewIdMap.put(R.id.orderTimingNowRadioButton, 16);
        viewIdMap.put(R.id.orderTimingLaterRadioButton, 17);
        viewIdMap.put(R.id.orderTimingNowTextView, 18);
        viewIdMap.put(R.id.order_timing_fl_future_time_text_container, 19);
        viewIdMap.put(R.id.orderTimingLaterTextView, 20);
        viewIdMap.put(R.id.order_timing_tv_future_order_disabled_msg, 21);
        viewIdMap.put(R.id.orderTimingOptionsDividerView, 22);
        viewIdMap.put(R.id.orderTimingOptionsLayout, 23);
        viewIdMap.put(R.id.tvClose, 24);
    }

    /**
     * @param root The view to which the data will be bound
     */
    public OrderTimingBindingImpl(View root) {
        // 25 is one slot for the root plus the 24 mapped ids; a smaller count would leave the
        // highest indices outside the array.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 25, null, viewIdMap));
    }

    /**
     * Arguments go in the order the superclass constructor declares them, not in slot order: slot
     * 13, the alarm image view, comes first and slot 24, the close text view, comes last. If a
     * view's type in the layout changes, its cast throws ClassCastException at construction.
     */
    private OrderTimingBindingImpl(View root, Object[] bindings) {
        super(root,
                (ImageView) bindings[13],
                (View) bindings[12],
                (TextView) bindings[7],
                (TextView) bindings[6],
                (RadioButton) bindings[17],
                (TextView) bindings[20],
                (RadioButton) bindings[16],
                (TextView) bindings[18],
                (View) bindings[22],
                (LinearLayout) bindings[23],
                (TextView) bindings[14],
                (RadioGroup) bindings[15],
                (TextView) bindings[5],
                (ImageView) bindings[3],
                (ImageView) bindings[9],
                (TextView) bindings[11],
                (TextView) bindings[10],
                (TextView) bindings[4],
                (TextView) bindings[1],
                (TextView) bindings[21],
                (TextView) bindings[24])
        ;
        // Starting from -1 marks every bit dirty until the synchronized write below narrows it to
        // the single bit this layout uses.
        this.dirtyFlags = -1L;
        // Views without a field are only type checked
        View orderTimingDividerView = (View) bindings[8];
        FrameLayout futureTimeTextContainer = (FrameLayout) bindings[19];
        NestedScrollView orderTimingScrollView = (NestedScrollView) bindings[2];
        // Clear the tag of the root LinearLayout
        ((LinearLayout) bindings[0]).setTag(null);
        // Tag the root view with this binding
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Writing under the lock pairs with the read in hasPendingBindings and the reset in
        // executeBindings, which lock on the same object.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // Schedules executeBindings instead of running it now; until it runs, hasPendingBindings
        // returns true.
        requestRebind();
    }

    /**
     * Clears the dirty flags; this layout has no binding expressions.
     */
    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    /**
     * Lets you know if the binding object has any pending updates.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Sets the same single flag as the constructor, so repeated calls before a rebind still leave
     * just one pending rebind.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id and stores nothing, as this class keeps no variable
        // fields.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, so no field change ever marks this binding dirty.
        return false;
    }
}

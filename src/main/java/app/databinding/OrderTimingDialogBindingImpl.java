/*
 * Concrete binding for the order-timing dialog. It maps twenty view slots, passes sixteen of them
 * to the base class and has no bound data. Its dirty word only records whether the forced first
 * pass is still pending, so executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.vallerel.R;

public final class OrderTimingDialogBindingImpl extends OrderTimingDialogBinding {
  /**
   * Slots 1 to 19 come from these ids; slot 0 is the root LinearLayout, found through its binding
   * tag.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.orderTimingTitleTextView, 1);
    sViewsWithIds.put(R.id.orderTimingScrollView, 2);
    sViewsWithIds.put(R.id.orderTimingServiceMethodImageView, 3);
    sViewsWithIds.put(R.id.orderTimingServiceMethodTitleTextView, 4);
    sViewsWithIds.put(R.id.orderTimingServiceMethodAddressTextView, 5);
    sViewsWithIds.put(R.id.orderTimingErrorTitleTextView, 6);
    sViewsWithIds.put(R.id.orderTimingErrorDescriptionTextView, 7);
    sViewsWithIds.put(R.id.orderTimingDividerView, 8);
    sViewsWithIds.put(R.id.orderTimingAlarmImageView, 9);
    sViewsWithIds.put(R.id.orderTimingPlaceOrderTextView, 10);
    sViewsWithIds.put(R.id.orderTimingRadioGroup, 11);
    sViewsWithIds.put(R.id.orderTimingNowRadioButton, 12);
    sViewsWithIds.put(R.id.orderTimingLaterRadioButton, 13);
    sViewsWithIds.put(R.id.orderTimingNowTextView, 14);
    sViewsWithIds.put(R.id.order_timing_fl_future_time_text_container, 15);
    sViewsWithIds.put(R.id.orderTimingLaterTextView, 16);
    sViewsWithIds.put(R.id.order_timing_tv_future_order_disabled_msg, 17);
    sViewsWithIds.put(R.id.orderTimingOptionsDividerView, 18);
    sViewsWithIds.put(R.id.orderTimingOptionsLayout, 19);
  }

  public OrderTimingDialogBindingImpl(@NonNull View root) {
    // Twenty slots: the root plus the nineteen mapped ids.
    this(root, ViewDataBinding.mapBindings(null, root, 20, null, sViewsWithIds));
  }
  private OrderTimingDialogBindingImpl(@NonNull View root, @NonNull Object[] bindings) {
    // Each cast checks the view's class, so if the layout changes the type of any of these views,
    // construction throws ClassCastException.
    super(root, (ImageView) bindings[9], (TextView) bindings[7], (TextView) bindings[6], (RadioButton) bindings[13], (TextView) bindings[16], (RadioButton) bindings[12], (TextView) bindings[14], (View) bindings[18], (LinearLayout) bindings[19], (TextView) bindings[10], (RadioGroup) bindings[11], (TextView) bindings[5], (ImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[1], (com.bralenor.views.custom.TextView) bindings[17]);
    View dividerView = (View) bindings[8];
    FrameLayout futureTimeTextContainer = (FrameLayout) bindings[15];
    NestedScrollView scrollView = (NestedScrollView) bindings[2];
    ((LinearLayout) bindings[0]).setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
        // 0x1 is the only flag used, and hasPendingBindings stays true until the first pass clears
        // it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected final void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate, so a pass only clears the flag under the lock.
      mDirtyFlags = 0;
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Sets the flag again, so hasPendingBindings reports work until the scheduled pass
            // runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change is ever reported.
        return false;
    }
}

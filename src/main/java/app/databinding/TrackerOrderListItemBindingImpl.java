/*
 * Fills a tracker order row from an OrderItem: the store address comes from its store profile, and
 * the order description and formatted take-complete date come from its tracker info. setOrderItem
 * stores the item, marks it dirty and schedules a rebind. executeBindings walks the item
 * null-safely, decides whether a date exists and writes the three text views together. A null link
 * in the chain leaves the matching text null, and a missing date gives an empty time text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import com.bralenor.tracker.phonetracker.OrderItem;
import com.vallerel.R;

import java.text.DateFormat;
import java.util.Date;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class TrackerOrderListItemBindingImpl extends TrackerOrderListItemBinding {
  /**
   * Slots 4 to 9 come from these ids; slots 0 to 3 (row root, address, description, time) come
   * from binding tags.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.storeSection, 4);
    sViewsWithIds.put(R.id.imageView1, 5);
    sViewsWithIds.put(R.id.addressSection, 6);
    sViewsWithIds.put(R.id.label, 7);
    sViewsWithIds.put(R.id.orderSection, 8);
    sViewsWithIds.put(R.id.orderLabel, 9);
  }

  public TrackerOrderListItemBindingImpl(@NonNull View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 10, null, sViewsWithIds));
  }
  private TrackerOrderListItemBindingImpl(@NonNull View root, @NonNull Object[] bindings) {
    // Slot 0 is the RelativeLayout root itself. The argument order must match the base
    // constructor: root layout, description, time, address.
    super(root, (RelativeLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[1]);
    LinearLayout addressSection = (LinearLayout) bindings[6];
    ImageView storeImage = (ImageView) bindings[5];
    TextView addressLabel = (TextView) bindings[7];
    TextView orderLabel = (TextView) bindings[9];
    LinearLayout orderSection = (LinearLayout) bindings[8];
    LinearLayout storeSection = (LinearLayout) bindings[4];
    this.rootLayout.setTag(null);
    this.orderDescription.setTag(null);
    this.orderTime.setTag(null);
    this.storeAddress.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
        // Bit 0x2 forces a first pass, so all three texts are written even before any item is set.
        mDirtyFlags = 0x2L;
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
  public final void setOrderItem(@Nullable OrderItem orderItem) {
    this.mOrderItem = orderItem;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyChange();
    requestRebind();
  }

  @Override
  protected final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Reading and clearing under one lock keeps a concurrent setOrderItem bit for the next pass.
      mDirtyFlags = 0;
    }
    OrderItem orderItem = mOrderItem;

    java.lang.String orderDate = null;
    java.lang.String storeAddressDescription = null;
    java.lang.String orderDescriptionText = null;
    StoreProfile orderItemStoreProfile = null;
    TrackerOrderInfo orderItemTrackerOrderInfo = null;
    Date orderTakeCompleteTime = null;
    java.lang.String orderTiming = null;
    boolean hasOrderTakeCompleteTime = false;

    // 0x3 means the item changed or a full rebind is due. With a null item, every value read below
    // stays null.
    if ((dirtyFlags & 0x3L) != 0) {
        if (orderItem != null) {
            // read orderItem.storeProfile
            orderItemStoreProfile = orderItem.getStoreProfile();
            // read orderItem.trackerOrderInfo
            orderItemTrackerOrderInfo = orderItem.getTrackerOrderInfo();
        }
        if (orderItemStoreProfile != null) {
            // read orderItem.storeProfile.addressDescription
            storeAddressDescription = orderItemStoreProfile.getAddressDescription();
        }
        if (orderItemTrackerOrderInfo != null) {
            // read orderItem.trackerOrderInfo.orderDescription
            orderDescriptionText = orderItemTrackerOrderInfo.getOrderDescription();
            // read orderItem.trackerOrderInfo.orderTakeCompleteTime
            orderTakeCompleteTime = orderItemTrackerOrderInfo.getOrderTakeCompleteTime();
        }
        // Bits 0x8 (date present) and 0x4 (no date) exist only in this local copy.
        hasOrderTakeCompleteTime = (orderTakeCompleteTime) != (null);
        if ((dirtyFlags & 0x3L) != 0) {
            if (hasOrderTakeCompleteTime) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
    }
    // This is reached only when 0x8 was set, which needs a non-null date, so format never receives
    // null. The default locale and date style are used, so the text depends on device settings.
    if ((dirtyFlags & 0x8L) != 0) {
        // read DateFormat.getDateInstance()
        orderDate = DateFormat.getDateInstance().format(orderTakeCompleteTime);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // Example: for an item with a take-complete time, 0x1 becomes 0x9 and the formatted date
        // is shown; without one, it becomes 0x5 and the time text is set to "".
        orderTiming = hasOrderTakeCompleteTime ? orderDate : "";
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // A null value leaves the view empty, for example when trackerOrderInfo or storeProfile is
        // null.
        TextViewBindingAdapter.setText(this.orderDescription, orderDescriptionText);
        TextViewBindingAdapter.setText(this.orderTime, orderTiming);
        TextViewBindingAdapter.setText(this.storeAddress, storeAddressDescription);
    }
  }
  // dirty bits: 0x1 orderItem, 0x2 full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 0x2 passes the 0x3 tests, so all three texts are recomputed from the current item.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the item can only be set through setOrderItem.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Builds the store info binding from a fourteen-slot array that ViewDataBinding.mapBindings fills
 * from the root's view tree using the ids in viewIdMap, with the root ConstraintLayout in slot 0.
 * Seven slots go to the superclass fields and the other seven are cast only to confirm their
 * types. With no bound variables, dirtyFlags just marks a pending rebind, set to 1 at construction
 * and by invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public final class StoreInfoFragmentBindingImpl extends StoreInfoFragmentBinding {

  private static final SparseIntArray viewIdMap;
  private long dirtyFlags;

  static {
    viewIdMap = new SparseIntArray();
    // The info layout takes slot 1, while the root layout has no entry because it fills slot 0.
    viewIdMap.put(R.id.storeInfoConstraintLayoutInfo, 1);
    viewIdMap.put(R.id.orderSettingsServiceMethodImageView3, 2);
    viewIdMap.put(R.id.storeInfoTitleTextView, 3);
    viewIdMap.put(R.id.storeInfoNumberTextView, 4);
    viewIdMap.put(R.id.storeInfoAddressTextView, 5);
    viewIdMap.put(R.id.storeTelephoneTitleTextView, 6);
    // This id differs from storeTelephoneTitleTextView only by its suffix; slot 6 becomes a field
    // and slot 7 is only type checked.
    viewIdMap.put(R.id.storeTelephoneTitleTextViewtext, 7);
    viewIdMap.put(R.id.orderSettingsSwapServiceMethodFragment, 8);
    viewIdMap.put(R.id.order_settings_tv_future_order_disabled_msg, 9);
    viewIdMap.put(R.id.guideline, 10);
    viewIdMap.put(R.id.storeInfoMapContainer, 11);
    viewIdMap.put(R.id.storeInfoMapClickContainer, 12);
    viewIdMap.put(R.id.storeInfoErrorTextView, 13);
  }

  public StoreInfoFragmentBindingImpl(View root) {
    // 14 covers slot 0 for the root plus the thirteen mapped indices 1 to 13.
    this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 14, null, viewIdMap));
  }

  private StoreInfoFragmentBindingImpl(View root, Object[] bindings) {
    // Slot 0 is passed as storeInfoConstraintLayout, so that field is the root layout itself;
    // slots 12 and 13, the map click container and error text, are the highest indices used.
    super(root,
        (TextView) bindings[5],
        (ConstraintLayout) bindings[0],
        (ConstraintLayout) bindings[1],
        (TextView) bindings[13],
        (FrameLayout) bindings[12],
        (TextView) bindings[4],
        (TextView) bindings[6])
    ;
    this.dirtyFlags = -1L;
    // Views without a field are only type checked
    Guideline guideline = (Guideline) bindings[10];
    ImageView serviceMethodImageView = (ImageView) bindings[2];
    // The view at the swap service method id is cast to the custom TextView; any other view type
    // there makes construction throw ClassCastException.
    TextView swapServiceMethodView = (TextView) bindings[8];
    TextView futureOrderDisabledTextView = (TextView) bindings[9];
    TextView storeInfoTitleTextView = (TextView) bindings[3];
    TextView storeTelephoneTextView = (TextView) bindings[7];
    FrameLayout storeInfoMapContainer = (FrameLayout) bindings[11];
    // Uses the field set by the superclass constructor, which is the same object as slot 0, the
    // root.
    storeInfoConstraintLayout.setTag(null);
    // Tagging the root with this binding lets the data binding runtime find it later from the
    // view.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized (this) {
      this.dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0;
    }
  }

  @Override
  protected final void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
  }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

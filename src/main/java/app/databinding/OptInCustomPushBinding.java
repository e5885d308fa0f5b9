/*
 * Binds the custom push opt-in layout, whose root is a CoordinatorLayout, to
 * FragmentTrackerOptInPushSmsBinding. The public constructor maps 14 ids into a 15-slot array, and
 * the private one passes eight of them, including two view groups, to the superclass in its
 * parameter order, then tags the root and schedules a rebind. No variables exist, so a rebind only
 * resets mDirtyFlags and hasPendingBindings turns false afterwards.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.bralenor.views.custom.EditText;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public final class OptInCustomPushBinding extends FragmentTrackerOptInPushSmsBinding {
    // view id -> index in the bindings array
    private static final SparseIntArray idToIndex = new SparseIntArray();

    static {
        // Indices 1 through 14 leave slot 0 for the root; the top index, 14, sets the array size
        // of 15.
        idToIndex.put(R.id.fragment_opt_in_custom_push_cl, 1);
        idToIndex.put(R.id.barrier, 2);
        idToIndex.put(R.id.gps_opt_enable_push, 3);
        idToIndex.put(R.id.gps_opt_disable_push, 4);
        idToIndex.put(R.id.fragment_opt_enable_title_bg, 5);
        idToIndex.put(R.id.fragment_opt_enable_title, 6);
        idToIndex.put(R.id.fragment_opt_iv_check, 7);
        idToIndex.put(R.id.fragment_opt_in_custom_push_title, 8);
        idToIndex.put(R.id.fragment_opt_in_custom_push_ic, 9);
        idToIndex.put(R.id.fragment_opt_et_phone, 10);
        idToIndex.put(R.id.fragment_opt_in_custom_push_tv_once, 11);
        idToIndex.put(R.id.fragment_opt_in_custom_push_tv_leaving, 12);
        idToIndex.put(R.id.fragment_opt_in_custom_push_bt, 13);
        idToIndex.put(R.id.fragment_opt_tv_terms, 14);
    }
    private long mDirtyFlags;
    public OptInCustomPushBinding(@NonNull View rootView) {
        // mapBindings fills each slot with the view whose id maps to it, for example
        // fragment_opt_et_phone in slot 10.
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 15, null, idToIndex));
    }
    private OptInCustomPushBinding(@NonNull View rootView, @NonNull Object[] bindings) {
        // Casts follow the superclass order: title from slot 6, the phone EditText from 10, the
        // button text from 13, and the two Groups last as slot 4 (gps_opt_disable_push) then slot
        // 3 (gps_opt_enable_push). A mismatched view class throws ClassCastException here.
        super(rootView, (TextView) bindings[6], (EditText) bindings[10], (TextView) bindings[13], (TextView) bindings[8], (TextView) bindings[11], (TextView) bindings[14], (Group) bindings[4], (Group) bindings[3]
        );
        this.mDirtyFlags = -1L;
        ((CoordinatorLayout) bindings[0]).setTag(null);
        final View root = rootView;
        // Registering this under the dataBinding id makes DataBindingUtil.getBinding(root) return
        // it.
        root.setTag(
                androidx.databinding.library.R.id.dataBinding,
                this);
        // The flag is set under the lock so that hasPendingBindings, which reads it under the same
        // lock, sees the pending rebind.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // With no variables to apply, the pass only clears the flag.
        synchronized (this) {
            mDirtyFlags = 0x0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        // Marks everything dirty and schedules a pass, which here does nothing beyond resetting
        // the flag.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any variable id returns true, but the value is dropped.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change can request a rebind.
        return false;
    }
}

/*
 * Concrete binding for the order settings view that only looks up its views. It declares no
 * variables, so executeBindings binds nothing and just clears the one dirty bit that the
 * constructor and invalidateAll set. Any text or image these views show must be set by the caller
 * through the view fields passed to the superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.custom.TextView;
import com.vallerel.R;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderSettingsViewBindingImpl extends OrderSettingsViewBinding {

    private long mDirtyFlags = -1L;

    private static final SparseIntArray viewIndexById;
    static {
        // Slots 1 to 11 are located by id; slot 0 is the root ConstraintLayout, located by its
        // tag.
        viewIndexById = new SparseIntArray();
        viewIndexById.put(R.id.orderSettingsServiceMethodImageView, 1);
        viewIndexById.put(R.id.orderSettingsViewServiceMethodTextView, 2);
        viewIndexById.put(R.id.orderSettingsViewAddressTextView, 3);
        viewIndexById.put(R.id.orderSettingsViewTelephoneTextView, 4);
        viewIndexById.put(R.id.orderSettingsViewTelephoneNumberTextView, 5);
        viewIndexById.put(R.id.edit_address_tv, 6);
        viewIndexById.put(R.id.orderSettingsViewDividerView, 7);
        viewIndexById.put(R.id.orderSettingsServiceMethodImageView2, 8);
        viewIndexById.put(R.id.orderSettingsTitleTimingTextView, 9);
        viewIndexById.put(R.id.orderSettingsViewOrderTimingTextView, 10);
        viewIndexById.put(R.id.edit_timing_tv, 11);
    }

    public OrderSettingsViewBindingImpl(@NonNull final View root) {
        // Twelve slots: the root plus the eleven ids above.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 12, null, viewIndexById));
    }
    private OrderSettingsViewBindingImpl(View root, final Object[] bindings) {
        super(root, (TextView) bindings[6]
            , (TextView) bindings[11]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[10]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Keeps hasPendingBindings true until the first pass runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate; clearing the flags is all a pass does.
            mDirtyFlags = 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Accepts any id without storing it.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so nothing schedules a rebind on its own.
        return false;
    }
}

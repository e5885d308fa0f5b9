/*
 * Concrete binding for the app picker layout, with no variables. It tracks one dirty bit only, so
 * the library can tell whether its empty binding pass has run.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.library.R;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DialogAppPickerBindingImpl extends DialogAppPickerBinding {

    private long mDirtyFlags = -1L;

    public DialogAppPickerBindingImpl(@NonNull final View root) {
        // One slot, filled by the root itself, which is passed up as the RecyclerView list.
        this(root, mapBindings(null, root, 1, null, null));
    }
    private DialogAppPickerBindingImpl(View root, final Object[] bindings) {
        super(root, (RecyclerView) bindings[0]
            );
        this.list.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // hasPendingBindings stays true until the first executeBindings pass. That pass only
            // clears this bit, since the layout has nothing to bind.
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
    public final void invalidateAll() {
        synchronized(this) {
            // Restores the single bit, so hasPendingBindings reports true until the next empty
            // pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing anything.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized(this) {
            // Nothing is bound; this only clears the pending bit.
            mDirtyFlags = 0;
        }
    }
}

package databinding;

import android.view.View;

/**
 * Layout without binding expressions. The flags are set to 1 in the constructor and cleared by the
 * first pass.
 */
public final class FragmentDucDialogBindingImpl extends FragmentDucDialogBinding {

    private long dirtyFlags;

    public FragmentDucDialogBindingImpl(View root) {
        // The 1 covers only the root at index 0.
        this(root, mapBindings(null, root, 1, null, null));
    }

    private FragmentDucDialogBindingImpl(View root, Object[] bindings) {
        super(root);
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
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

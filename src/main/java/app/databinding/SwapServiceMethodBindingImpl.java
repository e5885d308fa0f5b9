/*
 * Builds the swap service method binding from a one-slot array that holds just the root
 * LinearLayout, so no id map is needed. It clears the root's tag, tags the root with this binding
 * and marks one pending rebind, which executeBindings clears because nothing is bound.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

public final class SwapServiceMethodBindingImpl extends SwapServiceMethodBinding {

        private long dirtyFlags;

        public SwapServiceMethodBindingImpl(View root) {
            // A count of 1 and a null id map leave only slot 0, which holds the root.
            this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 1, null, null));
        }

        private SwapServiceMethodBindingImpl(View root, Object[] bindings) {
            super(root, (LinearLayout) bindings[0])
            ;
            // -1 marks every bit dirty until the synchronized write below narrows it to the single
            // flag.
            this.dirtyFlags = -1L;
            // super.rootLayout is the same object as bindings[0] just passed up, so this clears
            // the tag on the root LinearLayout.
            super.rootLayout.setTag(null);
            root.setTag(androidx.databinding.library.R.id.dataBinding, this);
            synchronized (this) {
                this.dirtyFlags = 1L;
            }
            requestRebind();
        }

        @Override
        public final boolean hasPendingBindings() {
            synchronized (this) {
                return dirtyFlags != 0;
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

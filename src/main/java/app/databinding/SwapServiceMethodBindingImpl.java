package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

public final class SwapServiceMethodBindingImpl extends SwapServiceMethodBinding {

        private long dirtyFlags;

        public SwapServiceMethodBindingImpl(View root) {
            // null is passed for the map because no child view is mapped. The 1 covers only the
            // root at index 0.
            this(root, androidx.databinding.j_2.v0(root, 1, null));
        }

        private SwapServiceMethodBindingImpl(View root, Object[] bindings) {
            super(root, (LinearLayout) bindings[0])
            ;
            this.dirtyFlags = -1L;
            ((LinearLayout) super.rootLayout).setTag(null);
            root.setTag(androidx.databinding.library.R.id.dataBinding, this);
            synchronized (this) {
                // Bit 1 is the only flag. m0 clears it without writing anything.
                this.dirtyFlags = 1L;
            }
            w0();
        }

        @Override
        public final boolean s0() {
            synchronized (this) {
                return dirtyFlags != 0;
            }
        }

        @Override
        protected final void m0() {
            synchronized (this) {
                this.dirtyFlags = 0L;
            }
        }
}

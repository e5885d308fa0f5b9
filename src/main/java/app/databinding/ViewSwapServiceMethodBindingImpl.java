/*
 * Looks up the swap service method layout's views by id and hands three of them to the superclass.
 * It has no variables, so each binding pass only clears the dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.custom.TextView;
import com.vallerel.R;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ViewSwapServiceMethodBindingImpl extends ViewSwapServiceMethodBinding {

    private long mDirtyFlags = -1L;

    private static final SparseIntArray viewIndexById;
    static {
        // Slots 1 to 4 come from ids; slot 0 is the root ConstraintLayout, located by its tag,
        // which is why mapBindings is sized for five.
        viewIndexById = new SparseIntArray();
        viewIndexById.put(R.id.textServiceMethodTextView, 1);
        viewIndexById.put(R.id.swapServiceMethodContainer, 2);
        viewIndexById.put(R.id.swapServiceMethodImageView, 3);
        viewIndexById.put(R.id.swapServiceMethodTextView, 4);
    }

    public ViewSwapServiceMethodBindingImpl(@NonNull final View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 5, null, viewIndexById));
    }
    private ViewSwapServiceMethodBindingImpl(View root, final Object[] bindings) {
        super(root, (LinearLayout) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // One bit makes hasPendingBindings true until the first, empty pass.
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
            // There is nothing to bind; the pass just marks the binding clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Sets the bit again so the library schedules another empty pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports any variable id as handled without storing it.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

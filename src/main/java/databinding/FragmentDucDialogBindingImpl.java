/*
 * Binds the check-in dialog layout, which has no binding expressions, to its title, message and
 * two buttons. The public constructor gathers the root and the four views named in sViewsWithIds
 * into a five-slot array. The private constructor hands slots 1 to 4, in order, to the superclass
 * fields. A single flag is set to 1 at construction and by invalidateAll, and cleared by
 * executeBindings; it is all that hasPendingBindings reports.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallerel.R;

/**
 * Layout without binding expressions. The flags are set to 1 in the constructor and cleared by the
 * first pass.
 */
public final class FragmentDucDialogBindingImpl extends DucDialogBinding {

    // Slots 1 to 4: title, message, no and yes buttons.
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each index is the slot the private constructor casts. Changing one here without the cast
        // there puts a view in the wrong field or fails the cast.
        sViewsWithIds.put(R.id.ducDialogTitleTextView, 1);
        sViewsWithIds.put(R.id.ducDialogMessageTextView, 2);
        sViewsWithIds.put(R.id.noDucDialogButton, 3);
        sViewsWithIds.put(R.id.yesDucDialogButton, 4);
    }

    private long dirtyFlags;

    public FragmentDucDialogBindingImpl(View root) {
        // The root at index 0 and the four views of sViewsWithIds.
        this(root, mapBindings(null, root, 5, null, sViewsWithIds));
    }

    private FragmentDucDialogBindingImpl(View root, Object[] bindings) {
        super(root, (TextView) bindings[1], (TextView) bindings[2], (Button) bindings[3],
            (Button) bindings[4]);
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        // The tag lets DataBindingUtil.getBinding find this binding from the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // Schedules the first pass, which clears the flag set just above.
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

    /**
     * Returns true for any id and keeps nothing.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

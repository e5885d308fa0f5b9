/*
 * Binds the phone tracker layout, which has no binding expressions, to its five views and tracks
 * pending work with a single flag. The public constructor collects the root's children into a
 * six-slot array through viewIdMap. The private constructor then passes slots 1 to 5 to the
 * superclass fields and tags the root with this binding. Binding passes only clear the flag. So
 * hasPendingBindings reports true from construction, or from invalidateAll, until the next
 * executeBindings runs.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallerel.R;

/**
 * Layout without binding expressions. The flags are set to 1 in the constructor and cleared by the
 * first pass.
 */
public final class ActivityPhoneTrackerBindingImpl extends ActivityPhoneTrackerBinding {

    /**
     * Maps the ids of views without binding expressions to their index in the bindings array.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Nonzero means a pass is pending; every read and write of it holds the instance lock.
     */
    private long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        // The private constructor casts by these indexes: slot 1 to the phone EditText, 2 to the
        // extension EditText, 3 to Button, 4 to TextView, 5 to RecyclerView. Changing an index
        // here means changing the cast there.
        viewIdMap.put(R.id.phoneEditText, 1);
        viewIdMap.put(R.id.extEditText, 2);
        viewIdMap.put(R.id.trackOrderButton, 3);
        viewIdMap.put(R.id.termsOfUseTextView, 4);
        viewIdMap.put(R.id.recyclerView, 5);
    }

    public ActivityPhoneTrackerBindingImpl(View root) {
        // 6 is one more than the highest mapped index (5).
        this(root, mapBindings(null, root, 6, null, viewIdMap));
    }

    private ActivityPhoneTrackerBindingImpl(View root, Object[] bindings) {
        super(root,
                (EditText) bindings[2],
                (EditText) bindings[1],
                (RecyclerView) bindings[5],
                (TextView) bindings[4],
                (Button) bindings[3]);
        // This -1 is overwritten by 1 under the lock below, the value that marks the first pass as
        // pending.
        this.dirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        // With this tag, DataBindingUtil.getBinding returns this binding from the root view, as
        // the layout test checks.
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

    /**
     * Accepts every id and value and stores nothing, since no code here reads a variable.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Nothing is observed, so a field change never requests a rebind.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

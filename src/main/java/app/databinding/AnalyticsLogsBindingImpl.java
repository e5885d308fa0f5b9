package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallerel.R;

/**
 * Layout without binding expressions. The flags go from -1 to 1 in the constructor and drop to 0
 * after the first pass.
 */
public final class AnalyticsLogsBindingImpl extends AnalyticsLogsBinding {

    /**
     * Maps the ids of views without binding expressions to their index in the bindings array.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Dirty flags of the pending bindings.
     */
    private long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.analytics_logs_tv_title, 1);
        viewIdMap.put(R.id.analytics_logs_bt_send, 2);
        viewIdMap.put(R.id.analytics_logs_bt_clear, 3);
        viewIdMap.put(R.id.analytics_logs_rv, 4);
    }

    /**
     * @param root The view to which the data will be bound
     */
    public AnalyticsLogsBindingImpl(View root) {
        // 5 is one more than the highest mapped index (4).
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 5, null, viewIdMap));
    }

    private AnalyticsLogsBindingImpl(View root, Object[] bindings) {
        // The superclass order is clear, send, list, so index 3 comes before index 2. Both are
        // Buttons, so a swap would still compile.
        super(root,
                (Button) bindings[3],
                (Button) bindings[2],
                (RecyclerView) bindings[4])
        ;
        this.dirtyFlags = -1L;
        // The title has no field and is only type checked
        TextView titleTextView = (TextView) bindings[1];
        // Clear the tag of the root LinearLayout
        ((LinearLayout) bindings[0]).setTag(null);
        // Tag the root view with this binding
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Clears the dirty flags; this layout has no binding expressions.
     */
    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    /**
     * Lets you know if the binding object has any pending updates.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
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

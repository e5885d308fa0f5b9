package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallerel.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Layout without binding expressions. The flags are set to 1 in the constructor and cleared by the
 * first pass.
 */
public final class TrackerDucBindingImpl extends TrackerDucBinding {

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
        viewIdMap.put(R.id.ducTitleTextView, 1);
        viewIdMap.put(R.id.ducInformationTextView, 2);
        viewIdMap.put(R.id.ducCheckedInTextView, 3);
        viewIdMap.put(R.id.ducInformationImageView, 4);
        viewIdMap.put(R.id.ducHereButton, 5);
        viewIdMap.put(R.id.ducHazardLightsTextView, 6);
        viewIdMap.put(R.id.ducHelpFindYouTextView, 7);
        viewIdMap.put(R.id.ducDirectionsTextView, 8);
        viewIdMap.put(R.id.ducParkingInstructionsTitleTextView, 9);
        viewIdMap.put(R.id.ducParkingInstructionsTextView, 10);
        viewIdMap.put(R.id.ducPreferTextView, 11);
        viewIdMap.put(R.id.ducPUWTextView, 12);
        viewIdMap.put(R.id.ducProgressBar, 13);
    }

    /**
     * @param root The view to which the data will be bound
     */
    public TrackerDucBindingImpl(View root) {
        // 14 is one more than the highest mapped index (13).
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 14, null, viewIdMap));
    }

    private TrackerDucBindingImpl(View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not index order. Nine of them are
        // TextViews, so a misordered pair still compiles.
        super(root,
                (TextView) bindings[3],
                (TextView) bindings[8],
                (TextView) bindings[6],
                (TextView) bindings[7],
                (Button) bindings[5],
                (ImageView) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[12],
                (TextView) bindings[10],
                (TextView) bindings[9],
                (TextView) bindings[11],
                (ProgressBar) bindings[13])
        ;
        this.dirtyFlags = -1L;
        // The title has no field and is only type checked
        TextView titleTextView = (TextView) bindings[1];
        // Clear the tag of the root MaterialCardView
        ((MaterialCardView) bindings[0]).setTag(null);
        // Tag the root view with this binding
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // Bit 1 is the only flag. s0 reports it until m0 clears it.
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

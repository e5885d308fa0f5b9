/*
 * Binds the band jumper layout's views to the fields of BandJumperBinding by looking each one up
 * through a fixed id-to-index table. The constructor maps the root's view tree into a seven-slot
 * array, hands six slots to the superclass and tags the root with this binding. The layout binds
 * no variables, so dirtyFlags only records whether a rebind is pending: construction and
 * invalidateAll set it to 1 and request a rebind, and executeBindings resets it to 0, which is all
 * hasPendingBindings reports.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public final class BandJumperBindingImpl extends BandJumperBinding {

    /**
     * Indices start at 1 because slot 0 holds the root ConstraintLayout; indices 1 to 6 must match
     * the casts in the private constructor.
     */
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.band_jumper_pb_loading, 1);
        viewIdMap.put(R.id.band_jumper_tv_title, 2);
        viewIdMap.put(R.id.band_jumper_ib_question_mark, 3);
        viewIdMap.put(R.id.band_jumper_tv_subtitle, 4);
        viewIdMap.put(R.id.band_jumper_btn_activate, 5);
        viewIdMap.put(R.id.band_jumper_ic_progress, 6);
    }

    public BandJumperBindingImpl(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 7, null, viewIdMap));
    }

    /**
     * Arguments follow the superclass constructor's order, not slot order: slot 5, the activate
     * button id, goes first as a Button, and slot 2, the title id, goes last.
     */
    private BandJumperBindingImpl(View root, Object[] bindings) {
        super(root,
                (Button) bindings[5],
                (ImageButton) bindings[3],
                (ImageView) bindings[6],
                (ProgressBar) bindings[1],
                (TextView) bindings[4],
                (TextView) bindings[2])
        ;
        this.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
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

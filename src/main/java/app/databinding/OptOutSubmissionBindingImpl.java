/*
 * Wires the opt-out button of the submission layout to the view model's optOutUser call. The
 * button gets its listener on the first pass and after invalidateAll. setViewModel only stores the
 * model and marks bit 0x1, which the next pass clears without touching any view. onClick looks up
 * the model when the button is pressed.
 */
package app.databinding;

import callback.OptOutClickHandler;
import callback.OptOutClickListener;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.ccpa.viewmodel.OptOutSubmissionViewModel;
import com.vallerel.R;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OptOutSubmissionBindingImpl extends OptOutSubmissionBinding implements OptOutClickHandler {

    // Slots 2 to 7 are found by id; slot 0 is the root scroll view and slot 1 is the opt-out
    // button, found by tag.
    private static final SparseIntArray viewIndexById;
    static {
        viewIndexById = new SparseIntArray();
        viewIndexById.put(R.id.opt_out_submission_tv_first_paragraph, 2);
        viewIndexById.put(R.id.opt_out_submission_tv_above_bullets, 3);
        viewIndexById.put(R.id.opt_out_submission_rv_bullet_points, 4);
        viewIndexById.put(R.id.opt_out_submission_tv_fine_print, 5);
        viewIndexById.put(R.id.opt_out_submission_ll_btn_holder, 6);
        viewIndexById.put(R.id.opt_out_submission_btn_cancel, 7);
    }

    private long mDirtyFlags = -1L;
    private final OptOutClickListener mCallback0;

    public OptOutSubmissionBindingImpl(final View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 8, null, viewIndexById));
    }
    private OptOutSubmissionBindingImpl(View root, final Object[] bindings) {
        // The cancel button comes from slot 7 and gets no listener in this class.
        super(root, (Button) bindings[7]
            , (Button) bindings[1]
            , (RecyclerView) bindings[4]
            );
        ((NestedScrollView) bindings[0]).setTag(null);
        this.optOutOptOutButton.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        mCallback0 = new OptOutClickListener(this);
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
    public final void setViewModel(@Nullable OptOutSubmissionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setViewModel the flags are 0x1, so this test fails and the pass only
        // clears the flags. The constructor's 0x2 makes the pass attach mCallback0.
        if ((dirtyFlags & 0x2L) != 0) {
            this.optOutOptOutButton.setOnClickListener(mCallback0);
        }
    }

    @Override
    public final void onClick() {
        OptOutSubmissionViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = (viewModel) != (null);
        // A press before any view model is set is ignored.
        if (viewModelNotNull) {
            viewModel.optOutUser();
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Resetting to 0x2 re-attaches the same listener on the next pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Binds the opt-out verification screen to its view model in both directions. The view model's
 * email and code are written into two edit fields, edits flow back through two inverse listeners,
 * and the verify button calls verifyUserCode. setViewModel raises bit 0 and requests a rebind.
 * executeBindings snapshots and clears the mask, attaches listeners only on a full rebind and
 * pushes text whenever either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import callback.OptOutClickHandler;
import callback.OptOutClickListener;

import com.bralenor.ccpa.viewmodel.OptOut2FAViewModel;
import com.bralenor.views.custom.EditText;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public final class OptOut2faBinding extends app.databinding.FragmentOptOut2faBinding implements OptOutClickHandler {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Pushes edited text of the code field back to the view model
    private androidx.databinding.InverseBindingListener codeFieldTextListener = new OptOut2faTextListener(this, 0);
    // Pushes edited text of the email field back to the view model
    private androidx.databinding.InverseBindingListener emailFieldTextListener = new OptOut2faTextListener(this, 1);
    // Bit 0: viewModel changed, bit 1: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Assigned in the constructor before the first rebind is requested, so executeBindings never
     * attaches a null click listener.
     */
    private final OptOutClickListener clickListener;

    static {
        sViewsWithIds.put(R.id.opt_out_2fa_tv_above_email, 4);
        sViewsWithIds.put(R.id.opt_out_2fa_tv_below_email, 5);
    }

    public OptOut2faBinding(View root) {
        // Six slots; 4 and 5 come from the id table, and the rest are the views whose tags the
        // constructor clears.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 6, null, sViewsWithIds));
    }
    private OptOut2faBinding(View root, Object[] bindings) {
        super(root, (Button) bindings[3]
            , (EditText) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.verifyButton.setTag(null);
        this.codeField.setTag(null);
        this.emailField.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        clickListener = new OptOutClickListener(this);
        synchronized(this) {
                // The full-rebind bit makes the first pass attach both text listeners and the
                // click listener and fill both fields.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void onClick() {
        // The view model is read at click time, so a click before setViewModel does nothing.
        OptOut2FAViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.verifyUserCode();
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void setViewModel(OptOut2FAViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only bit 0 is set, so a new view model refreshes the field text without reattaching
            // listeners. The click handler already reads mViewModel when it fires.
            mDirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelVerificationCode = null;
        OptOut2FAViewModel viewModel = mViewModel;
        java.lang.String viewModelEmail = null;

        // With no view model both strings stay null, and both fields are then set to null text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    viewModelEmail = viewModel.getEmail();
                    viewModelVerificationCode = viewModel.getVerificationCode();
                }
        }
        // Listeners are attached only on bit 1, which the constructor and invalidateAll set, so
        // they are installed once per full rebind rather than on each view-model change.
        if ((dirtyFlags & 0x2L) != 0) {
            this.verifyButton.setOnClickListener(clickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codeField, null, null, null, codeFieldTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailField, null, null, null, emailFieldTextListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // setText leaves a field alone when its text already matches. A value that came from
            // the field through the inverse listener is therefore not written back over the user's
            // edit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeField, viewModelVerificationCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailField, viewModelEmail);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Forcing bit 1 reattaches the listeners and rewrites both fields on the next pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so the view model arrives only through setViewModel.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

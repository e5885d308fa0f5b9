/*
 * Connects an opt-out authentication screen to its view model. Two email fields take their text
 * from the view model and hand edits back through inverse listeners, and the submit button calls
 * the view model's authenticate method. setViewModel marks bit 0x1; the constructor and
 * invalidateAll mark 0x2. executeBindings reloads both texts on either bit but attaches the click
 * listener and text watchers only on 0x2. onClick reads the view model at click time, so replacing
 * the model needs no new listener.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.OptOutClickHandler;
import callback.OptOutClickListener;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bralenor.ccpa.viewmodel.OptOutAuthenticationViewModel;
import com.bralenor.views.ReCaptchaView;
import com.bralenor.views.custom.EditText;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OptOutAuthenticationBinding extends OptOutAuthenticationBase implements OptOutClickHandler {

    // Ids for views found only by id, in slots 4 to 7; slots 0 to 3 hold the tagged scroll view,
    // the two email fields and the submit button.
    private static final SparseIntArray viewIndexById;
    static {
        viewIndexById = new SparseIntArray();
        viewIndexById.put(R.id.opt_out_authentication_tv_above_email, 4);
        viewIndexById.put(R.id.opt_out_authentication_recaptcha, 5);
        viewIndexById.put(R.id.opt_out_authentication_tv_para1, 6);
        viewIndexById.put(R.id.opt_out_authentication_tv_para2, 7);
    }

    // write the edited texts back to the view model
    private androidx.databinding.InverseBindingListener emailandroidTextAttrChanged = new InverseTextListener(this, 0);
    // Built with index 1 and attached to emailConfirmField; the listener above uses index 0 and
    // goes to emailField.
    private androidx.databinding.InverseBindingListener emailConfirmandroidTextAttrChanged = new InverseTextListener(this, 1);
    private long mDirtyFlags = -1L;
    // Created once with this binding as its handler and reused each time listeners are attached.
    private final OptOutClickListener mCallback1;

    public OptOutAuthenticationBinding(final View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 8, null, viewIndexById));
    }
    private OptOutAuthenticationBinding(View root, final Object[] bindings) {
        super(root, (Button) bindings[3]
            , (EditText) bindings[1]
            , (EditText) bindings[2]
            , (ReCaptchaView) bindings[5]
            , (TextView) bindings[7]
            );
        ((NestedScrollView) bindings[0]).setTag(null);
        this.submitButton.setTag(null);
        this.emailField.setTag(null);
        this.emailConfirmField.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        mCallback1 = new OptOutClickListener(this);
        synchronized(this) {
            // 0x2 makes the first pass attach the listener and watchers as well as load the texts.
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
    public final void setViewModel(@Nullable OptOutAuthenticationViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Only 0x1: the next pass refreshes the two texts and leaves listeners and watchers as
            // they are.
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
        String viewModelEmail = null;
        String viewModelEmailConfirmation = null;
        OptOutAuthenticationViewModel viewModel = this.mViewModel;

        // With a null view model both strings stay null, and the fields are given null text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmail = viewModel.getEmail();
                    // read viewModel.emailConfirmation
                    viewModelEmailConfirmation = viewModel.getEmailConfirmation();
                }
        }
        // Example: flags 0x1 after setViewModel skip this block, while 0x2 from the constructor or
        // invalidateAll runs it.
        if ((dirtyFlags & 0x2L) != 0) {
            this.submitButton.setOnClickListener(mCallback1);
            TextViewBindingAdapter.setTextWatcher(this.emailField, null, null, null, emailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.emailConfirmField, null, null, null, emailConfirmandroidTextAttrChanged);
        }
        // The strings are read once per pass, and onFieldChange returns false. Later changes
        // inside the view model reach the fields only after setViewModel or invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.emailField, viewModelEmail);
            TextViewBindingAdapter.setText(this.emailConfirmField, viewModelEmailConfirmation);
        }
    }

    @Override
    public final void onClick() {
        // Uses the field as it is now, not a value captured at bind time; a click with no view
        // model does nothing.
        OptOutAuthenticationViewModel viewModel = this.mViewModel;
        boolean viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
            viewModel.onClickAuthenticateUser();
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Drops any pending 0x1, but the 0x2 pass still reloads both texts because the 0x3
            // mask includes it.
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

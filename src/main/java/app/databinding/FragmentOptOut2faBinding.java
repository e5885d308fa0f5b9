package app.databinding;

import android.view.View;
import android.widget.Button;

import com.bralenor.ccpa.viewmodel.OptOut2FAViewModel;
import com.bralenor.views.custom.EditText;
import com.bralenor.views.custom.TextView;

/**
 * Base binding of the opt-out verification layout: the code field, the email it was sent to, the
 * texts above and below it and the verify button, bound to an OptOut2FAViewModel.
 * {@link OptOut2faBinding}
 */
public abstract class FragmentOptOut2faBinding extends androidx.databinding.ViewDataBinding {

    public final Button verifyButton;
    public final EditText codeField;
    public final TextView titleView;
    public final TextView instructionsView;
    public final TextView emailField;

    // May be null: the text listeners then keep edits in the fields only.
    protected OptOut2FAViewModel mViewModel;

    protected FragmentOptOut2faBinding(View root, Button verifyButton, EditText codeField,
            TextView titleView, TextView instructionsView, TextView emailField) {
        super((Object) null, root, 0);
        this.verifyButton = verifyButton;
        this.codeField = codeField;
        this.titleView = titleView;
        this.instructionsView = instructionsView;
        this.emailField = emailField;
    }

    public abstract void setViewModel(OptOut2FAViewModel viewModel);

    public OptOut2FAViewModel getViewModel() {
        return mViewModel;
    }
}

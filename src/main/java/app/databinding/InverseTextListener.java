/*
 * Carries edits in the two email fields of the opt-out authentication screen back into the owning
 * binding's current view model. One instance exists per field, and the index chooses which field
 * it serves.
 */
package app.databinding;

import android.widget.TextView;

import com.bralenor.ccpa.viewmodel.OptOutAuthenticationViewModel;

// Pushes text edited in the email fields back to the view model
final class InverseTextListener implements androidx.databinding.InverseBindingListener {
    /**
     * 0 selects the email field. Any other value selects the confirmation field, since the switch
     * has only a default branch besides 0.
     */
    public final int index;
    final OptOutAuthenticationBinding owner;

    public InverseTextListener(OptOutAuthenticationBinding owner, int index) {
        this.index = index;
        this.owner = owner;
    }
    @Override
    public final void onChange() {
        // The view model is read on each change, not at construction, so edits go to whichever
        // view model is set now. With none set, the edited text is dropped.
        OptOutAuthenticationBase owner = this.owner;
        switch(index) {
            case 0: {
                String email = ((TextView) owner.emailField).getText().toString();
                OptOutAuthenticationViewModel viewModel = owner.mViewModel;
                if (viewModel != null) {
                    viewModel.setEmail(email);
                }
                return;
            }
            default: {
                String emailConfirmation = ((TextView) owner.emailConfirmField).getText().toString();
                OptOutAuthenticationViewModel viewModel = owner.mViewModel;
                if (viewModel != null) {
                    viewModel.setEmailConfirmation(emailConfirmation);
                }
                return;
            }
        }
    }
}

package app.databinding;

import android.widget.TextView;

import com.bralenor.ccpa.viewmodel.OptOut2FAViewModel;

// Pushes text edited in the code and email fields back to the view model
final class OptOut2faTextListener implements androidx.databinding.InverseBindingListener {
    /**
     * Index 0 pushes codeField to setVerificationCode. Any other index pushes emailField to
     * setEmail.
     */
    public final int index;
    final OptOut2faBinding owner;

    public OptOut2faTextListener(OptOut2faBinding owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onChange() {
        // With no view model the edit stays only in the field.
        OptOut2FAViewModel viewModel = owner.mViewModel;
        if (viewModel == null) {
            return;
        }
        if (index == 0) {
            viewModel.setVerificationCode(((TextView) owner.codeField).getText().toString());
        } else {
            viewModel.setEmail(((TextView) owner.emailField).getText().toString());
        }
    }
}

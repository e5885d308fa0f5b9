/*
 * Sends a view click to one of five LoginDialogFragment handlers, chosen by the mode fixed at
 * construction, passing the fragment and the clicked view.
 */
package com.bralenor.dialogs;

import android.view.View;

// Routes a click to the fragment handler chosen by mode.
public final class LoginDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginDialogFragment fragment;

    public LoginDialogClickListener(LoginDialogFragment loginDialogFragment, int n) {
        this.mode = n;
        this.fragment = loginDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Modes 0 to 3 map to close, login, register and forgot-password in that order. Any
            // other value, such as 4 or -1, is treated as the guest click.
            default: {
                LoginDialogFragment.onGuestClick(this.fragment, view);
                break;
            }
            case 3: {
                LoginDialogFragment.onForgotPasswordClick(this.fragment, view);
                break;
            }
            case 2: {
                LoginDialogFragment.onRegisterClick(this.fragment, view);
                break;
            }
            case 1: {
                LoginDialogFragment.onLoginClick(this.fragment, view);
                break;
            }
            case 0: {
                LoginDialogFragment.onCloseClick(this.fragment, view);
            }
        }
    }
}

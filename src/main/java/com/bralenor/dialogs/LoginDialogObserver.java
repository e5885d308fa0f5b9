/*
 * Feeds observer updates into one of two LoginDialogFragment handlers chosen by the mode. The
 * untyped value is cast to the type that handler expects.
 */
package com.bralenor.dialogs;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;

import kotlin.Pair;

// Routes a changed value to the fragment handler chosen by mode.
public final class LoginDialogObserver implements Observer {
    public final int mode;
    public final LoginDialogFragment fragment;

    public LoginDialogObserver(LoginDialogFragment loginDialogFragment, int n) {
        this.mode = n;
        this.fragment = loginDialogFragment;
    }

    @Override
    public final void onChanged(Object object) {
        switch (this.mode) {
            // Any mode except 0 expects a LoadingDataStatus, while mode 0 expects a kotlin Pair. A
            // value of the other type fails the cast.
            default: {
                LoginDialogFragment.onLoadingStatusChanged(this.fragment, (LoadingDataStatus) object);
                break;
            }
            case 0: {
                LoginDialogFragment.onLoginResult(this.fragment, (Pair)object);
            }
        }
    }
}

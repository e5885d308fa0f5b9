/*
 * Asks a signed-in customer for their password in a dialog configured from its arguments.
 * onAfterViews fills the texts, shows or hides the optional buttons, creates the ViewModel and
 * observes its login and log-out statuses. The buttons start work in the ViewModel, and the
 * results come back later through onLoginResult and onLoadingStatusChanged. Each of these shows a
 * spinner while the status is IN_PROGRESS and closes the dialog once it is finished. The listener
 * is held only in a field, so every call to it is null-checked.
 */
package com.bralenor.dialogs;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bralenor.activities.ResetPasswordActivity;
import com.bralenor.bot.EditorActionRouter;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.dialogs.viewmodel.LoginDialogViewModel;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.views.PasswordFieldView;
import com.vallerel.R;

import kotlin.Pair;

/**
 * Asks a signed-in customer for the password again (or lets them go on as a guest, which signs
 * them out). The outcome goes to the OnActionListener.
 */
public class LoginDialogFragment extends BaseDialogFragment {

    private static final String ARG_FIRST_NAME = "first_name";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_SHOW_GUEST = "show_guest";
    private static final String ARG_SHOW_REGISTER = "show_register";

    /**
     * Not stored in the arguments, so a fragment recreated by the system has no listener until
     * setOnActionListener is called again. Until then the handlers skip it.
     */
    private OnActionListener mListener;
    /**
     * Created in onAfterViews. The click handlers use it, so they depend on the views having been
     * set up first.
     */
    private LoginDialogViewModel mViewModel;
    private PasswordFieldView mPassword;

    public static LoginDialogFragment newInstance(String firstName, String message, boolean showGuest,
                                                  boolean showRegister, OnActionListener listener) {
        LoginDialogFragment fragment = new LoginDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FIRST_NAME, firstName);
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_SHOW_GUEST, showGuest);
        args.putBoolean(ARG_SHOW_REGISTER, showRegister);
        fragment.setArguments(args);
        fragment.setOnActionListener(listener);
        return fragment;
    }

    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    /**
     * Cancel is reported before the dialog closes. The state-loss variant avoids an exception if
     * the host already saved its state.
     */
    public static void onCloseClick(LoginDialogFragment fragment, View view) {
        if (fragment.mListener != null) {
            fragment.mListener.onCanceled();
        }
        fragment.dismissAllowingStateLoss();
    }

    public static void onLoginClick(LoginDialogFragment fragment, View view) {
        fragment.hideKeyboard(view);
        // mSession is inherited, since it is not declared here. The outcome is not returned; it
        // arrives later through the ViewModel's login status.
        fragment.mViewModel.loginCustomer(fragment.mSession, fragment.requireContext(), fragment.mPassword.getPassword());
    }

    public static void onRegisterClick(LoginDialogFragment fragment, View view) {
        // Registering means leaving this account: the same sign-out as going on as a guest.
        onGuestClick(fragment, view);
    }

    public static void onForgotPasswordClick(LoginDialogFragment fragment, View view) {
        // Opens the reset flow as a new activity. This dialog is not dismissed and stays behind
        // it.
        fragment.startActivity(ResetPasswordActivity.getActivityIntent(fragment.requireContext(), false, null));
    }

    public static void onGuestClick(LoginDialogFragment fragment, View view) {
        // Only starts the sign-out. The listener hears about it when the log-out status finishes.
        fragment.mViewModel.handleContinueAsGuest(fragment.mSession);
    }

    /**
     * The login's progress: a LoadingDataStatus and, once finished, the login's Response (status 0
     * when signed in; null when the call threw).
     */
    public static void onLoginResult(LoginDialogFragment fragment, Pair pair) {
        // Only a Response with status 0 counts as success. For example, (IN_PROGRESS, anything)
        // shows the spinner and keeps the dialog open. A finished status with a Response of status
        // 3, or with null, reports onLoginFailed.
        if (pair.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            fragment.showLoading();
            return;
        }
        fragment.hideLoading();
        if (fragment.mListener != null) {
            if (pair.getSecond() instanceof Response && ((Response<?>) pair.getSecond()).getStatus() == 0) {
                fragment.mListener.onLoginSuccess();
            } else {
                fragment.mListener.onLoginFailed();
            }
        }
        // Any finished status closes the dialog, whether the login succeeded or not, so a failed
        // attempt cannot be retried here.
        fragment.dismissAllowingStateLoss();
    }

    /**
     * The sign-out's progress, for the guest button.
     */
    public static void onLoadingStatusChanged(LoginDialogFragment fragment, LoadingDataStatus status) {
        if (status == LoadingDataStatus.IN_PROGRESS) {
            fragment.showLoading();
            return;
        }
        fragment.hideLoading();
        // Any finished status, whatever it is, is reported as continue-as-guest followed by
        // sign-out, in that order.
        if (fragment.mListener != null) {
            fragment.mListener.onContinueAsGuest();
            fragment.mListener.onSignOut();
        }
        fragment.dismissAllowingStateLoss();
    }

    public static boolean handleEditorAction(LoginDialogFragment fragment, TextView view, int actionId, KeyEvent event) {
        // Done on the password keyboard acts like the login button. Returning true consumes the
        // action; other actions return false and are left to the system.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onLoginClick(fragment, view);
            return true;
        }
        return false;
    }

    public static void handleFocusChange(LoginDialogFragment fragment, View view, boolean hasFocus) {
        if (!hasFocus) {
            fragment.hideKeyboard(view);
        }
    }

    private void hideKeyboard(View view) {
        // Uses the given view's window token, so any view attached to the dialog's window will do.
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_popup, container, false);
    }

    @Override
    protected void onAfterViews(@Nullable Bundle bundle) {
        Bundle args = requireArguments();
        String firstName = args.getString(ARG_FIRST_NAME);
        TextView title = getViewById(R.id.login_popup_title);
        // With no first name the plain title is used; with one, it is formatted into the named
        // title string.
        title.setText(firstName == null ? getString(R.string.login_popup_title)
                : getString(R.string.login_popup_title_name, firstName));
        TextView message = getViewById(R.id.login_popup_message);
        message.setText(args.getString(ARG_MESSAGE));
        // A null message hides the view so no empty gap is left. An empty string still leaves it
        // visible.
        message.setVisibility(args.getString(ARG_MESSAGE) == null ? View.GONE : View.VISIBLE);

        mPassword = getViewById(R.id.login_popup_password);
        mPassword.setHintText(R.string.login_password_hint);
        mPassword.setOnEditorActionListener(new EditorActionRouter(this, 1));

        getViewById(R.id.login_popup_close).setOnClickListener(new LoginDialogClickListener(this, 0));
        getViewById(R.id.login_popup_login).setOnClickListener(new LoginDialogClickListener(this, 1));
        View register = getViewById(R.id.login_popup_register);
        register.setOnClickListener(new LoginDialogClickListener(this, 2));
        // Register and guest stay hidden unless the caller asked for them, since getBoolean
        // defaults to false.
        register.setVisibility(args.getBoolean(ARG_SHOW_REGISTER) ? View.VISIBLE : View.GONE);
        getViewById(R.id.login_popup_forgot_password).setOnClickListener(new LoginDialogClickListener(this, 3));
        View guest = getViewById(R.id.login_popup_guest);
        guest.setOnClickListener(new LoginDialogClickListener(this, 4));
        guest.setVisibility(args.getBoolean(ARG_SHOW_GUEST) ? View.VISIBLE : View.GONE);

        // Scoped to this fragment, so the ViewModel, and any login it is running, outlives
        // configuration changes along with the fragment.
        mViewModel = new ViewModelProvider(this).get(LoginDialogViewModel.class);
        mViewModel.getLoginCustomerStatus().observe(this, new LoginDialogObserver(this, 0));
        mViewModel.getLogOutCustomerStatus().observe(this, new LoginDialogObserver(this, 1));
    }

    public interface OnActionListener {
        void onLoginSuccess();

        void onLoginFailed();

        void onCanceled();

        void onContinueAsGuest();

        void onSignOut();
    }
}

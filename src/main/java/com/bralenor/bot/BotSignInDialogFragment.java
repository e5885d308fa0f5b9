/*
 * Collects an email and password so the user can sign in from the bot screen. The three buttons
 * get SignInClickRouter listeners with selectors 0, 1 and 2, and static entry points expose the
 * private handlers to such shared classes. A submit validates the fields, then asks the
 * activity-scoped BotViewModel to log in. The login LiveData, observed through SwitchingObserver
 * selector 1, first drives the loading indicator, then the result handling. Failures show alerts;
 * success closes the dialog and notifies the SignInListener taken in onAttach.
 */
package com.bralenor.bot;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bralenor.activities.ResetPasswordActivity;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.ecommerce.order.exception.AccountLockedException;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.EmailValidator;
import com.bralenor.views.PasswordFieldView;
import com.vallerel.R;

import kotlin.Pair;

import androidx.lifecycle.ViewModelProvider;

public class BotSignInDialogFragment extends BaseDialogFragment {
    private SignInListener mListener;
    private EditText mEmail;
    private PasswordFieldView mPassword;
    private BotViewModel mViewModel;

    /**
     * Needs mPassword, bound in onAfterViews, for the window token; does nothing when the fragment
     * has no activity.
     */
    private void closeSoftKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
        }
    }

    /**
     * A null response counts as a sign-in failure. Every failure path shows SIGN_IN_FAILURE except
     * an AccountLockedException, which shows ACCOUNT_LOCKED. execute() then dispatches the
     * callback by the response's status.
     */
    private void handleLoginResult(Response<CustomerLoginCallback> loginResponse) {
        if (loginResponse == null) {
            showAlert(AlertType.SIGN_IN_FAILURE, BotSignInDialogFragment.class.getSimpleName());
            return;
        }
        loginResponse.setCallback(new CustomerLoginCallback() {
            @Override
            public void onLoginError() {
                showAlert(AlertType.SIGN_IN_FAILURE, BotSignInDialogFragment.class.getSimpleName());
            }

            @Override
            public void onUnauthorized(Exception e) {
                showAlert(AlertType.SIGN_IN_FAILURE, BotSignInDialogFragment.class.getSimpleName());
            }

            @Override
            public void onUnauthenticated(Exception e) {
                if (e instanceof AccountLockedException) {
                    showAlert(AlertType.ACCOUNT_LOCKED, BotSignInDialogFragment.class.getSimpleName());
                } else {
                    showAlert(AlertType.SIGN_IN_FAILURE, BotSignInDialogFragment.class.getSimpleName());
                }
            }

            @Override
            public void onOAuthRequestFailure(Exception e) {
                showAlert(AlertType.SIGN_IN_FAILURE, BotSignInDialogFragment.class.getSimpleName());
            }

            @Override
            public void onLoginSuccess(AuthorizedCustomer customer, OptionalProcessFailure[] failures) {
                // dismissAllowingStateLoss does not throw if the host has already saved its state.
                // The listener is told only when one was found in onAttach.
                closeSoftKeyboard();
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onSignInSuccess();
                }
            }
        }).execute();
    }

    // Entry points used by the shared click listener and observer classes
    public static void onCancelClick(BotSignInDialogFragment fragment, View view) {
        fragment.cancelSignIn(view);
    }

    public static void onSubmitClick(BotSignInDialogFragment fragment, View view) {
        fragment.submitSignIn(view);
    }

    /**
     * The raw Pair must hold a LoadingDataStatus first and a login Response second, the shape
     * handleLoginStateChange reads.
     */
    public static void onLoginStateChanged(BotSignInDialogFragment fragment, Pair pair) {
        fragment.handleLoginStateChange(pair);
    }

    public static void onForgotPasswordClick(BotSignInDialogFragment fragment, View view) {
        fragment.openResetPassword(view);
    }

    private void openResetPassword(View v) {
        startActivity(ResetPasswordActivity.getActivityIntent(
                requireContext(),
                false,
                null));
    }

    private void cancelSignIn(View v) {
        closeSoftKeyboard();
        dismiss();
    }

    private void submitSignIn(View v) {
        processLogIn();
    }

    /**
     * IN_PROGRESS only shows loading. Every other status hides it and handles the second element,
     * which may be null.
     */
    private void handleLoginStateChange(@NonNull Pair<LoadingDataStatus,
            Response<CustomerLoginCallback>> result) {
        if (result.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
        } else {
            hideLoading();
            handleLoginResult(result.getSecond());
        }
    }

    /**
     * The email is trimmed but the password is not. Messages are appended with no separator: a
     * blank email adds email_required, a non-blank invalid email adds invalid_email_address, and a
     * blank password adds password_is_required. Any message gives one MISSING_LOGIN_FIELDS alert
     * and skips the login call.
     */
    private void processLogIn() {
        String email = mEmail.getText().toString().trim();
        String password = mPassword.getPassword();

        StringBuilder error = new StringBuilder();

        if (StringUtil.isBlank(email)) {
            error.append(getString(R.string.email_required));
        } else if (!EmailValidator.isValidEmail(email)) {
            error.append(getString(R.string.invalid_email_address));
        }

        if (StringUtil.isBlank(password)) {
            error.append(getString(R.string.password_is_required));
        }

        if (StringUtil.isNotBlank(error.toString())) {
            showAlert(AlertType.MISSING_LOGIN_FIELDS, error.toString(), BotSignInDialogFragment.class.getSimpleName());
        } else {
            mViewModel.makeLogin(getContext(), mSession, email, password);
        }
    }

    private void setUpViewModel() {
        // The view model is taken from the activity, so this dialog shares BotViewModel with the
        // activity's other fragments. Observing with the dialog as owner ties delivery to the
        // dialog's lifecycle.
        mViewModel = new ViewModelProvider(getActivity()).get(BotViewModel.class);
        mViewModel.getLoginResponseData().observe(this, new SwitchingObserver(this, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bot_sign_in, container, false);
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        // Back cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
        mEmail = (EditText) getViewById(R.id.bot_sign_in_et_email);

        mPassword = (PasswordFieldView) getViewById(R.id.bot_sign_in_cv_password);
        mPassword.setHintText(R.string.login_password_hint);

        getViewById(R.id.bot_sign_in_tv_forgot_password).setOnClickListener(new SignInClickRouter(this, 0));
        getViewById(R.id.bot_sign_in_button_cancel).setOnClickListener(new SignInClickRouter(this, 1));
        getViewById(R.id.bot_sign_in_button_submit).setOnClickListener(new SignInClickRouter(this, 2));

        // Runs after the fields are bound, because the observer's handlers use mPassword.
        setUpViewModel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The target fragment takes priority over the host context. If neither implements
        // SignInListener, mListener stays null and a successful sign-in only closes the dialog.
        Fragment f = getTargetFragment();
        if (f instanceof SignInListener) {
            mListener = (SignInListener) f;
        } else {
            if (context instanceof SignInListener) {
                mListener = (SignInListener) context;
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar and resizes the window for the soft keyboard. The window
        // background is transparent.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        return mDialog;
    }

    @Override
    public void onDetach() {
        // Cleared so that a login result arriving after detach cannot call back into the former
        // host.
        mListener = null;
        super.onDetach();
    }

    /**
     * Implemented by the target fragment or the host context to learn that sign-in succeeded.
     */
    public interface SignInListener {
        void onSignInSuccess();
    }
}

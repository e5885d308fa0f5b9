/*
 * Validates the three password fields and, when they pass, asks the customer manager for this
 * session to change the password on a background loader, with a loading indicator shown meanwhile.
 * Each outcome is mapped to its own alert, and success is reported to the host activity, if it
 * implements ChangePasswordListener, along with whether the customer is remembered. The field
 * references are set in onAfterViews, so changePassword can only work after the view exists.
 */
package com.bralenor.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.bralenor.common.BaseFragment;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.callback.CustomerChangePasswordCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.CustomerUtil;
import com.vallerel.R;

/**
 * The profile's change-password form: the current password, the new one and its confirmation are
 * sent to the back end; on success the host is told, and signs the customer out.
 */
public class ChangePasswordFragment extends BaseFragment {
    private static final String TAG = "ChangePassword";

    /**
     * The host decides what to do after a change, given whether the customer is remembered.
     */
    public interface ChangePasswordListener {
        void onPasswordChanged(boolean isUserRemembered);
    }

    /**
     * Set in onAttach and cleared in onDetach, so a result that arrives after detaching is
     * dropped.
     */
    private ChangePasswordListener mListener;
    private EditText mCurrentPassword;
    private EditText mNewPassword;
    private EditText mConfirmPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    protected void onAfterViews(@Nullable Bundle bundle) {
        mCurrentPassword = getViewById(R.id.change_password_current);
        mNewPassword = getViewById(R.id.change_password_new);
        mConfirmPassword = getViewById(R.id.change_password_confirm);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener still gets the form, but success then has no
        // visible effect.
        if (context instanceof ChangePasswordListener) {
            mListener = (ChangePasswordListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Throws NullPointerException if called before onAfterViews has bound the fields.
     */
    public void changePassword() {
        final String current = mCurrentPassword.getText().toString();
        final String newPassword = mNewPassword.getText().toString();
        final String confirm = mConfirmPassword.getText().toString();
        // When the new password and its confirmation differ, the mismatch message wins even if the
        // current password is also empty. For example, "abc" and "abd" give
        // passwords_do_not_match, while "abc" and "abc" with an empty current password give
        // password_is_required.
        if (current.isEmpty() || newPassword.isEmpty() || confirm.isEmpty() || !newPassword.equals(confirm)) {
            showAlert(AlertType.MISSING_PASSWORD_FIELDS, getString(newPassword.equals(confirm)
                    ? R.string.password_is_required : R.string.passwords_do_not_match), TAG);
            return;
        }
        // Paired with the hideLoading at the start of onResult, which runs before any outcome is
        // handled.
        showLoading();
        new LoaderClient<Response<CustomerChangePasswordCallback>>().load(this,
                new LoaderClient.LoaderClientCallback<Response<CustomerChangePasswordCallback>>() {
                    @Override
                    public Response<CustomerChangePasswordCallback> onLoadInBackground() {
                        // Runs off the main thread. The three values are copied from the fields
                        // before loading so that the view is not read from the background.
                        return DominosSDK.getManagerFactory().getCustomerManager(mSession)
                                .changePassword(current, newPassword, confirm);
                    }

                    @Override
                    public void onResult(Response<CustomerChangePasswordCallback> result) {
                        // Hidden first, so that no outcome, including success, leaves the
                        // indicator showing.
                        hideLoading();
                        result.setCallback(new CustomerChangePasswordCallback() {
                            @Override
                            public void onChangePasswordSucess() {
                                if (mListener != null) {
                                    // Whether the customer is remembered is read only at the
                                    // moment of success.
                                    mListener.onPasswordChanged(CustomerUtil.isCustomerRemembered());
                                }
                            }

                            @Override
                            public void onChangePasswordFailure() {
                                // Failures other than the specific cases below share the generic
                                // error alert.
                                showAlert(AlertType.GENERIC_ERROR, TAG);
                            }

                            @Override
                            public void onChangePasswordInvalidEmail() {
                                showAlert(AlertType.INVALID_EMAIL, TAG);
                            }

                            @Override
                            public void onChangePasswordInvalidPassword() {
                                showAlert(AlertType.INVALID_PASSWORD, TAG);
                            }

                            @Override
                            public void onChangePasswordRepeatedPassword() {
                                showAlert(AlertType.REPEATED_PASSWORD, TAG);
                            }
                        }).execute();
                    }
                });
    }
}

/*
 * Lets a user request a password reset email. The address can be prefilled from arguments that
 * newInstance sets. Tapping the request button validates the address locally, then runs the reset
 * request through LoaderClient while a loading indicator shows. The response is then dispatched to
 * a failure or success callback. Success shows an alert whose dismissal finishes the hosting
 * activity. A server failure or a locally invalid address shows an invalid-email alert. Edit
 * tracking is switched off, so no discard prompt appears.
 */
package com.bralenor.fragments.customer;

import android.os.Bundle;
import com.bralenor.analytics.AnalyticsShortcuts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.EditableFragment;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.callback.CustomerResetPasswordCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.EmailValidator;
import com.vallerel.R;

public class ResetPasswordFragment extends EditableFragment
{
    private static final String EXTRA_FROM_QUICK_LINK = "EXTRA_FROM_QUICK_LINK";
    /**
     * Bundle key for an optional prefilled address. It is absent when newInstance receives null.
     */
    private static final String EMAIL_DEEPLINK_PARAMETER = "EMAIL_DEEPLINK_PARAMETER";
    public static final String TAG = ResetPasswordFragment.class.getSimpleName();
    private EditText mEmailAddress;


    // Public Interface ///////////////////////////////////////////////////////////////////////////
    public static ResetPasswordFragment newInstance(final boolean fromQuickLink, final String emailAddress)
    {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_FROM_QUICK_LINK, fromQuickLink);

        // A null email leaves the key unset, so onAfterViews reads the "" default and leaves the
        // field as inflated.
        if (emailAddress != null)
        {
            args.putString(EMAIL_DEEPLINK_PARAMETER,emailAddress);
        }

        ResetPasswordFragment fragment = new ResetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void resetPassword(String email)
    {
        // An invalid address never reaches the request and shows the same alert as a server
        // failure, but without the analytics error.
        if (EmailValidator.isValidEmail(email))
        {
            showLoading();
            new LoaderClient<Response<CustomerResetPasswordCallback>>().load(this, new LoaderClient.LoaderClientCallback<Response<CustomerResetPasswordCallback>>()
            {
                @Override
                public Response<CustomerResetPasswordCallback> onLoadInBackground()
                {
                    // Runs in the loader's background callback, and the returned Response is
                    // handed to onResult.
                    return DominosSDK.getManagerFactory().getCustomerManager(mSession).resetPassword(email);
                }

                @Override
                public void onResult(Response<CustomerResetPasswordCallback> data)
                {
                    // Hidden before the callback is dispatched, so the indicator is gone whichever
                    // outcome follows.
                    hideLoading();
                    // setCallback returns the response so execute can be chained, and execute then
                    // runs the callback attached here.
                    data.setCallback(new CustomerResetPasswordCallback()
                    {
                        @Override
                        public void onResetFailure()
                        {
                            showAlert(AlertType.INVALID_EMAIL, TAG);
                            Analytics.trackError("Forgot Password", "Invalid Email");
                        }

                        @Override
                        public void onResetSuccess()
                        {
                            showPasswordResetDialog();
                        }
                    }).execute();
                }
            });
        }
        else
        {
            showAlert(AlertType.INVALID_EMAIL, TAG);
        }
    }

    private void showPasswordResetDialog()
    {
        Analytics.trackAlert("Forgot Password", "Forgot password email sent");
        // Registers this fragment as the alert's listener so onSimpleAlertDismissed sees the
        // dismissal and can close the screen.
        showAlert(AlertType.RESET_PASSWORD_SUCCESS, TAG).setOnAlertDialogListener(this);
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState)
    {
        mEmailAddress = getViewById(R.id.reset_word_et_current_email);

        // Guards against a fragment created without newInstance, which would have no arguments.
        if(getArguments()!= null)
        {
            final String email = getArguments().getString(EMAIL_DEEPLINK_PARAMETER,"");
            final boolean fromQuickLink = getArguments().getBoolean(ResetPasswordFragment.EXTRA_FROM_QUICK_LINK, false);

            if(fromQuickLink)
                requireView().setBackgroundResource(R.color.dominos_background);

            // Only a non-empty address overwrites the field. The "" default from a missing key
            // leaves it untouched.
            if(StringUtil.isNotEmpty(email))
                mEmailAddress.setText(email);
        }

        Button request_password_button = getViewById(R.id.reset_password_button_request_password_change);
        request_password_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AnalyticsShortcuts.trackEvent("Forgot Password", "Request Password Change", "Tap");
                // Reads the field at tap time, so any edits the user made after prefill are used.
                resetPassword(mEmailAddress.getText().toString());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_reset_password, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AnalyticsShortcuts.trackPageView("Forgot Password", "/pizza_profile/forgot_password");
    }

    @Override
    public void onSimpleAlertDismissed(AlertType type, Object object)
    {
        // Only dismissing the success alert finishes the activity. Other alert types leave the
        // screen open for another try, and the activity check covers a fragment that is no longer
        // attached.
        if (type == AlertType.RESET_PASSWORD_SUCCESS && getActivity() != null)
        {
            getActivity().finish();
        }
    }

    /**
     * Left empty so the discard prompt from EditableFragment never appears on this screen.
     */
    @Override
    public void showDiscardChangesAlert()
    {
        // do nothing
    }

    @Override
    public boolean isTextModified()
    {
        // Always reports no changes, so leaving the screen never counts as discarding edits.
        return false;
    }
}

/*
 * Signs a customer in for dinner bell, using one of two layouts. If the session holds an
 * AuthorizedCustomer with an email, the dialog shows a password field and logs in through
 * ProfileLoader, run by LoaderClient. Otherwise it shows a continue button that hands sign-in over
 * to the listener. Outcomes go to a Listener taken from the target fragment, or else from the host
 * context. A failed login leaves a flag set, and cancelling or closing the dialog while it is set
 * logs the session out and tells the listener.
 */
package com.bralenor.dinnerbell.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bralenor.activities.ResetPasswordActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.ecommerce.order.exception.AccountLockedException;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.loader.LoaderClient;
import com.bralenor.loader.ProfileLoader;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.views.PasswordFieldView;
import com.vallerel.R;

public class DinnerBellSignInDialog extends BaseDialogFragment
{
    /**
     * Taken from the target fragment or the host context. It is null when neither implements
     * Listener, and again after onDetach, so every call through it is null-checked.
     */
    private Listener            mListener;
    /**
     * Found only in the remembered-customer layout, so it stays null for anonymous customers.
     * closeSoftKeyboard uses its window token and is reached only from the remembered submit
     * button.
     */
    private PasswordFieldView   mPasswordEntry;
    /**
     * Set to true by onLoginError, onUnauthenticated and onUnauthorized, and reset to false by
     * onLoginSuccess. onOAuthRequestFailure and a null response leave it unchanged.
     * onDialogCanceled reads it to decide whether to sign out.
     */
    private boolean             mIsLoginFailedOnce;
    /**
     * Analytics page name for every event this dialog sends. It must be assigned before the showUi
     * methods run, because they use it for their page views.
     */
    private String              mPageName;

    @Override
    protected void onAfterViews(Bundle savedInstanceState)
    {
        // An AuthorizedCustomer with a non-blank email gets the remembered layout. A customer of
        // any other type, or one with a blank email, gets the anonymous layout.
        Customer customer = CustomerAgent.getCustomer( mSession );
        if( customer instanceof AuthorizedCustomer &&
                StringUtil.isNotBlank( customer.getEmail() ) )
        {
            mPageName = "Dinner Bell Remembered Login";
            showUiForRememberedCustomer();
        }
        else
        {
            mPageName = "Dinner Bell Pizza Profile";
            showUiForAnonymousCustomer();
        }

        getViewById( R.id.dinner_bell_sign_in_dialog_ib_close )
                .setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        Analytics.trackEvent( new Analytics.Builder(
                                mPageName,
                                        "Close",
                                        "Tap").build() );
                        // Called by hand because dismiss() does not trigger onCancel. Without this
                        // call, closing after a failed login would not sign the customer out.
                        onDialogCanceled();
                        dismiss();
                    }
                } );
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach( context );
        // When both the target fragment and the host context implement Listener, the target
        // fragment is used.
        if( getTargetFragment() instanceof Listener )
        {
            mListener = (Listener)getTargetFragment();
        }
        else if( context instanceof Listener )
        {
            mListener = (Listener)context;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Runs when the dialog is cancelled rather than dismissed. Outside touches cannot cause
        // it, because onCreateDialog turns them off.
        onDialogCanceled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setStyle( DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog( savedInstanceState );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setCanceledOnTouchOutside( false );
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate( R.layout.dialog_dinner_bell_sign_in, container, false );
    }

    @Override
    public void onDetach()
    {
        mListener = null;
        super.onDetach();
    }

    private void closeSoftKeyboard()
    {
        // Skipped when the fragment has no activity, since the input method service is fetched
        // from the activity.
        if( getActivity() != null )
        {
            ((InputMethodManager)getActivity()
                    .getSystemService( Context.INPUT_METHOD_SERVICE )).hideSoftInputFromWindow( mPasswordEntry.getWindowToken(), 0 );
        }
    }



    /**
     * Does nothing unless the latest login attempt set the failure flag. In that case the session
     * is logged out first, and only then is onCustomerSignedOut called.
     */
    private void onDialogCanceled()
    {
        if( mIsLoginFailedOnce )
        {
            CustomerUtil.logoutSynchronized( mSession );
            if( mListener != null )
            {
                mListener.onCustomerSignedOut();
            }
        }
    }

    private void processLogIn(final String email, final String password)
    {
        // Hides the keyboard first, so it is out of the way before any alert or the loading
        // indicator appears.
        closeSoftKeyboard();

        // A blank password stops here with an alert, before loading is shown or any request is
        // built. The email is not checked at this point.
        if( StringUtil.isBlank( password ) )
        {
            showAlert( AlertType.MISSING_LOGIN_FIELDS,
                    getString( R.string.password_is_required ), "DinnerBellSignInDialog" );
            return;
        }

        showLoading();
        new LoaderClient<Response<CustomerLoginCallback>>().load(
                this,
                new LoaderClient.LoaderClientCallback<Response<CustomerLoginCallback>>()
                {
                    @Override
                    public Response<CustomerLoginCallback> onLoadInBackground()
                    {
                        // Builds the OAuth credentials from the email and password and runs the
                        // login in the loader's load callback, passing the label Login Dialog.
                        OAuthCredentialsRequest oAuth = OAuthUtil.createOAuthCredentialsRequest(
                                email,
                                password );
                        return new ProfileLoader( mSession ).loginCustomer( getContext(),
                                oAuth,
                                "Login Dialog" );
                    }

                    @Override
                    public void onResult(Response<CustomerLoginCallback> response)
                    {
                        // Loading is hidden before any branching, so every outcome, including a
                        // null response, removes the indicator.
                        hideLoading();

                        if( response == null )
                        {
                            showAlert( AlertType.SIGN_IN_FAILURE, "DinnerBellSignInDialog" );
                            return;
                        }

                        // The callback is attached before execute() is called; the methods below
                        // handle each login outcome.
                        response.setCallback(
                                new CustomerLoginCallback()
                                {
                                    @Override
                                    public void onLoginError()
                                    {
                                        // Marks the failure so that cancelling or closing
                                        // afterwards logs the session out.
                                        mIsLoginFailedOnce = true;
                                        showAlert( AlertType.SIGN_IN_FAILURE, "DinnerBellSignInDialog" );
                                    }

                                    @Override
                                    public void onLoginSuccess(AuthorizedCustomer user,
                                                               CustomerLoginCallback.OptionalProcessFailure[] processFailures)
                                    {
                                        // Clears any failure flag left by an earlier attempt. The
                                        // dialog closes before the listener is notified.
                                        mIsLoginFailedOnce = false;
                                        dismiss();

                                        if( mListener != null )
                                        {
                                            mListener.onRememberSignInSuccess();
                                        }
                                    }

                                    @Override
                                    public void onOAuthRequestFailure(Exception e)
                                    {
                                        // Leaves the failure flag as it was, so this outcome alone
                                        // does not lead to a sign-out on cancel.
                                        showAlert( AlertType.SIGN_IN_FAILURE, "DinnerBellSignInDialog" );
                                    }

                                    @Override
                                    public void onUnauthenticated(Exception e)
                                    {
                                        mIsLoginFailedOnce = true;
                                        // A locked account gets its own alert; any other cause
                                        // gets the generic sign-in failure alert.
                                        if( e instanceof AccountLockedException )
                                        {
                                            showAlert( AlertType.ACCOUNT_LOCKED, "DinnerBellSignInDialog" );
                                        }
                                        else
                                        {
                                            showAlert( AlertType.SIGN_IN_FAILURE, "DinnerBellSignInDialog" );
                                        }
                                    }

                                    @Override
                                    public void onUnauthorized(Exception e)
                                    {
                                        mIsLoginFailedOnce = true;
                                        showAlert( AlertType.SIGN_IN_FAILURE, "DinnerBellSignInDialog" );
                                    }
                                } ).execute();
                    }
                } );
    }

    private void showUiForAnonymousCustomer()
    {
        Analytics.trackPageView( new Analytics.Builder(
                        mPageName,
                        "/dinner_bell/create_group/profile")
                        .build());
        // Only one of the two layouts is visible at a time: the anonymous one is shown and the
        // remembered one is hidden.
        getViewById( R.id.dinner_bell_sign_in_dialog_ll_anonymous ).setVisibility( View.VISIBLE );
        getViewById( R.id.dinner_bell_sign_in_dialog_ll_remembered ).setVisibility( View.GONE );

        getViewById( R.id.dinner_bell_sign_in_dialog_button_sign_in ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Analytics.trackEvent( new Analytics.Builder(
                        mPageName,
                        "Continue",
                        "Tap").build() );
                // dismiss() does not run onDialogCanceled, so continuing never signs the customer
                // out. The listener then takes over sign-in through onSignInClicked.
                dismiss();

                if( mListener != null )
                {
                    mListener.onSignInClicked();
                }
            }
        } );
    }

    private void showUiForRememberedCustomer()
    {
        Analytics.trackPageView( new Analytics.Builder(
                mPageName,
                "/dinner_bell/create_group/remembered")
                .build());
        getViewById( R.id.dinner_bell_sign_in_dialog_ll_remembered ).setVisibility( View.VISIBLE );
        getViewById( R.id.dinner_bell_sign_in_dialog_ll_anonymous ).setVisibility( View.GONE );
        // The password field is assigned only on this path, which is the only path that reaches
        // processLogIn.
        mPasswordEntry = (PasswordFieldView)getViewById( R.id.dinner_bell_sign_in_dialog_cv_edit_text );
        mPasswordEntry.setHintText( R.string.login_password_hint );

        getViewById( R.id.dinner_bell_sign_in_dialog_button_submit ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Analytics.trackEvent( new Analytics.Builder(
                        mPageName,
                        "Submit",
                        "Tap").build() );
                // The email is read from the session again at tap time, not stored when the layout
                // was chosen.
                processLogIn( CustomerAgent.getCustomer( mSession ).getEmail(),
                        mPasswordEntry.getPassword() );
            }
        } );

        TextView resetMyPassword = (TextView)getViewById( R.id.dinner_bell_sign_in_dialog_tv_reset_password );
        resetMyPassword.setText( R.string.reset_password );
        resetMyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(new Analytics.Builder(
                                mPageName,
                                "Reset Password",
                                "Tap")
                                .build()
                );

                // requireContext() throws if the fragment is no longer attached. The activity is
                // started before the dialog is dismissed.
                DinnerBellSignInDialog.this.startActivity(
                        ResetPasswordActivity.getActivityIntent(requireContext(), false, null)
                );

                // This is a dismiss, not a cancel, so an earlier failed login does not turn into a
                // sign-out here.
                DinnerBellSignInDialog.this.dismiss();
            }
        });
    }

    /**
     * onCustomerSignedOut follows a cancel or close after a failed login. onRememberSignInSuccess
     * follows a successful password login. onSignInClicked follows an anonymous customer tapping
     * continue.
     */
    public interface Listener
    {
        void onCustomerSignedOut();
        void onRememberSignInSuccess();
        void onSignInClicked();
    }
}

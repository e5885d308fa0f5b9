/*
 * Asks an already known customer to re-enter only their password. The email comes from the
 * customer held in the session, and the screen shows the customer's first name next to a sign-out
 * link. Submitting by button or keyboard done action sends the email and password to a
 * LoginListener. Sign-out goes to a UserAuthFragmentListener, and reset password opens
 * ResetPasswordActivity with no quick-link flag and no email. Both listeners are taken from the
 * activity in onAttach if it implements them, and both are cleared in onDetach.
 */
package com.bralenor.fragments.customer;

import android.app.Activity;
import android.os.Bundle;
import com.bralenor.analytics.AnalyticsShortcuts;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bralenor.activities.ResetPasswordActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.views.PasswordFieldView;
import com.vallerel.R;

public class UserAuthFragment extends BaseFragment
{
    public static final String TAG = UserAuthFragment.class.getSimpleName();

    private PasswordFieldView mPasswordFieldView;
    private TextView mResetPassword;
    private TextView mSignOut;
    private LoginListener mLoginListener;
    private UserAuthFragmentListener mUserAuthFragmentListener;

    /**
     * The done action submits like the button but skips the analytics event. Returning true
     * consumes it.
     */
    private TextView.OnEditorActionListener mTextListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
            if (actionID == EditorInfo.IME_ACTION_DONE) {
                processLogin();
                return true;
            }
            return false;
        }
    };

    // Interface //////////////////////////////////////////////////////////////////////////////////
    public interface UserAuthFragmentListener
    {
        void onCustomerSignOut();
    }

    // Private Interface //////////////////////////////////////////////////////////////////////////

    private void onResetPasswordClicked()
    {
        startActivity(ResetPasswordActivity.getActivityIntent(this.requireContext(), false, null));
    }

    private void onSignOutClicked()
    {
        // The sign-out analytics event is recorded only when a listener exists, so a host without
        // one records nothing and nothing happens.
        if(mUserAuthFragmentListener != null)
        {
            Analytics.trackSignOut("Auth Page", mSession);
            mUserAuthFragmentListener.onCustomerSignOut();
        }
    }

    private void onSubmitClicked()
    {
        AnalyticsShortcuts.trackEvent("Pizza Profile Sign In", "Sign In", "Tap");
        processLogin();
    }

    private void processLogin()
    {
        if (mLoginListener != null)
        {
            // The email comes from the session customer, not from user input, so only the password
            // is typed on this screen.
            mLoginListener.onLoginClicked(CustomerAgent.getCustomer(mSession).getEmail(),mPasswordFieldView.getPassword());
        }
    }

    // UI /////////////////////////////////////////////////////////////////////////////////////////
    private void setClickListeners()
    {
        View signInButton = getViewById(R.id.user_auth_submit_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClicked();
            }
        });

        mResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onResetPasswordClicked();
            }
        });

        mSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignOutClicked();
            }
        });
    }

    // Fragment Lifecycle /////////////////////////////////////////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_user_auth, container, false);
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        mPasswordFieldView = getViewById(R.id.user_auth_view_password);
        mResetPassword = getViewById(R.id.user_auth_reset_password_link);
        TextView mSignOutName = getViewById(R.id.user_auth_sign_out_name);
        mSignOut = getViewById(R.id.user_auth_sign_out_link);

        // Puts focus on the password field so the user can type at once.
        mPasswordFieldView.requestFocus();
        mPasswordFieldView.setOnEditorActionListener(mTextListener);
        mResetPassword.setText(R.string.reset_password);
        // Fills the sign-out prefix format string with the session customer's first name.
        mSignOutName.setText((getString(R.string.sign_out_prefix,CustomerAgent.getCustomer(mSession).getFirstName())));
        mSignOut.setText(R.string.sign_out_link_text);

        // Called after all three click targets are bound, because the listeners use mResetPassword
        // and mSignOut.
        setClickListeners();
    }

    @Override
    public void onAttach(final Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof LoginListener)
        {
            mLoginListener = (LoginListener) activity;
        }
        if (activity instanceof UserAuthFragmentListener)
        {
            mUserAuthFragmentListener = (UserAuthFragmentListener) activity;
        }
    }

    @Override
    public void onDetach()
    {
        // Clears the host references so later taps or editor actions do not call into a detached
        // activity.
        mLoginListener = null;
        mUserAuthFragmentListener= null;
        mPasswordFieldView = null;
        super.onDetach();
    }
}

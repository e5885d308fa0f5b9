/*
 * Shows the email and password sign-in screen and turns user actions into calls on the hosting
 * context. Credentials and Facebook or Google requests go to a LoginListener, and create-profile
 * requests go to a LoginFragmentListener. onAttach picks up each listener only if the context
 * implements it, and onDetach clears both. onAfterViews binds the views, changes the profile notes
 * and social login visibility by configuration and region, and wires the click listeners. It also
 * applies the quick-link background flag that newInstance stored in the arguments. Reset password
 * opens a separate activity that carries the same flag.
 */
package com.bralenor.fragments.customer;

import android.content.Context;
import android.os.Bundle;
import com.bralenor.analytics.AnalyticsShortcuts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.activities.ResetPasswordActivity;
import com.bralenor.common.BaseFragment;
import com.bralenor.config.ConfigKey;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.factory.Factory;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.views.PasswordFieldView;
import com.vallerel.R;

public class LoginFragment extends BaseFragment
{
    /**
     * Bundle key for the quick-link flag. It is written by newInstance and read back with a false
     * default in onResetPasswordClicked and onAfterViews.
     */
    private static final String EXTRA_FROM_QUICK_LINK = "EXTRA_FROM_QUICK_LINK";
    public static final String TAG = LoginFragment.class.getSimpleName();

    private PasswordFieldView mPasswordFieldView;
    private LoginListener mLoginListener;
    private LoginFragmentListener mLoginFragmentListener;

    private EditText mEmailEntry;
    private TextView mResetPasswordText;
    private LinearLayout mSocialLoginLayout;

    /**
     * The keyboard's done action in the password field submits the same way as the sign-in button,
     * but without the analytics event. Returning true consumes the action, and other actions stay
     * with the default handling.
     */
    private TextView.OnEditorActionListener mTextListener =  (textView, actionID, keyEvent) ->
    {
       if (actionID == EditorInfo.IME_ACTION_DONE)
       {
           processLogin();
           return true;
       }
       return false;

    };

    // Interface //////////////////////////////////////////////////////////////////////////////////
    public interface LoginFragmentListener
    {
        void onCustomerRegistrationRequested();
    }

    // Static /////////////////////////////////////////////////////////////////////////////////////
    public static LoginFragment newInstance(final boolean fromQuickLink)
    {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_FROM_QUICK_LINK, fromQuickLink);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void onCreateProfileClicked()
    {
        AnalyticsShortcuts.trackEvent("Pizza Profile Sign In", "Create a New Profile", "Tap");
        // The listener is null when the host does not implement it or after onDetach, and then the
        // tap only records analytics.
        if (mLoginFragmentListener != null)
        {
            mLoginFragmentListener.onCustomerRegistrationRequested();
        }
    }

    private void onResetPasswordClicked()
    {
        // Requires arguments to be set, as newInstance does.
        final boolean fromQuickLink = getArguments().getBoolean(EXTRA_FROM_QUICK_LINK, false);

        // Passes null as the email, so the reset screen opens with its address field unfilled.
        startActivity(ResetPasswordActivity.getActivityIntent(this.requireContext(), fromQuickLink, null));
    }

    private void onSignInClicked()
    {
        AnalyticsShortcuts.trackEvent("Pizza Profile Sign In", "Sign In", "Tap");
        processLogin();
    }

    private void processLogin()
    {
        if (mLoginListener != null)
        {
            // Sends the raw email text, untrimmed, together with the password. Nothing is
            // validated here.
            mLoginListener.onLoginClicked(mEmailEntry.getText().toString(),mPasswordFieldView.getPassword());
        }
    }

    private void processLoginFacebook()
    {
        if (mLoginListener != null)
        {
            mLoginListener.onLoginFacebookClicked();
        }
    }
    private void processLoginGoogle()
    {
        if (mLoginListener != null)
        {
            mLoginListener.onLoginGoogleClicked();
        }
    }

    // UI /////////////////////////////////////////////////////////////////////////////////////////

    private void setCLickListeners()
    {
        // Must run after onAfterViews has bound mResetPasswordText, because that field is used
        // below.
        View signInButton = getViewById(R.id.login_sign_in_button);
        signInButton.setOnClickListener(view -> onSignInClicked());

        View createProfileButton = getViewById(R.id.login_create_profile_button);
        createProfileButton.setOnClickListener(view -> onCreateProfileClicked());

        mResetPasswordText.setOnClickListener(view -> onResetPasswordClicked());

        View signInGoogleButton = getViewById(R.id.sign_in_google_button);
        signInGoogleButton.setOnClickListener(view -> signInGoogleClicked());

        View signInFacebookButton = getViewById(R.id.sign_in_facebook_button);
        signInFacebookButton.setOnClickListener(view -> signInFacebookClicked());
    }

    private void signInFacebookClicked(){
        // Builds a confirmation dialog from a custom layout before any Facebook request is made.
        // Accept forwards to processLoginFacebook and Cancel closes the dialog.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_title, null);
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        final Button btnAccept = dialogView.findViewById(R.id.dialogBtnAccept);
        final Button btnCancel = dialogView.findViewById(R.id.dialogBtnCancel);

        final android.app.AlertDialog dialog = builder.create();
        dialog.show();

        btnAccept.setOnClickListener(v -> processLoginFacebook());

        btnCancel.setOnClickListener(v -> dialog.cancel());
    }

    private void signInGoogleClicked(){
        processLoginGoogle();
    }

    // Fragment Lifecycle /////////////////////////////////////////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState)
    {
        mEmailEntry = getViewById(R.id.login_email_entry);

        mPasswordFieldView = getViewById(R.id.login_view_password);
        mResetPasswordText = getViewById(R.id.login_reset_password_link);
        TextView mCreateProfileNotes = getViewById(R.id.login_create_profile_notes);

        // The loyalty notes text applies only when both the remote feature flag and the SDK
        // loyalty setting are on.
        if(Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.PIECE_OF_THE_PIE) && DominosSDK.getConfiguration().isLoyaltyEnabled())
        {
            mCreateProfileNotes.setText(getString(R.string.loyalty_profile_notes));
        }

        // Runs after the loyalty check, so this text wins when both conditions hold.
        if(AlseaUtils.Companion.isAlseaMexico()){
            mCreateProfileNotes.setText(getString(R.string.pizza_profile_message_login));
        }

        mPasswordFieldView.setOnEditorActionListener(mTextListener);
        mResetPasswordText.setText(R.string.reset_password);

        setCLickListeners();

        // Keeps the soft keyboard hidden when this screen's window is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Defaults to false when the key is absent from the arguments.
        final boolean fromQuickLink = getArguments().getBoolean(EXTRA_FROM_QUICK_LINK, false);

        if(fromQuickLink)
            requireView().setBackgroundResource(R.color.dominos_background);

        if(AlseaUtils.Companion.isAlseaMexico()){
            // Looked up only for this region, so mSocialLoginLayout stays null elsewhere and the
            // layout keeps its inflated visibility.
            mSocialLoginLayout = getViewById(R.id.social_login_layout);
            mSocialLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);
        // Each listener is checked on its own, so a host may implement one, both or neither.
        if (context instanceof LoginListener)
        {
            mLoginListener = (LoginListener) context;
        }
        if (context instanceof LoginFragmentListener)
        {
            mLoginFragmentListener = (LoginFragmentListener) context;
        }
    }

    @Override
    public void onDetach()
    {
        // Clearing these stops callbacks into a detached host. After this point processLogin and
        // the create-profile tap do nothing.
        mLoginListener = null;
        mLoginFragmentListener = null;
        mPasswordFieldView = null;
        super.onDetach();
    }


}

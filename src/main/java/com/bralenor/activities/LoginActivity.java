/*
 * Signs a customer in by password, by a social provider's page, or by creating a profile, and
 * finishes with a result for the caller. Password and social sign-ins are started through the view
 * model, and the static handlers take the screen and a status pair, toggle the loading view and
 * finish on success. Social sign-in builds a PKCE verifier and challenge and sends the
 * authorization address and the verifier to SocialMediaLogin; the returned tokens go to the view
 * model, while profile creation returns through onActivityResult.
 */
package com.bralenor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.lifecycle.ViewModelProvider;

import com.bralenor.FlavorConsts;
import com.bralenor.activities.viewmodel.LoginViewModel;
import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.deeplink.DeepLinkManager;
import com.bralenor.deeplink.actions.DeepLinkActionHandler;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.fragments.customer.LoginFragment;
import com.bralenor.fragments.customer.LoginListener;
import com.bralenor.login.SocialMediaLogin;
import com.bralenor.utils.ActivityConstant;
import com.bralenor.utils.AlertType;
import com.vallerel.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import kotlin.Pair;

/**
 * Sign-in screen: hosts {@link LoginFragment}, signs the customer in through
 * {@link LoginViewModel} and ends with result 3 once signed in (4 once a profile is created).
 * Facebook and Google open the sign-in server's page for the provider in {@link SocialMediaLogin}
 * (an OAuth authorization code with PKCE), whose tokens sign the customer in.
 */
public class LoginActivity extends BaseActivity implements LoginListener, LoginFragment.LoginFragmentListener {
    public static final String EXTRA_FROM_QUICK_LINK = "extra.login.fromQuickLink";
    public static final String EXTRA_NAVIGATE_HOME = "extra.login.navigateHome";
    public static final String EXTRA_FROM_CHECKOUT = "extra.login.fromCheckout";
    public static final String EXTRA_FROM_PROFILE = "extra.login.fromProfile";
    public static final String EXTRA_SOURCE = "extra.login.source";
    private static final int REQUEST_CREATE_PROFILE = 22;
    private static final int REQUEST_SOCIAL_LOGIN = 23;

    private LoginViewModel mViewModel;

    /**
     * onLoginResult and the profile-creation result copy all of these extras back into the result
     * intent, so the caller gets its own flags and source again.
     */
    public static Intent getLoginActivityIntent(Context context, boolean navigateHome, boolean fromCheckout,
                                                boolean fromProfile, String source) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_NAVIGATE_HOME, navigateHome);
        intent.putExtra(EXTRA_FROM_CHECKOUT, fromCheckout);
        intent.putExtra(EXTRA_FROM_PROFILE, fromProfile);
        intent.putExtra(EXTRA_SOURCE, source);
        return intent;
    }

    public static Intent getLoginActivityIntentForQuickLink(Context context) {
        return new Intent(context, LoginActivity.class).putExtra(EXTRA_FROM_QUICK_LINK, true);
    }

    /** The OAuth redirect address registered for the app under the given server. */
    public static String getRedirectURL(String server) {
        // Plain concatenation, so the server string must end with a slash: a base of H/ gives
        // H/login/callback. startSocialLogin sends this same address, encoded, as redirect_uri.
        return server + "login/callback";
    }

    /**
     * Any status other than IN_PROGRESS, including SUCCESS and FAILED, hides the loading view.
     */
    public static void onLoadingStatus(LoginActivity activity, LoadingDataStatus status) {
        if (status == LoadingDataStatus.IN_PROGRESS) {
            activity.showLoading();
        } else {
            activity.hideLoading();
        }
    }

    public static void onLoginResult(LoginActivity activity, Pair pair) {
        // Loading is settled first, so the view is hidden before the screen finishes or the toast
        // shows; statuses other than SUCCESS and FAILED only hide it.
        onLoadingStatus(activity, (LoadingDataStatus) pair.getFirst());
        if (pair.getFirst() == LoadingDataStatus.SUCCESS) {
            // The caller's extras (a coupon code waiting on the sign-in) come back with the result.
            activity.setResult(ActivityConstant.RESULT_USER_LOGGED_IN, new Intent().putExtras(activity.getIntent()));
            // A deep link that asked for the sign-in goes on to its page.
            DeepLinkActionHandler.getInstance().executePendingAction(DeepLinkManager.TYPE_POST_LOGIN, activity);
            activity.finish();
        } else if (pair.getFirst() == LoadingDataStatus.FAILED) {
            activity.showLongToast(activity.getString(R.string.login_failed_message));
        }
    }

    public static void onLoyaltyResult(LoginActivity activity, Pair pair) {
        // Enrolment results take exactly the sign-in path: the same loading, result and finish
        // steps.
        onLoginResult(activity, pair);
    }

    public void saveCustomerWithLoyalty(Response response) {
        // The response is not read; the caller gets RESULT_OK with no data.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        // The view model outlives recreation, so the observers below are attached again on every
        // creation, while the fragment and the alert are added only on the first.
        mViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        mViewModel.getEnrollCustomerInLoyalty().observe(this, new LoginActivityObserver(this, 0));
        mViewModel.getLoginCustomerStatus().observe(this, new LoginActivityObserver(this, 1));
        mViewModel.getSocialloginCustomerStatus().observe(this, new LoginActivityObserver(this, 2));
        mViewModel.getLogoutCustomerStatus().observe(this, new LoginActivityObserver(this, 3));
        if (savedInstanceState == null) {
            boolean fromQuickLink = getIntent().getBooleanExtra(EXTRA_FROM_QUICK_LINK, false);
            addContentFragment(LoginFragment.newInstance(fromQuickLink), LoginFragment.TAG);
            // Checked only on first creation, so rotating the screen does not show the
            // new-password alert again.
            if (getIntent().hasExtra("ChangePassword")) { // the profile signed the customer out after a new password
                showAlert(AlertType.NEW_PASSWORD_REQUIRED);
            }
        }
    }

    @Override
    public void onCustomerRegistrationRequested() {
        // Passes the quick-link flag on and names this screen as the source; the outcome comes
        // back under REQUEST_CREATE_PROFILE.
        startActivityForResult(CreateProfileActivity.getCreateProfileActivityIntent(this,
                getIntent().getBooleanExtra(EXTRA_FROM_QUICK_LINK, false), false, "Login", null, false, false),
                REQUEST_CREATE_PROFILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful profile creation ends this screen here; returning skips super so the
        // result is not handled twice. Any other result code for that request falls through to
        // super.
        if (requestCode == REQUEST_CREATE_PROFILE && resultCode == Activity.RESULT_OK) {
            setResult(ActivityConstant.RESULT_USER_AUTHENTICATION_SUCCESS, new Intent().putExtras(getIntent()));
            finish();
            return;
        }
        // The sign-in page reports success with result code 1, the value of RESULT_FIRST_USER, and
        // the tokens in its data; a cancel or missing data falls through to super and the screen
        // stays open.
        if (requestCode == REQUEST_SOCIAL_LOGIN && resultCode == 1 && data != null) {
            OAuthToken token = new OAuthToken();
            token.setAccessToken(data.getStringExtra("ACCESS_TOKEN"));
            token.setRefreshToken(data.getStringExtra("REFRESH_TOKEN"));
            // Only the two token strings are read from the data, so the token type is set here as
            // Bearer.
            token.setType("Bearer");
            mViewModel.processSocialMediaLogin(getSession(), this, token, data.getStringExtra("LOGIN_METHOD"));
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginClicked(String username, String password) {
        mViewModel.processLogin(getSession(), this, username, password);
    }

    @Override
    public void onLoginFacebookClicked() {
        startSocialLogin("Facebook");
    }

    @Override
    public void onLoginGoogleClicked() {
        startSocialLogin("Google");
    }

    /** Opens the sign-in server's authorization page for the provider with a new PKCE verifier. */
    private void startSocialLogin(String method) {
        String server = FlavorConsts.Companion.getDOMINOS_API_SERVER();
        // 32 random bytes in URL-safe Base64 without padding or line breaks give a 43-character
        // verifier, the shortest length PKCE allows.
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        String verifier = Base64.encodeToString(random, flags);
        String challenge;
        try {
            // The challenge is the same encoding of the SHA-256 of the verifier's ASCII bytes: 32
            // digest bytes, again 43 characters, which is what code_challenge_method=S256
            // declares.
            challenge = Base64.encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest(verifier.getBytes(StandardCharsets.US_ASCII)), flags);
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required algorithm on every Java platform, so the checked exception is
            // rethrown unchecked rather than handled.
            throw new IllegalStateException(e);
        }
        // Only the redirect address is escaped; the URL-safe alphabet lets the challenge sit in
        // the query as it is. idp carries the provider name given to startSocialLogin.
        String url = server + "as/authorization.oauth2?response_type=code&client_id="
                + FlavorConsts.Companion.getCLIENT_ID_REMEMBERED() + "&redirect_uri=" + Uri.encode(getRedirectURL(server))
                + "&code_challenge=" + challenge + "&code_challenge_method=S256&idp=" + method;
        // The verifier travels with the page so the authorization code can be exchanged with it;
        // onActivityResult reads LOGIN_METHOD back from the returned data and hands it to the view
        // model.
        startActivityForResult(new Intent(this, SocialMediaLogin.class).putExtra("LOGIN_URL", url)
                .putExtra("CODE_VERIFIER", verifier).putExtra("LOGIN_METHOD", method), REQUEST_SOCIAL_LOGIN);
    }
}

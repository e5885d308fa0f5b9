/*
 * Collects sign-up details for a new customer, checks them on the device, registers the account
 * and can also enroll it in loyalty and email offers. onCreateView picks the layout from the
 * loyalty-creation argument. onAfterViews then binds the fields, pre-fills them from an optional
 * Customer argument and sets up the controls that depend on market and feature flags. A create tap
 * runs validateFields, and only if it passes does createProfile build an AuthorizedCustomer that
 * saveCustomer registers on a background loader. After a successful registration,
 * handleOnCustomerRegistered may start the email opt-in and then either calls enrollInLoyalty or
 * reports straight to the host's FragmentListener; each loyalty outcome handled here ends in that
 * same callback, some only after an alert is dismissed.
 */
package com.bralenor.fragments.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.bralenor.analytics.AnalyticsShortcuts;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bralenor.activities.LoginActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.analytics.crashlytics.CrashlyticsUtil;
import com.bralenor.android.sdk.common.AmazonUtil;
import com.bralenor.android.sdk.common.HttpUtil;
import com.bralenor.android.sdk.common.LocalizationUtil;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.common.BaseFragment;
import com.bralenor.config.ConfigKey;
import com.bralenor.dialogs.LoyaltyInfoDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyEnrollCallback;
import com.bralenor.ecommerce.order.manager.callback.RegisterCustomerCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.helper.LoyaltyHelper;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.inputfilters.NameInputFilter;
import com.bralenor.inputfilters.SpacesInputFilter;
import com.bralenor.loader.BackgroundTask;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.AlseaUtilsKt;
import com.bralenor.utils.EmailValidator;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.utils.PhoneTextWatcherV2;
import com.bralenor.utils.ReCaptchaAction;
import com.bralenor.utils.ReCaptchaV3UtilKt;
import com.bralenor.views.LoyaltyEnrollView;
import com.bralenor.views.PasswordFieldView;
import com.vallerel.R;
import com.google.android.gms.recaptcha.RecaptchaHandle;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * @ingroup Fragments
 * Collects a new customer's profile info
 */
public class CreateProfileFragment extends BaseFragment {

    /**
     * Used both as the log tag and as the tag passed with each showAlert call.
     */
    private static final String TAG = "CreateProfileFragment";

    /**
     * Input views bound in onAfterViews; the first five are bound before the argument pre-fill,
     * which writes only to them.
     */
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mPhoneNumber;
    private EditText mPhoneExtension;
    private EditText mEmail;
    /**
     * createProfile submits the email from this confirmation field; validateFields has already
     * required it to equal mEmail.
     */
    private EditText mConfirmEmail;
    private PasswordFieldView mPassword;
    private PasswordFieldView mConfirmPassword;
    /**
     * Its checked state becomes the emailOptIn flag carried through saveCustomer; it starts
     * checked when the Mexico market check is true, and in Colombia it also gates the create
     * button.
     */
    private CheckBox mCheckBoxEmailOptIn;
    /**
     * Stays null unless the loyalty feature flag is on and loyalty is available; createProfile
     * treats null as not enrolling.
     */
    private LoyaltyEnrollView mLoyaltyEnrollView;

    /**
     * Argument keys written by newInstance and read back in onAfterViews and onCreateView.
     */
    private static final String EXTRA_KEY_CUSTOMER = "key_extra_customer";
    private static final String EXTRA_KEY_PRE_SELECT_LOYALTY = "key_extra_preselect_loyalty";
    private static final String EXTRA_KEY_ENROLLMENT_TAG = "key_extra_enrollment_tag";

    private static final String EXTRA_FROM_QUICK_LINK = "EXTRA_FROM_QUICK_LINK";
    private static final String EXTRA_FROM_LOYALTY_CREATION = "EXTRA_FROM_LOYALTY_CREATION";
    /**
     * Sent as the enrollment source instead of mEnrollmentTag when the fragment was opened for
     * loyalty creation.
     */
    private static final String ENORLLMENT_SOURCE_TAG = "Pymt_SignUpNow";

    /**
     * Compared with the raw password length: 7 characters fails, while 8 moves on to the
     * character-rule check.
     */
    private static final int PASSWORD_MIN_LENGTH = 8;
    /**
     * Counted after every non-digit is stripped, so "551-112-223" yields 9 digits and fails, and
     * punctuation never counts.
     */
    private static final int PHONE_NUMBER_LENGTH = 10;

    /**
     * Host callback, set in onAttach only when the activity implements FragmentListener and
     * cleared in onDetach; while it is null, each completion path simply stops.
     */
    private FragmentListener mListener;
    /**
     * Caller-supplied enrollment source, passed to enrollInLoyalty unless mIsLoyaltyCreation is
     * true.
     */
    private String mEnrollmentTag;
    /**
     * Set in onCreateView from the arguments; selects the alternate layout, password styling,
     * background, loyalty view setup and the fixed enrollment tag.
     */
    private boolean mIsLoyaltyCreation;

    /**
     * Binds and configures the form. The pre-fill runs between binding the first five fields and
     * the rest, which works because handleCustomerInfo writes only to those five.
     */
    @Override protected void onAfterViews(Bundle savedInstanceState) {
        mFirstName = (EditText) getViewById(R.id.create_profile_et_first_name);
        mLastName = (EditText) getViewById(R.id.create_profile_et_last_name);
        mPhoneNumber = (EditText) getViewById(R.id.create_profile_et_phone);
        mPhoneExtension = (EditText) getViewById(R.id.create_profile_et_phone_ext);
        mEmail = (EditText) getViewById(R.id.create_profile_et_email);
        // Stays false when there are no arguments; otherwise it is read from the bundle and later
        // passed to handleEnrollLoyalty.
        boolean preselectLoyalty = false;
        final Bundle args = getArguments();
        if (args != null) {
            final Customer customer = (Customer) args.getSerializable(EXTRA_KEY_CUSTOMER);
            if (customer != null) {
                handleCustomerInfo(customer);
            }
            preselectLoyalty = args.getBoolean(EXTRA_KEY_PRE_SELECT_LOYALTY);
            mEnrollmentTag = args.getString(EXTRA_KEY_ENROLLMENT_TAG);
        }
        mConfirmEmail = (EditText) getViewById(R.id.create_profile_et_confirm_email);
        mPassword = (PasswordFieldView) getViewById(R.id.create_profile_view_password);
        mConfirmPassword = (PasswordFieldView) getViewById(R.id.create_profile_view_confirm_password);
        mCheckBoxEmailOptIn = (CheckBox) getViewById(R.id.create_profile_cb_email_opt_in);
        TextView checkBoxText = (TextView) getViewById(R.id.checkbox_text);
        // The opt-in label is HTML, and LinkMovementMethod makes its links respond to taps instead
        // of showing as plain text.
        checkBoxText.setText(Html.fromHtml(LocalizationUtil.getStringFromLocale(getContext(), R.string.create_pizza_profile_optin_description)));
        checkBoxText.setMovementMethod(LinkMovementMethod.getInstance());

        Button mBtnCreateProfile = (Button) getViewById(R.id.create_profile_button_create_profile);

        // In this market the opt-in starts checked, and the user can still clear it.
        if (AlseaUtils.Companion.isAlseaMexico()) {
            mCheckBoxEmailOptIn.setChecked(true);
        }

        // The create button starts disabled and then follows the opt-in checkbox, so a profile can
        // only be submitted while opt-in is checked.
        if (AlseaUtils.Companion.isAlseaColombia()) {
            mBtnCreateProfile.setEnabled(false);
            mCheckBoxEmailOptIn.setOnCheckedChangeListener((compoundButton, isChecked) -> updateButtonEnabled(mBtnCreateProfile, compoundButton, isChecked));
        }

        mPassword.setHintText(R.string.password_required);
        mConfirmPassword.setHintText(R.string.confirm_password_required);

        // mIsLoyaltyCreation was already set from the arguments in onCreateView.
        if (mIsLoyaltyCreation) {
            mPassword.updateStyleForLoyaltyAccountCreation();
            mConfirmPassword.updateStyleForLoyaltyAccountCreation();
        }

        String termsAndConditions = LocalizationUtil.getStringFromLocale(getContext(), R.string.terms_and_conditions_text);
        TextView createProfile = (TextView) getViewById(R.id.create_profile_tv_terms_of_use);
        createProfile.setText(Html.fromHtml(termsAndConditions));
        // A tap anywhere on the terms text opens the legal page through onLegalLinkClick, not
        // through separate links.
        createProfile.setOnClickListener(v -> onLegalLinkClick(v));

        if (AlseaUtils.Companion.isAlseaColombia()) {
            View createPolitics = (LinearLayout) getViewById(R.id.politics_text);
            createPolitics.setVisibility(View.VISIBLE);
            TextView txtLegal = (TextView) getViewById(R.id.txt_politics);
            txtLegal.setText(Html.fromHtml(LocalizationUtil.getStringFromLocale(getContext(), R.string.leyend_information_policies)));
            txtLegal.setMovementMethod(LinkMovementMethod.getInstance());
        }

        mBtnCreateProfile.setOnClickListener(v -> onCreateButtonClick(v));

        // Attached after the pre-fill, so pre-filled text has not passed through these filters or
        // the phone watcher.
        handleMandatoryFields();
        handleEnrollLoyalty(preselectLoyalty);

        // requireArguments throws if there is no arguments bundle; newInstance always supplies
        // one.
        if (requireArguments().getBoolean(EXTRA_FROM_QUICK_LINK, false) || mIsLoyaltyCreation) {
            requireView().setBackgroundResource(R.color.dominos_background);
        }

        // Fires the sign-up-initiated event whenever the first-name text becomes exactly one
        // character long, so clearing the field and retyping fires it again.
        mFirstName.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    Analytics.trackSingUpInitiated("Email");
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Updates the button enabled state based on the checkbox state.
     */
    private void updateButtonEnabled(Button button, @SuppressWarnings("unused") CompoundButton compoundButton, boolean checked) {
        // compoundButton is ignored; the button simply mirrors the checked state.
        button.setEnabled(checked);
    }

    /**
     * Subscribes the customer to email opt-in.
     */
    private void subscribeEmailOptIn() {
        // Runs on the BackgroundTask started in handleOnCustomerRegistered; the device check picks
        // which of two source labels goes with the request.
        DominosSDK.getManagerFactory().getCustomerManager(mSession).emailOptIn(
                AmazonUtil.isAmazonDevice() ? "Amazon_ProfileNew_loggedIn" : "Android_ProfileNew_loggedIn");
    }

    /**
     * Handles the two failure alerts raised by enrollInLoyalty; registration had already
     * succeeded, so dismissing either alert completes profile creation, and every other alert goes
     * to the base class.
     */
    @Override public void onSimpleAlertDismissed(AlertType alertTypeId, Object extra) {
        switch (alertTypeId) {
            case NEW_CUSTOMER_LOYALTY_ENROLL_FAIL:
            case LOYALTY_PROFILED_USER_ACTIVATE_ERROR:
                if (mListener != null) {
                    mListener.onCreateProfileSuccess();
                }
                break;
            default:
                super.onSimpleAlertDismissed(alertTypeId, extra);
        }
    }

    private void onCreateButtonClick(@SuppressWarnings("unused") View v) {
        // The tap is tracked before validation, so failed attempts are counted too.
        Analytics.trackEvent(
                new Analytics.Builder("Create Profile", "Create Profile", "Tap")
                        .group("User Account")
                        .subgroup("Register").build());
        // Nothing is sent unless every check passes; on failure validateFields has already shown
        // its own alert.
        if (validateFields()) {
            createProfile();
        }
    }

    private void createProfile() {
        AuthorizedCustomer customerForCreation = new AuthorizedCustomer();
        String firstName = mFirstName.getText().toString().trim();
        String lastName = mLastName.getText().toString().trim();
        String email = mConfirmEmail.getText().toString().trim();
        // the phone field shows the number formatted, "(551) 112-2233"; its digits are the number
        String phone = mPhoneNumber.getText().toString().replaceAll("\\D", "");
        String phoneExtension = mPhoneExtension.getText().toString().trim();
        // Password from the confirmation field, not trimmed, so leading or trailing spaces are
        // kept as typed; validateFields required it to equal mPassword.
        String password = mConfirmPassword.getPassword();

        // Terms and age flags are set unconditionally, independent of any field on the form.
        customerForCreation.setAgreeToTermsOfUse(true);
        customerForCreation.setAge13OrOlder(true);
        customerForCreation.setEmail(email);
        customerForCreation.setFirstName(firstName);
        customerForCreation.setLastName(lastName);
        customerForCreation.setPhone(phone);
        customerForCreation.setExtension(phoneExtension);
        customerForCreation.setPassword(password);
        // The default language comes from the phone's locale.
        String pageLang = LocalizationUtil.getPhoneLang();
        LogUtil.d("REGISTRATION", "setting default language to " + pageLang);
        customerForCreation.setDefaultLanguageCode(pageLang);
        boolean emailOptIn = mCheckBoxEmailOptIn.isChecked();
        // False whenever the loyalty view was never created.
        boolean setUpLoyalty = (mLoyaltyEnrollView != null) && mLoyaltyEnrollView.isEnrollChecked();
        saveCustomer(customerForCreation, emailOptIn, setUpLoyalty);
    }

    /**
     * Registers the customer
     */
    private void saveCustomer(final AuthorizedCustomer customer, final boolean emailOptIn, final boolean enrollInLoyalty) {
        // The loading indicator shown here is hidden first thing in onResult.
        showLoading();

        new LoaderClient<Response<RegisterCustomerCallback>>().load(this, new LoaderClient.LoaderClientCallback<Response<RegisterCustomerCallback>>() {

            // Runs off the main thread and picks one of three register calls. With
            // AUTH_PROXY_LOGIN and RE_CAPTCHA_V3 both enabled, a captcha token is fetched and
            // sent; if that fetch yields null, or captcha is disabled, the remote-config
            // BOT_DETECTION_TOKEN is sent instead; with AUTH_PROXY_LOGIN disabled, plain register
            // is used.
            @Override public Response<RegisterCustomerCallback> onLoadInBackground() {
                customer.setPhoneAB("B");
                Response<RegisterCustomerCallback> response;

                // The same credentials request, built from two nulls, is used by every branch.
                OAuthCredentialsRequest oAuthRequest = OAuthUtil.createOAuthCredentialsRequest(null, null);
                if (Factory.INSTANCE.getRemoteConfiguration().isFeatureEnabled(ConfigKey.AUTH_PROXY_LOGIN, true)) {
                   Pair<String, RecaptchaHandle> recaptchaTokenAndHandler = Factory.INSTANCE.getRemoteConfiguration().isFeatureEnabled(
                            ConfigKey.RE_CAPTCHA_V3, true) ? ReCaptchaV3UtilKt.getReCaptchaTokenHeader(getContext(),
                                    ReCaptchaAction.LOGIN, "Create Profile") : null;
                    if (recaptchaTokenAndHandler != null){
                        response = DominosSDK.getManagerFactory().getCustomerManager(mSession).registerAuthProxy(oAuthRequest, customer,
                                recaptchaTokenAndHandler.getFirst());
                        // The captcha handle is closed only after the register call has returned,
                        // and only in this branch.
                        ReCaptchaV3UtilKt.reCaptchaClose(recaptchaTokenAndHandler.getSecond());
                    } else {
                        String token = Factory.remoteConfiguration.getStringValue(ConfigKey.BOT_DETECTION_TOKEN);
                        response = DominosSDK.getManagerFactory().getCustomerManager(mSession).registerAuthProxy(oAuthRequest, customer,
                                token);
                    }
                }
                else
                    response = DominosSDK.getManagerFactory().getCustomerManager(mSession).register(oAuthRequest, customer);

                // Status 0 means success: the logged-in flag and the success or failure analytics
                // are recorded here, still in the background, before the response goes to
                // onResult.
                if(response.getStatus() == 0) {
                    Factory.INSTANCE.getRemoteConfiguration().updateUserLoggedInStatus(true);
                }

                final boolean success = response.getStatus() == 0;
                if (success) {
                    Analytics.trackCreateProfileSuccess(mSession, "Email");
                    PreferenceProvider.getPreferencesHelper().setLoginMethod("Email");
                } else {
                    Analytics.trackCreateProfileFailure("Email", "Email Failure");
                }
                return response;
            }

            // Runs on the main thread; attaching this RegisterCustomerCallback and calling execute
            // hands the response to the matching outcome handler.
            @Override public void onResult(final Response<RegisterCustomerCallback> response) {
                hideLoading();
                response.setCallback(new RegisterCustomerCallback() {

                    @Override public void onCustomerDuplicated() {
                        // A duplicate email shows an alert and puts the cursor back in the email
                        // field.
                        showEmailAlreadyUsedAlert();
                    }

                    @Override public void onCustomerRegistered() {
                        handleOnCustomerRegistered(emailOptIn, enrollInLoyalty);
                    }

                    // Both a failed login after registration and a failed OAuth request send the
                    // user to LoginActivity.
                    @Override public void onCustomerRegisteredLoginFailed(Exception e) {
                        handleOnOAuthFailure();
                    }

                    @Override public void onCustomerRegisteredOAuthRequestFailure(Exception e) {
                        handleOnOAuthFailure();
                    }

                    @Override public void onInvalidCustomerEmail() {
                        // Email and password rejections both show the same generic message.
                        showShortToast(getString(R.string.invalid_credentials));
                    }

                    @Override public void onInvalidCustomerPassword() {
                        showShortToast(getString(R.string.invalid_credentials));
                    }

                    @Override public void onCustomerRegistrationFailure() {
                        showShortToast(getString(R.string.an_error_occurred));
                    }

                    @Override public void onUnauthenticated(Exception e) {

                    }

                    @Override public void onUnauthorized(Exception e) {

                    }

                    @Override public void onCustomerPhoneNumberUsedTooManyTimes() {
                        // A phone number used too many times gets its own alert instead of a
                        // toast.
                        showAlert(AlertType.PHONE_NUMBER_IS_TOO_MANY_TIMES, TAG);
                    }
                }).execute();
            }
        });
    }

    private void handleOnOAuthFailure() {
        showLongToast(getString(R.string.create_pizza_profile_oauth_failure_msg));
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task to the front and
        // removes the activities above it.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void handleOnCustomerRegistered(boolean emailOptIn, boolean enrollInLoyalty) {
        // The customer cached in the session after registration; its password is set to null
        // before anything else uses it.
        AuthorizedCustomer cust = (AuthorizedCustomer) CustomerAgent.getCustomer(mSession);
        cust.setPassword(null);
        CrashlyticsUtil.setUserLoggedIn();

        // The opt-in request runs on its own BackgroundTask, and the flow continues without
        // waiting for it.
        if (emailOptIn) {
            Analytics.trackEvent(
                    new Analytics.Builder("Pizza Profile", "Subscribe To Email", "Tap").build());
            new BackgroundTask().start(() -> subscribeEmailOptIn());
        }
        // Stores the registered customer's OAuth token for later refresh.
        OAuthUtil.setRefreshOAuthToken(cust.getOauthToken());

        DominosSDK.getManagerFactory().getCustomerManager(mSession);
        Analytics.trackLoginSuccess(mSession, "Email");
        PreferenceProvider.getPreferencesHelper().setLoginMethod("Email");

        // Both password views are emptied now that registration has succeeded.
        clearPasswordFields();

        // Loyalty availability is checked again here, so a checked box with loyalty unavailable
        // skips enrollment and reports success directly.
        if (enrollInLoyalty && DominosSDK.getManagerFactory().getLoyaltyManager(mSession).isLoyaltyAvailable()) {
            enrollInLoyalty(cust);
        } else if (mListener != null) {
            mListener.onCreateProfileSuccess();
        }
    }

    private void clearPasswordFields() {
        mPassword.setPassword("");
        mConfirmPassword.setPassword("");
    }

    private void enrollInLoyalty(AuthorizedCustomer customer) {
        // The loading indicator is shown again for the enrollment request and hidden in onResult.
        showLoading();
        // For example, when opened with isFromLoyaltyCreation true the fixed ENORLLMENT_SOURCE_TAG
        // is sent; otherwise the caller's enrollmentTag is sent.
        customer.setEnrollmentSourceTag(mIsLoyaltyCreation ? ENORLLMENT_SOURCE_TAG : mEnrollmentTag);
        customer.setEnrollmentSourceOrgUri(AnalyticsUtil.getEnrollmentSourceURI());
        new LoaderClient<Response<CustomerLoyaltyEnrollCallback>>().load(this, new LoaderClient.LoaderClientCallback<Response<CustomerLoyaltyEnrollCallback>>() {
            @Override public Response<CustomerLoyaltyEnrollCallback> onLoadInBackground() {
                return DominosSDK.getManagerFactory().getCustomerManager(mSession).enrollCustomerInLoyalty(customer);
            }

            @Override public void onResult(Response<CustomerLoyaltyEnrollCallback> response) {
                hideLoading();
                response.setCallback(new CustomerLoyaltyEnrollCallback() {
                    // Success marks the new-member flags through LoyaltyHelper and then completes
                    // the flow.
                    @Override public void onLoyaltyEnrollSuccess() {
                        LogUtil.d(TAG, "Loyalty enroll success");
                        Analytics.postLoyaltyEnrolledEvent("Create Profile");
                        LoyaltyHelper loyaltyHelper = new LoyaltyHelper(mSession);
                        loyaltyHelper.setNewLoyaltyMemberFlags();
                        if (mListener != null) {
                            mListener.onCreateProfileSuccess();
                        }
                    }

                    // Authorization and authentication problems also complete profile creation,
                    // without any alert.
                    @Override public void onUnauthorized(Exception e) {
                        LogUtil.d(TAG, "Loyalty enroll authorization needed");
                        if (mListener != null) {
                            mListener.onCreateProfileSuccess();
                        }
                    }

                    @Override public void onUnauthenticated(Exception e) {
                        LogUtil.d(TAG, "Loyalty enroll authentication needed");
                        if (mListener != null) {
                            mListener.onCreateProfileSuccess();
                        }
                    }

                    @Override public void onSaveCustomerFailure() {
                        LogUtil.d(TAG, "Loyalty enroll customer fail");
                        // Registering this fragment as the alert listener lets
                        // onSimpleAlertDismissed finish the flow once the alert is dismissed.
                        showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR, TAG).setOnAlertDialogListener(CreateProfileFragment.this);
                    }

                    @Override public void onLoyaltyEnrollFailure() {
                        LogUtil.d(TAG, "Loyalty enroll fail");
                        Analytics.trackError("Create Profile", "Failed to enroll new user in loyalty");
                        // Enrollment failure and request failure both show the same alert, and
                        // dismissing it completes the flow.
                        showAlert(AlertType.NEW_CUSTOMER_LOYALTY_ENROLL_FAIL, TAG).setOnAlertDialogListener(CreateProfileFragment.this);
                    }

                    @Override public void onRequestFailure() {
                        LogUtil.d(TAG, "Loyalty enroll error");
                        Analytics.trackError("Create Profile", "Failed to enroll new user in loyalty");
                        showAlert(AlertType.NEW_CUSTOMER_LOYALTY_ENROLL_FAIL, TAG).setOnAlertDialogListener(CreateProfileFragment.this);
                    }

                }).execute();
            }
        });
    }

    /**
     * Tracks the error, shows the alert and selects the email text so the user can type over it.
     */
    private void showEmailAlreadyUsedAlert() {
        Analytics.trackError("Create Profile", "Registration error, email already used");
        showAlert(AlertType.REGISTRATION_ERROR_EMAIL_ALREADY_USED, TAG);
        mEmail.requestFocus();
        mEmail.selectAll();
    }

    /**
     * Fills only name, phone, extension and email; confirmation and password fields stay blank.
     */
    private void handleCustomerInfo(Customer customer) {
        mFirstName.setText(customer.getFirstName());
        mLastName.setText(customer.getLastName());
        mPhoneNumber.setText(customer.getPhone());
        mPhoneExtension.setText(customer.getExtension());
        mEmail.setText(customer.getEmail());
    }

    /**
     * Three outcomes. With the feature flag off, the enrollment container is hidden. With the flag
     * on and loyalty available, a LoyaltyEnrollView is created and added. With the flag on and
     * loyalty unavailable, the container stays visible but empty and mLoyaltyEnrollView stays
     * null.
     */
    private void handleEnrollLoyalty(boolean preselectLoyalty) {
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.PIECE_OF_THE_PIE)) {
            if (DominosSDK.getManagerFactory().getLoyaltyManager(mSession).isLoyaltyAvailable()) {
                mLoyaltyEnrollView = new LoyaltyEnrollView(getActivity());
                if (mIsLoyaltyCreation) {
                    mLoyaltyEnrollView.setupForLoyaltyAb();
                }
                // The checkbox is checked before bind, which also receives preselectLoyalty.
                mLoyaltyEnrollView.getCheckBox().setChecked(true);
                mLoyaltyEnrollView.bind(getString(R.string.earn_points_towards), true, preselectLoyalty);
                LinearLayout ll = (LinearLayout) getViewById(R.id.create_profile_ll_enroll_in_royalty);
                ll.addView(mLoyaltyEnrollView);
                mLoyaltyEnrollView.setEventListener(new LoyaltyEnrollView.EventListener() {
                    @Override public void onLoyaltyTermsClick() {
                        // The loyalty terms URL is localized and shown through showHtmlText, the
                        // same way the legal link is.
                        String url = HttpUtil.getLocalizedUrl(mSession.getApplicationConfiguration().getLoyaltyTCUrl());
                        showHtmlText(url);
                    }

                    @Override public void onLoyaltyInfoClick() {
                        AnalyticsShortcuts.trackEvent("Create Profile", "Rewards Enroll ?", "Tap");
                        // The info dialog is shown through the parent fragment manager.
                        LoyaltyInfoDialog.newInstance(LoyaltyInfoDialog.InfoType.INFO).show(getParentFragmentManager(), LoyaltyInfoDialog.TAG);
                    }

                    @Override public void onLoyaltyCheckBoxClick() {
                        Analytics.trackCheckboxEvent("Create Profile", "Rewards Enroll Checkbox");
                    }
                });
            }
        } else {
            ((LinearLayout) getViewById(R.id.create_profile_ll_enroll_in_royalty)).setVisibility(View.GONE);
        }
    }

    private void handleMandatoryFields() {
        // One filter instance is shared by both name fields; setFilters replaces any filter array
        // a field already had.
        NameInputFilter numbersAndSpacesFilter = new NameInputFilter(getActivity());
        mFirstName.setFilters(new InputFilter[] { numbersAndSpacesFilter });
        mLastName.setFilters(new InputFilter[] { numbersAndSpacesFilter });
        // Whatever the watcher does to the displayed phone text, validateFields and createProfile
        // strip non-digits before using it.
        PhoneTextWatcherV2 phoneTextWatcher = new PhoneTextWatcherV2(getActivity());
        mPhoneNumber.addTextChangedListener(phoneTextWatcher);
        SpacesInputFilter spacesInputFilter = new SpacesInputFilter(getActivity());
        mEmail.setFilters(new InputFilter[] { spacesInputFilter });
        mConfirmEmail.setFilters(new InputFilter[] { spacesInputFilter });
    }

    private void onLegalLinkClick(@SuppressWarnings("unused") View v) {
        // v is unused; the legal URL is localized per device and shown in-app.
        String url = HttpUtil.getLocalizedUrl(mSession.getApplicationConfiguration().getLegalUrl());
        showHtmlText(url);
    }

    /**
     * Runs the checks in a fixed order: names, phone, email, then password. Each failure appends a
     * message and records its view. The method returns true only when no message was appended.
     */
    private boolean validateFields() {
        // Resets text colors left red by a previous failed attempt.
        changeTextColorToDefault();
        StringBuilder stringBuilder = new StringBuilder();
        List<View> errorViewList = new ArrayList<>();

        if (StringUtil.isBlank(mFirstName.getText().toString())) {
            stringBuilder.append(getString(R.string.first_name_required_));
            errorViewList.add(mFirstName);
        }

        if (StringUtil.isBlank(mLastName.getText().toString())) {
            stringBuilder.append(getString(R.string.last_name_required_));
            errorViewList.add(mLastName);
        }

        String phone = mPhoneNumber.getText().toString().replaceAll("\\D", "");

        // Blank after stripping, so input made only of punctuation such as "()-" counts as
        // missing, not as too short.
        if (StringUtil.isBlank(phone)) {
            stringBuilder.append(getString(R.string.phone_number_is_required_));
            errorViewList.add(mPhoneNumber);
        } else if (phone.trim().length() != PHONE_NUMBER_LENGTH) {
            stringBuilder.append(getString(R.string.phone_number_must_be_10_digits_));
            mPhoneNumber.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint_text_color_red));
            errorViewList.add(mPhoneNumber);
        }

        // Not trimmed here; EmailValidator sees the text exactly as typed.
        String email = mEmail.getText().toString();

        if (StringUtil.isBlank(email)) {
            stringBuilder.append(getString(R.string.email_required));
            errorViewList.add(mEmail);
        } else if (!EmailValidator.isValidEmail(email)) {
            stringBuilder.append(getString(R.string.invalid_email_address));
            mEmail.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint_text_color_red));
            errorViewList.add(mEmail);
        } else {
            // The confirmation is checked only when the primary email is valid, so an invalid
            // primary never adds a confirmation message as well.
            String confirmEmail = mConfirmEmail.getText().toString();
            if (StringUtil.isBlank(confirmEmail)) {
                stringBuilder.append(getString(R.string.confirm_your_email_address_));
                errorViewList.add(mConfirmEmail);
            } else if (!EmailValidator.isValidEmail(confirmEmail)) {
                stringBuilder.append(getString(R.string.invalid_confirmation_email_address_));
                mConfirmEmail.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint_text_color_red));
                errorViewList.add(mConfirmEmail);
            } else if (!confirmEmail.equals(email)) {
                stringBuilder.append(getString(R.string.email_addresses_do_not_match_));
                mConfirmEmail.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint_text_color_red));
                errorViewList.add(mConfirmEmail);
            }
        }

        // Checks in order: blank, shorter than PASSWORD_MIN_LENGTH, then
        // isPasswordMeetingTheRules; the confirmation is compared only after all three pass.
        String password = mPassword.getPassword();
        if (StringUtil.isBlank(password)) {
            stringBuilder.append(getString(R.string.password_is_required));
            errorViewList.add(mPassword);
        } else if (password.length() < PASSWORD_MIN_LENGTH) {
            stringBuilder.append(getString(R.string.password_must_be_at_least_8_characters));
            mPassword.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint_text_color_red));
            errorViewList.add(mPassword);
        } else if(!AlseaUtilsKt.isPasswordMeetingTheRules(password)){
            stringBuilder.append(getString(R.string.wrong_password_characters_error));
            mPassword.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint_text_color_red));
            errorViewList.add(mPassword);
        } else {
            String confirmPassword = mConfirmPassword.getPassword();
            if (StringUtil.isBlank(confirmPassword)) {
                stringBuilder.append(getString(R.string.please_confirm_your_password));
                errorViewList.add(mConfirmPassword);
            } else if (!confirmPassword.equals(password)) {
                stringBuilder.append(getString(R.string.passwords_do_not_match));
                mConfirmPassword.setTextColor(ContextCompat.getColor(getActivity(), R.color.hint_text_color_red));
                errorViewList.add(mConfirmPassword);
            }
        }

        // Each branch that appends a message also records a view, so when this is true
        // errorViewList has a first entry.
        boolean hasErrors = !StringUtil.isBlank(stringBuilder.toString());

        if (hasErrors) {
            // When exactly the email and password views are flagged, one combined message replaces
            // the joined text. For example, an invalid email plus a 5-character password gives
            // [mEmail, mPassword] and the verify message; a confirmation mismatch records
            // mConfirmEmail instead, so it falls through to the joined text.
            if (errorViewList.contains(mPassword) && errorViewList.contains(mEmail) && errorViewList.size() == 2) {
                showAlert(AlertType.MISSING_REGISTRATION_FIELDS, getString(R.string.verify_email_and_password), TAG);
            } else {
                showAlert(AlertType.MISSING_REGISTRATION_FIELDS, stringBuilder.toString(), TAG);
            }
            Analytics.trackError("Create Profile", "Registration error, missing fields");
            // Focuses the first failure in check order and forces the soft keyboard open on it.
            errorViewList.get(0).requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(errorViewList.get(0), InputMethodManager.SHOW_FORCED);
            // Turns all seven hints red, whichever fields failed.
            changeEditTextHintTextColorRed();
            return false;
        }
        return true;
    }

    private void changeTextColorToDefault() {
        // Black is applied to all seven inputs, including the two PasswordFieldView wrappers.
        int color = ContextCompat.getColor(getContext(), android.R.color.black);
        mFirstName.setTextColor(color);
        mLastName.setTextColor(color);
        mPhoneNumber.setTextColor(color);
        mEmail.setTextColor(color);
        mConfirmEmail.setTextColor(color);
        mPassword.setTextColor(color);
        mConfirmPassword.setTextColor(color);
    }

    private void changeEditTextHintTextColorRed() {
        int hintTextColorRed = ContextCompat.getColor(getContext(), R.color.hint_text_color_red);
        mFirstName.setHintTextColor(hintTextColorRed);
        mLastName.setHintTextColor(hintTextColorRed);
        mPhoneNumber.setHintTextColor(hintTextColorRed);
        mEmail.setHintTextColor(hintTextColorRed);
        mConfirmEmail.setHintTextColor(hintTextColorRed);
        mPassword.setHintTextColor(hintTextColorRed);
        mConfirmPassword.setHintTextColor(hintTextColorRed);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            // If the host does not implement FragmentListener, mListener stays null and completion
            // is never reported.
            mListener = (FragmentListener) context;
        }
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here, before inflation, because the layout choice depends on it; requireArguments
        // throws without a bundle.
        mIsLoyaltyCreation = requireArguments().getBoolean(EXTRA_FROM_LOYALTY_CREATION, false);
        return inflater.inflate(mIsLoyaltyCreation ? R.layout.fragment_create_profile_ab_exp : R.layout.fragment_create_profile, container, false);
    }

    @Override public void onDetach() {
        // Cleared before detaching so later loader or alert callbacks do not reach a detached
        // host.
        mListener = null;
        super.onDetach();
    }

    /**
     * Packs every option into the arguments bundle; isFQL only changes the background, and
     * enrollmentTag is declared non-null.
     */
    public static CreateProfileFragment newInstance(Customer customer, boolean isLoyaltyPreSelected, @NonNull String enrollmentTag, boolean isFQL, boolean isFromLoyaltyCreation) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_KEY_CUSTOMER, customer);
        args.putBoolean(EXTRA_KEY_PRE_SELECT_LOYALTY, isLoyaltyPreSelected);
        args.putString(EXTRA_KEY_ENROLLMENT_TAG, enrollmentTag);
        args.putBoolean(EXTRA_FROM_QUICK_LINK, isFQL);
        args.putBoolean(EXTRA_FROM_LOYALTY_CREATION, isFromLoyaltyCreation);
        CreateProfileFragment fragment = new CreateProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onStart() {
        super.onStart();
        // Logged on every onStart, so returning to the screen records another page view.
        Analytics.trackPageView(
                new Analytics.Builder("Create Profile", "/pizza_profile/account_registration_form")
                        .group("User Account").subgroup("Registration Form").build());
    }

    /**
     * The host's single completion hook. It is called after registration without loyalty, after
     * each loyalty outcome, or when a loyalty failure alert is dismissed.
     */
    public interface FragmentListener {

        void onCreateProfileSuccess();
    }
}

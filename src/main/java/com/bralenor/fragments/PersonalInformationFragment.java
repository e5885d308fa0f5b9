/*
 * Shows and edits a customer's name, phone, extension and email, then saves them either to the
 * account through the customer manager or only to the in-memory Customer handed back to the
 * caller. onAfterViews binds the views and picks the Customer: from the arguments bundle with
 * email locked, or from the session with a confirm field that appears once the email differs.
 * Saving runs validateFields, then fillInformationToCustomer copies trimmed values into mCustomer;
 * the account path restores old values when the response status is nonzero. An unauthorized update
 * opens a LoginDialogFragment whose listener is reattached in onAttach.
 */
package com.bralenor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralenor.activities.ProfileActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.common.EditableFragment;
import com.bralenor.dialogs.LoginDialogFragment;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.CustomerManager;
import com.bralenor.ecommerce.order.manager.callback.CustomerUpdateCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.inputfilters.SpacesInputFilter;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.EmailValidator;
import com.bralenor.views.EmailEditView;
import com.bralenor.views.LabelTextFieldView;
import com.bralenor.views.custom.PhoneNumberEditText;
import com.vallerel.R;

/**
 * Listens for the keyboard action on the phone extension field, so pressing Done saves without
 * another control.
 */
public class PersonalInformationFragment extends EditableFragment implements
        TextView.OnEditorActionListener {

    @SuppressWarnings("unused")
    public static final String TAG = PersonalInformationFragment.class.getSimpleName();

    /**
     * Tag under which the login dialog is added to the parent fragment manager. Both
     * promptUserToLogin and onAttach look the dialog up by it, so the two must use the same value.
     */
    private static final String TAG_LOGIN_DIALOG = "login_dialog_fragment_payment_fragment";

    private LabelTextFieldView mFirstName;
    private LabelTextFieldView mLastName;
    private PhoneNumberEditText mPhoneNumber;
    private EmailEditView mEmail;
    private EmailEditView mConfirmEmail;
    private LinearLayout mConfirmEmailContainer;
    private LabelTextFieldView mPhoneExtension;
    /**
     * The Customer being edited. It is set in onAfterViews and read directly by isTextModified,
     * fillInformationToCustomer and the email watcher.
     */
    private Customer mCustomer;

    @SuppressWarnings("unused")
    private boolean mEditUser = false;

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        Analytics.trackFragment("Personal Information", "/pizza_profile/personal_info");
        mFirstName = (LabelTextFieldView) getViewById(R.id.personal_info_cv_first_name);
        mLastName = (LabelTextFieldView) getViewById(R.id.personal_info_cv_last_name);
        mPhoneNumber = (PhoneNumberEditText) getViewById(R.id.personal_info_cv_phone_number);
        mEmail = (EmailEditView) getViewById(R.id.personal_info_cv_email);
        mConfirmEmail = (EmailEditView) getViewById(R.id.personal_info_cv_confirm_email);
        mConfirmEmailContainer = (LinearLayout) getViewById(
                R.id.personal_info_ll_confirm_email_container);
        mPhoneExtension = (LabelTextFieldView) getViewById(R.id.personal_info_cv_phone_extension);
        mPhoneExtension.setOnEditorActionListener(this);

        // One filter instance is shared by the email field and, in the session branch, by the
        // confirm email field.
        SpacesInputFilter mEmptySpaceFilter = new SpacesInputFilter(getActivity());
        mEmail.setFilters(new InputFilter[]{mEmptySpaceFilter});

        // With arguments, the Customer comes from the bundle and the email cannot be changed, so
        // no confirm-email watcher is installed. Without arguments, the session's customer is
        // edited and the watcher is set up.
        if (getArguments() != null) {
            mCustomer = (Customer) getArguments().getSerializable("intent.extras.CURRENT_USER");
            mEditUser = getArguments().getBoolean("args.bundle.EDIT_USER");
            mEmail.setEnabled(false);
        } else {
            mCustomer = CustomerAgent.getCustomer(mSession);
            mConfirmEmail.setFilters(new InputFilter[]{mEmptySpaceFilter});
            setUpEmailFields();
        }

        // Only non-empty values are copied into the views, so a field keeps its layout default
        // when the Customer lacks that value.
        if (mCustomer != null) {
            if (StringUtil.isNotEmpty(mCustomer.getFirstName())) {
                mFirstName.setValue(mCustomer.getFirstName());
            }
            if (StringUtil.isNotEmpty(mCustomer.getLastName())) {
                mLastName.setValue(mCustomer.getLastName());
            }
            if (StringUtil.isNotEmpty(mCustomer.getEmail())) {
                mEmail.setText(mCustomer.getEmail());
                // Puts the cursor after the last character so typing continues at the end.
                mEmail.setSelection(mEmail.getText().length());
            }
            if (StringUtil.isNotEmpty(mCustomer.getPhone())) {
                mPhoneNumber.setText(mCustomer.getPhone());
                mPhoneNumber.setSelection(mPhoneNumber.getRawtext().length());
            }
            if (StringUtil.isNotEmpty(mCustomer.getExtension())) {
                mPhoneExtension.setValue(mCustomer.getExtension());
            }
        }
    }

    /**
     * Handles the outcome of the login dialog opened when an update reports unauthorized.
     * Cancelling or signing out clears the session customer's OAuth token and, inside
     * ProfileActivity, closes the screen.
     */
    private LoginDialogFragment.OnActionListener mLoginDialogListener = new LoginDialogFragment.OnActionListener() {

        @Override
        public void onSignOut() {
            onCanceledOrSignOut();
        }

        @Override
        public void onLoginSuccess() {
            showLongToast(getString(R.string.login_success));
        }

        @Override
        public void onLoginFailed() {
            showShortToast(getString(R.string.login_error));
        }

        // Continuing as guest leaves the token and the screen unchanged.
        @Override
        public void onContinueAsGuest() {

        }

        @Override
        public void onCanceled() {
            onCanceledOrSignOut();
        }

        private void onCanceledOrSignOut() {
            ((AuthorizedCustomer) CustomerAgent.getCustomer(mSession)).setOauthToken(null);
            if (getActivity() instanceof ProfileActivity) {
                getActivity().finish();
            }
        }
    };

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // If a login dialog with the shared tag already exists, such as after the fragment is
        // recreated, it is given this instance's listener so its callbacks reach the current
        // fragment.
        Fragment dialog = getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG);
        if (dialog != null) {
            ((LoginDialogFragment) dialog).setOnActionListener(mLoginDialogListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_information, container, false);
    }

    /**
     * Overwrites all five customer fields with trimmed view values. saveUser snapshots the old
     * values first so they can be restored on failure.
     */
    private void fillInformationToCustomer() {
        mCustomer.setFirstName(StringUtil.trim(mFirstName.getValue()));
        mCustomer.setLastName(StringUtil.trim(mLastName.getValue()));
        mCustomer.setEmail(StringUtil.trim(mEmail.getText().toString()));
        mCustomer.setPhone(StringUtil.trim(mPhoneNumber.getPhoneNumberText()));
        mCustomer.setExtension(StringUtil.trim(mPhoneExtension.getValue()));
    }

    /**
     * Adds the login dialog only when none with the same tag is present in the parent fragment
     * manager, so repeated unauthorized responses do not stack dialogs.
     */
    private void promptUserToLogin() {
        LoginDialogFragment current = (LoginDialogFragment) getParentFragmentManager()
                .findFragmentByTag(TAG_LOGIN_DIALOG);
        if (null == current) {
            LoginDialogFragment dialogFragment =
                    LoginDialogFragment.newInstance(null, null, false, false, mLoginDialogListener);
            dialogFragment.show(getParentFragmentManager(), TAG_LOGIN_DIALOG);
        }
    }

    /**
     * Shows the confirm-email row only while the trimmed email differs from the stored customer
     * email; restoring the original text hides it again. validateFields checks the confirm field
     * only while this row is visible.
     */
    private void setUpEmailFields() {
        mEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.equals(StringUtil.trim(mEmail.getText().toString()),
                        mCustomer.getEmail())) {
                    mConfirmEmailContainer.setVisibility(View.GONE);
                } else {
                    mConfirmEmailContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns all error messages concatenated in field order, or an empty string when every field
     * passes. As a side effect, valid name and phone fields are rewritten with their trimmed
     * values.
     */
    private String validateFields() {
        StringBuilder sb = new StringBuilder();
        String firstName = StringUtil.trim(mFirstName.getValue());
        if (StringUtil.isEmpty(firstName)) {
            sb.append(getString(R.string.first_name_required_));
        } else {
            mFirstName.setValue(StringUtil.trim(firstName));
        }
        String lastName = StringUtil.trim(mLastName.getValue());
        if (StringUtil.isEmpty(lastName)) {
            sb.append(getString(R.string.last_name_required_));
        } else {
            mLastName.setValue(StringUtil.trim(lastName));
        }
        String phoneNumber = StringUtil.trim(mPhoneNumber.getPhoneNumberText());
        if (StringUtil.isEmpty(phoneNumber)) {
            sb.append(getString(R.string.phone_number_is_required_));
        } else if (phoneNumber.trim()
                .length() < 10) {
            sb.append(getString(R.string.phone_number_must_be_10_digits_));
        }else{
            mPhoneNumber.setText(StringUtil.trim(phoneNumber));

        }
        String email = StringUtil.trim(mEmail.getText().toString());
        if (StringUtil.isEmpty(email)) {
            sb.append(getString(R.string.email_required));
        } else if (!EmailValidator.isValidEmail(email)) {
            sb.append(getString(R.string.invalid_email_address));
        } else {
            // Confirmation is required only while the confirm row is visible. It must then be
            // non-empty, a valid address, and equal to the email exactly, letter case included.
            if (mConfirmEmailContainer.getVisibility() == View.VISIBLE) {
                String strConfirmEmail = StringUtil.trim(mConfirmEmail.getText().toString());
                if (StringUtil.isEmpty(strConfirmEmail)) {
                    sb.append(getString(R.string.confirm_your_email_address_));
                } else if (!EmailValidator.isValidEmail(strConfirmEmail)) {
                    sb.append(getString(R.string.invalid_confirmation_email_address_));
                } else if (!strConfirmEmail.equals(email)) {
                    sb.append(getString(R.string.email_addresses_do_not_match_));
                }
            }
        }

        return sb.toString();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Pressing Done on the extension field saves by the path chosen by mEditUser. Returning
        // true consumes the action; other actions return false and get default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (mEditUser) {
                saveUserToOrder();
            } else {
                saveUser();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isTextModified() {
        boolean modified;
        modified = !StringUtil.equals(mCustomer.getLastName(),
                StringUtil.trim(mLastName.getValue()));

        modified |= !StringUtil.equals(mCustomer.getFirstName(),
                StringUtil.trim(mFirstName.getValue()));

        modified |= !StringUtil.equalsIgnoreCase(mCustomer.getPhone(),
                StringUtil.trim(mPhoneNumber.getPhoneNumberText()));

        modified |= !StringUtil.equals(mCustomer.getEmail(),
                StringUtil.trim(mEmail.getText().toString()));

        modified |= !StringUtil.equalsIgnoreCase(mCustomer.getExtension(),
                StringUtil.trim(mPhoneExtension.getValue()));

        return modified;
    }

    /**
     * Validates first, then sends an account update only when isTextModified reports a change.
     * With nothing changed, it shows the saved toast and closes without any update call.
     */
    public void saveUser() {
        String errors = validateFields();
        if (StringUtil.isNotEmpty(errors)) {
            Analytics.trackError("Edit Pizza Profile", "Edit profile, missing fields");
            showAlert(AlertType.MISSING_FIELDS_USER_INFO, StringUtil.trim(errors),
                    TAG);
        } else if (isTextModified()) {
            // Snapshot of the current values, taken before fillInformationToCustomer overwrites
            // them, so a failed update can put them back.
            final String originalFirstName = mCustomer.getFirstName();
            final String originalLastName = mCustomer.getLastName();
            final String originalEmail = mCustomer.getEmail();
            final String originalPhone = mCustomer.getPhone();
            final String originalExtension = mCustomer.getExtension();

            fillInformationToCustomer();
            showLoading();
            // The update call is made in onLoadInBackground, and its Response is handled in
            // onResult, which hides the loading indicator before anything else.
            new LoaderClient<Response<CustomerUpdateCallback>>().load(this,
                    new LoaderClient.LoaderClientCallback<Response<CustomerUpdateCallback>>() {
                        @Override
                        public Response<CustomerUpdateCallback> onLoadInBackground() {
                            CustomerManager customerManager = DominosSDK.getManagerFactory()
                                    .getCustomerManager(mSession);
                            // Every update sent from this screen carries phoneAB set to "B".
                            mCustomer.setPhoneAB("B");
                            return customerManager.updateCustomer(mCustomer);
                        }

                        @Override
                        public void onResult(Response<CustomerUpdateCallback> response) {
                            hideLoading();
                            // Any nonzero status rolls mCustomer back to the snapshot, while the
                            // typed text stays in the fields.
                            if (response.getStatus() != 0) {
                                mCustomer.setFirstName(originalFirstName);
                                mCustomer.setLastName(originalLastName);
                                mCustomer.setEmail(originalEmail);
                                mCustomer.setPhone(originalPhone);
                                mCustomer.setExtension(originalExtension);
                            }
                            // The callback is attached after the rollback, and execute dispatches
                            // the response to the matching method below.
                            response.setCallback(new CustomerUpdateCallback() {

                                @Override
                                public void onUnauthorized(Exception e) {
                                    promptUserToLogin();
                                }

                                @Override
                                public void onUpdateFailure() {
                                    showShortToast(getString(R.string.error_saving_user));
                                }

                                @Override
                                public void onUpdateSucess() {
                                    // A non-blank requested email on the session customer is shown
                                    // with the CONFIRM_EMAIL_UPDATE alert naming the new address,
                                    // in place of the saved toast.
                                    if (StringUtil.isNotBlank(CustomerAgent.getCustomer(mSession)
                                            .getEmailRequested())) {
                                        showAlert(AlertType.CONFIRM_EMAIL_UPDATE,
                                                getResources().getString(
                                                        R.string.confirm_email_update_body,
                                                        mCustomer.getEmail()),
                                                TAG);
                                        Analytics.trackAlert("Personal Information", "Update Email",
                                                "Alert", "None", "Pop up");
                                    } else {
                                        showShortToast(getString(R.string.saved_user));
                                    }

                                    // Closes with null here, whereas the unchanged-data path
                                    // passes mCustomer.
                                    if (mCloseEditableFragmentListener != null) {
                                        mCloseEditableFragmentListener
                                                .onEditableFragmentDone(null);
                                    }

                                }

                                @Override
                                public void onDuplicateEmailFailure() {
                                    showAlert(AlertType.CHANGE_EMAIL_ALREADY_USED,
                                            TAG);
                                }

                                @Override
                                public void onUnauthenticated(Exception e) {
                                    // Nothing to do here
                                }

                                @Override
                                public void onPhoneNumberUpdateFailure() {
                                    showAlert(AlertType.PHONE_NUMBER_IS_TOO_MANY_TIMES,
                                            TAG);
                                }
                            }).execute();
                        }
                    });
        } else {
            if (StringUtil.isNotEmpty(validateFields())) {
                showAlert(AlertType.MISSING_FIELDS_USER_INFO, StringUtil.trim(errors),
                        TAG);
            } else {
                showShortToast(getString(R.string.saved_user));
                if (mCloseEditableFragmentListener != null) {
                    mCloseEditableFragmentListener.onEditableFragmentDone(mCustomer);
                }
            }
        }
    }

    /**
     * Order-only save: it validates, copies the fields into mCustomer and hands it to the close
     * listener. There is no modification check and no account update.
     */
    public void saveUserToOrder() {
        String errors = validateFields();
        if (StringUtil.isNotEmpty(errors)) {
            showAlert(AlertType.MISSING_FIELDS_USER_INFO, StringUtil.trim(errors), TAG);
        } else {
            fillInformationToCustomer();

            showShortToast(getString(R.string.saved_user));

            mCloseEditableFragmentListener.onEditableFragmentDone(mCustomer);
        }
    }

    @Override
    public void onSimpleAlertPositiveButtonClicked(AlertType alertType, Object aObject) {
        // Confirming the discard alert closes the editor and passes back mCustomer, which holds
        // the stored values rather than the discarded field text.
        if (alertType == AlertType.DISCARD_CHANGES) {
            mCloseEditableFragmentListener.onEditableFragmentDone(mCustomer);
        }
    }

    @Override
    public void showDiscardChangesAlert() {
        // Registers this fragment as the alert listener so the positive button reaches
        // onSimpleAlertPositiveButtonClicked.
        showAlert(AlertType.DISCARD_CHANGES, TAG).setOnAlertDialogListener(this);
    }
}

/*
 * Runs the checkout form for a customer who has no saved profile, or who has one but is shown the
 * same form. onAfterViews looks up the layout's views, fills the customer input view from the
 * session customer, and picks which extra panels to show: create-profile or loyalty enrolment,
 * save-as-easy-order, hotspot SMS, carside or convertible vehicle input, and contactless options.
 * The child views report clicks and typed input back through the listener methods here. An entered
 * email drives the driver-safety check and the targeted-promotion lookups. validateUserInput is
 * the exit path: it gathers the form's errors and, only when there are none, writes the customer
 * back into the session and the data source.
 */
package com.bralenor.fragments.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.braintreepayments.api.PayPalAccountNonce;
import com.bralenor.activities.CreateProfileActivity;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.config.ABExperiences;
import com.bralenor.config.ConfigABTestKey;
import com.bralenor.config.ConfigKey;
import com.bralenor.contactless.ContactlessType;
import com.bralenor.contactless.DynamicDialog;
import com.bralenor.contactless.dto.DialogData;
import com.bralenor.dialogs.LoginDialogFragment;
import com.bralenor.dialogs.LoyaltyInfoDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.order.Notifications;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.storecheckin.duc.fragments.CustomerCheckoutVehicleInputFragment;
import com.bralenor.utils.ActivityConstant;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.OAuthScope;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.views.CreateProfileView;
import com.bralenor.views.LoyaltyEnrollView;
import com.bralenor.views.checkout.CarryOutContactlessView;
import com.bralenor.views.checkout.CustomerInformationInputView;
import com.bralenor.views.checkout.EmailOptInView;
import com.bralenor.views.checkout.LoyaltyAccountCreationView;
import com.bralenor.views.checkout.SaveAsEasyOrderView;
import com.bralenor.views.checkout.ZeroContactView;
import com.vallerel.R;

import org.jetbrains.annotations.NotNull;

/**
 * Implements each child view's listener interface so that the views this fragment creates can call
 * straight back into it.
 */
public class AnonymousCheckoutFragment extends CheckoutFragment
        implements LoyaltyInfoDialog.OnFinishLoyaltyInfoFragment,
        SaveAsEasyOrderView.OnSaveAsEasyOrderListener,
        CreateProfileView.CreateProfileViewListener,
        CustomerInformationInputView.CustomerInformationInputListener,
        ZeroContactView.ZeroContactListener,
        LoyaltyAccountCreationView.LoyaltyAccountClick {

    /**
     * Tag under which the save-as-easy-order login dialog is shown in the parent fragment manager.
     */
    private static final String TAG_LOGIN_DIALOG_SAVE_AS_EASY_ORDER = "login_dialog_select_save_as_easy_order";
    private static final String TAG = "AnonymousCheckoutFragment";

    private CustomerInformationInputView mCustomerInformationInputView;
    private SaveAsEasyOrderView mSaveAsEasyOrderView;
    private LoyaltyAccountCreationView mLoyaltyAccountCreationView;
    private EmailOptInView mEmailOptInView;
    private FrameLayout mCreateProfileContainer;
    private CustomerCheckoutVehicleInputFragment mCustomerCheckoutVehicleInputFragment;
    /**
     * Set only when the host context implements ProfiledCheckoutListener, and cleared on detach,
     * so each use must check for null.
     */
    private ProfiledCheckoutFragment.ProfiledCheckoutListener mListener;
    /**
     * Computed once in onAfterViews; it controls the SMS checkbox, the bind flag, the extra
     * validation rule and the SMS notifications.
     */
    private boolean mIsHotspotOrder;
    /**
     * Kept as a field so that setDriverSafety can remove this exact instance before observing
     * again; otherwise each email entry would register another observer.
     */
    private final Observer<Boolean> mDriverSafetyObserver =
            isDriverRequired -> handleDriverSafety(isDriverRequired);

    /* ANDROID METHODS */
    public static AnonymousCheckoutFragment newInstance() {
        return new AnonymousCheckoutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anonymous_checkout, container, false);
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        super.onAfterViews(savedInstanceState);
        mCreateProfileContainer = (FrameLayout) getViewById(R.id.anonymous_checkout_fl_create_profile_container);
        mCouponContainer = (FrameLayout) getViewById(R.id.anonymous_checkout_fl_coupon_container);
        mSaveAsEasyOrderView = (SaveAsEasyOrderView) getViewById(R.id.profiled_checkout_cv_save_as_easy_order);
        mEmailOptInView = (EmailOptInView) getViewById(R.id.anonymous_checkout_view_email_opt_in);
        mCustomerInformationInputView = (CustomerInformationInputView) getViewById(R.id.anonymous_checkout_cv_customer_input);

        // Must come before setCustomerInformation, because bind passes mIsHotspotOrder to the
        // input view.
        mIsHotspotOrder = com.bralenor.ecommerce.order.util.OrderUtil.isDeliveryHotspotOrder(mSession);
        Customer customer = CustomerAgent.getCustomer(mSession);
        setCustomerInformation(customer);
        if (mIsHotspotOrder) {
            getViewById(R.id.anonymous_checkout_cv_send_text_container).setVisibility(View.VISIBLE);
            showHotspotSendSMSCheckBoxView();
        }

        // A customer without a profile gets the create-profile area and no easy-order option; a
        // profiled customer gets the easy-order checkbox wired to this fragment.
        if (!CustomerUtil.isProfiledCustomer(mSession)) {
            showCreateProfileView();
            mSaveAsEasyOrderView.setVisibility(View.GONE);
        } else {
            mSaveAsEasyOrderView.setVisibility(View.VISIBLE);
            mSaveAsEasyOrderView.setListener(this);
        }
        // Call the on new email entered to fire off the target promotion call
        Customer customerInfo = mCustomerInformationInputView.getUserInformation();
        String email = customerInfo.getEmail();
        if (!OrderUtil.isOrderWithTwistProduct(mSession.getOrderProducts()) && StringUtil.isNotBlank(email)) {
            onNewEmailEntered(email);
        }
        // Keeps the soft keyboard hidden when the checkout screen opens, even though the form has
        // text fields.
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // initialize car side number
        if (mSession.getOrderData().getServiceMethod() == ServiceMethod.CARSIDE) {
            mCustomerCheckoutVehicleInputFragment =
                    CustomerCheckoutVehicleInputFragment.Companion.newInstance(customerInfo.getPhone(), false);
            getViewById(R.id.anonymous_checkout_fl_vehicle_input).setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.anonymous_checkout_fl_vehicle_input,
                    mCustomerCheckoutVehicleInputFragment, null);
            fragmentTransaction.commit();
        } else if (checkDucSwitchAvailable()) {
            mCustomerConvertVehicleInputContainer = (FrameLayout) getViewById(R.id.anonymous_checkout_fl_convert_car_side);
            mCustomerCheckoutVehicleInputFragment =
                    CustomerCheckoutVehicleInputFragment.Companion.newInstance(customer.getPhone(), true);
            getViewById(R.id.anonymous_checkout_fl_convert_car_side).setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.anonymous_checkout_fl_convert_car_side, mCustomerCheckoutVehicleInputFragment, null);
            fragmentTransaction.commit();
        }
        // Runs after the vehicle fragment is created because carry-out contactless setup notifies
        // that fragment.
        setUpContactless();
        showDeliveryMessageCanada();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves mListener null, and sign-out from the
        // login dialog is then silently dropped.
        if (context instanceof ProfiledCheckoutFragment.ProfiledCheckoutListener) {
            mListener = (ProfiledCheckoutFragment.ProfiledCheckoutListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /* LOGIN DIALOG */
    private LoginDialogFragment.OnActionListener mLoginDialogSaveEasyOrderListener = new LoginDialogFragment.OnActionListener() {
        @Override
        public void onLoginSuccess() {
            // The customer is now authorized, so select the save easy order check box
            selectSaveAsEasyOrder();
        }

        @Override
        public void onContinueAsGuest() {
            // Do Nothing
        }

        @Override
        public void onLoginFailed() {
            // Uses this fragment's TAG as the alert tag.
            showAlert(AlertType.SIGN_IN_FAILURE, TAG);
        }

        @Override
        public void onSignOut() {
            // Sign-out is forwarded to the host activity, if it registered as a listener.
            if (mListener != null) {
                mListener.onCustomerSignOut();
            }
        }

        @Override
        public void onCanceled() {
            // Do Nothing
        }
    };

    @Override
    public CustomerCheckoutVehicleInputFragment getCustomerVehicleInputView() {
        return mCustomerCheckoutVehicleInputFragment;
    }

    public boolean isEmailOptInChecked() {
        return mEmailOptInView.isChecked();
    }

    public boolean isSaveAsEasyOrder() {
        return mSaveAsEasyOrderView.isChecked();
    }

    public String getEasyOrderName() {
        return mSaveAsEasyOrderView.getNickName();
    }

    private boolean isHotspotSendSMSCheckBoxChecked() {
        // Looks up the hotspot checkbox on each call instead of keeping a field; it sits inside
        // the container made visible only for hotspot orders.
        return ((CheckBox) getViewById(R.id.hotspot_send_text_cb)).isChecked();
    }

    /**
     * Does nothing until onAfterViews has assigned the input view. The delivery flag is true only
     * for the DELIVERY service method, and the hotspot flag is whatever mIsHotspotOrder holds at
     * call time.
     */
    public void setCustomerInformation(Customer customerInfo) {
        if (mCustomerInformationInputView != null) {
            mCustomerInformationInputView.bind(customerInfo,
                    mOrderHelper.getServiceMethod() == ServiceMethod.DELIVERY,
                    mOrderHelper.getDeliveryInstructions(), mIsHotspotOrder,
                    false, this);
        }
    }

    /**
     * Only delivery orders run the check. Removing and then re-adding the same observer keeps
     * exactly one registration, tied to the view lifecycle, however many emails are entered.
     */
    private void setDriverSafety(String email) {
        if (mSession.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY) {
            mCheckoutViewModel.shouldShowDriverSafety(mSession, email);
            mCheckoutViewModel.getShowDriverSafety().removeObserver(mDriverSafetyObserver);
            mCheckoutViewModel.getShowDriverSafety().observe(getViewLifecycleOwner(),
                    mDriverSafetyObserver);
        }
    }

    private void handleDriverSafety(Boolean isDriverRequired) {
        // Only a true result shows the driver-safety views; false leaves whatever is already
        // shown.
        if (isDriverRequired) {
            mCustomerInformationInputView.showDriverSafety();
        }
    }

    /**
     * A null contactless type means the feature is off and nothing is added. Carry-out orders get
     * a CarryOutContactlessView that depends on the store's lobby access, and the vehicle input is
     * told contactless is selected. Other orders hand delivery contactless setup to the input view
     * unless the type is DISABLE.
     */
    private void setUpContactless() {
        // check if config is on
        if (mCheckoutViewModel.getContactlessType() == null) {
            return;
        }

        if (OrderUtil.isCarryOutOrder(mOrderHelper.getServiceMethod())) {
            if (mCustomerCheckoutVehicleInputFragment != null) {
                mCustomerCheckoutVehicleInputFragment.onContactlessOrderSelected(true);
            }

            FrameLayout fl = (FrameLayout) getViewById(R.id.anonymous_checkout_fl_contactless_container);
            fl.setVisibility(View.VISIBLE);

            CarryOutContactlessView carryOutContactlessView = new CarryOutContactlessView(getContext());
            boolean isLobbyAccessable = mSession.getStoreProfile().isLobbyAccess();
            carryOutContactlessView.bind(isLobbyAccessable);

            fl.addView(carryOutContactlessView);
        } else if (mCheckoutViewModel.getContactlessType() != ContactlessType.DISABLE) {
            mCustomerInformationInputView.setUpContactlessDelivery(mCheckoutViewModel.getContactlessType(),
                    mCheckoutViewModel.getContactless(), mOrderHelper.getDeliveryInstructions(), this);
        }
    }

    /**
     * Copies the form into the session customer, the customer data source and the order helper's
     * delivery instructions, then stores any pending sign-later loyalty data in the session.
     */
    public void persistCustomerInformation() {
        if (mCustomerInformationInputView != null) {
            Customer customerInfo = mCustomerInformationInputView.getUserInformation();
            Customer current = CustomerAgent.getCustomer(mSession);
            // A signed-in customer stays signed in, with the name and phone typed here.
            if (current instanceof AuthorizedCustomer) {
                current.setFirstName(customerInfo.getFirstName());
                current.setLastName(customerInfo.getLastName());
                current.setPhone(customerInfo.getPhone());
                customerInfo = current;
            }
            // For a signed-in customer the object stored and persisted is the session's own
            // AuthorizedCustomer with the edited name and phone, so its sign-in state is kept.
            CustomerAgent.setCustomer(mSession, customerInfo);
            DataProvider.getCustomerDataSource().persistEntity(customerInfo);
            mOrderHelper.setDeliveryInstructions(mCustomerInformationInputView.getDeliveryInstructions());
        }
        if (mLoyaltyAccountCreationView != null) {
            mSession.setSignLaterLoyaltyAccountCreation(
                    mLoyaltyAccountCreationView.getSavedData());
        }
    }

    /**
     * Clears the container first so that repeated calls never stack panels. If loyalty is
     * unavailable, the plain create-profile view is shown. If loyalty is available but
     * PIECE_OF_THE_PIE is off, the container is hidden. Users outside the control experience get
     * the account-creation view; control users get the enrol view.
     */
    private void showCreateProfileView() {
        mCreateProfileContainer.removeAllViews();
        mCreateProfileContainer.setVisibility(View.VISIBLE);
        if (DominosSDK.getManagerFactory().getLoyaltyManager(mSession).isLoyaltyAvailable()) {
            if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.PIECE_OF_THE_PIE)) {
                if (!Factory.remoteConfiguration.isControlExperience(
                        mSession, ConfigABTestKey.TEST_DELAYED_ACCOUNT_CREATION_V2)) {

                    mLoyaltyAccountCreationView = new LoyaltyAccountCreationView(requireActivity());
                    // The third argument is true when the order total is under 10, e.g. a total of
                    // 9.50 gives true and 10.00 gives false. The last argument is true only for
                    // users in experience C of the same test.
                    mLoyaltyAccountCreationView.bind(
                            this,  mSession.getSignLaterLoyaltyAccountCreation(),
                            mSession.getOrderData().getAmountsBreakdown().getTotal() < 10d,
                            Factory.remoteConfiguration.isUserOnThisTestExperience(
                                    mSession, ConfigABTestKey.TEST_DELAYED_ACCOUNT_CREATION_V2, ABExperiences.C));

                    mCreateProfileContainer.addView(mLoyaltyAccountCreationView);
                } else {
                    mLoyaltyEnrollView = new LoyaltyEnrollView(getActivity());
                    mLoyaltyEnrollView.bind(getString(R.string.loyalty_checkout_summary), true);
                    mLoyaltyEnrollView.setEventListener(this);
                    mCreateProfileContainer.addView(mLoyaltyEnrollView);
                }
            } else {
                mCreateProfileContainer.setVisibility(View.GONE);
            }
        } else {
            CreateProfileView createProfileView = new CreateProfileView(getActivity());
            createProfileView.setListener(this);
            mCreateProfileContainer.addView(createProfileView);
        }
    }

    /**
     * Opens registration prefilled with what was typed, with "Checkout" as the origin. Because it
     * is started from the activity, the result arrives in the activity under
     * REGISTER_REQUEST_CODE, not in this fragment.
     */
    private void navigateToRegistration(boolean isSignIn, boolean isSignNow) {
        Intent intent = CreateProfileActivity.getCreateProfileActivityIntent(getActivity(),
                false, isSignIn, "Checkout",
                mCustomerInformationInputView.getUserInformation(), false, isSignNow);
        getActivity().startActivityForResult(intent, ActivityConstant.REGISTER_REQUEST_CODE);
    }

    /**
     * This method will select the save easy order check box
     */
    private void selectSaveAsEasyOrder() {
        mSaveAsEasyOrderView.setAsChecked();
    }

    private void showUserLoginDialogForSaveEasyOrder() {
        LoginDialogFragment.newInstance(null, getString(R.string.login_popup_message),
                false, false, mLoginDialogSaveEasyOrderListener)
                .show(getParentFragmentManager(), TAG_LOGIN_DIALOG_SAVE_AS_EASY_ORDER);
    }

    @Override
    public void onCheckBoxClicked(boolean isChecked) {
        // Checking without the CREATE_HISTORICAL_ORDER scope is undone at once and the login
        // dialog opens; a successful login checks the box again through
        // mLoginDialogSaveEasyOrderListener. Unchecking needs no authorisation.
        if (isChecked) {
            if (!OAuthUtil.isCustomerAuthorized(OAuthScope.CREATE_HISTORICAL_ORDER, mSession)) {
                mSaveAsEasyOrderView.setAsUnCheck();
                showUserLoginDialogForSaveEasyOrder();
            }
        }

        // Logged on every tap, whether checked, unchecked or reverted.
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Checkout", "Save as Easy Order", "Checkbox", "Tap", "None");
    }

    @Override
    public void onContactlessOrderSelected(boolean value) {
        mCheckoutFragmentListener.onContactlessSelected(value);
    }

    @Override
    public void onHelpButtonClicked() {
        showAlert(AlertType.EASY_ORDER_HELP, TAG);
    }

    @Override
    public void onSignNowClicked() {
        navigateToRegistration(true, true);
    }

    @Override
    public void onCreateProfileCheckBoxSelected(CheckBox checkBox) {
        // The box is reset so it stays unchecked unless the registration flow completes; the
        // registration screen opens in create mode.
        checkBox.setChecked(false);
        navigateToRegistration(false, false);
    }

    @Override
    public void onLoyaltyCheckBoxClick() {
        super.onLoyaltyCheckBoxClick();
        // Same pattern as create-profile, but registration opens in sign-in mode without the
        // sign-now flag.
        mLoyaltyEnrollView.getCheckBox().setChecked(false);
        navigateToRegistration(true, false);
    }

    @Override
    public void onInfoIconClicked() {
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Checkout", "Rewards Enroll ?", "Tap");

        LoyaltyInfoDialog.newInstance(LoyaltyInfoDialog.InfoType.INFO)
                .show(getParentFragmentManager(), LoyaltyInfoDialog.TAG);
    }

    @Override
    public void onFinishLoyaltyInfoDialog() {
    }

    @Override
    public void onPhoneNumberTyped(String input) {
        // Keeps the vehicle input's phone in step with the form; no-op when neither vehicle input
        // was created.
        if (mCustomerCheckoutVehicleInputFragment != null) {
            mCustomerCheckoutVehicleInputFragment.setPhoneNumber(input);
        }
    }

    @Override
    public void onNewEmailEntered(String email) {
        // Here we use the email input switches the driver safety views
        setDriverSafety(email);

        // The promotion lookups need a listener, targeted promotions enabled in the app
        // configuration, no Twist product, and an amounts breakdown to read the order total from.
        if (mCheckoutFragmentListener != null
                && mSession.getApplicationConfiguration().isTargetedPromotionEnabled()
                && !OrderUtil.isOrderWithTwistProduct(mSession.getOrderProducts())
                && mSession.getOrderData().getAmountsBreakdown() != null) {

            mCheckoutFragmentListener.checkCampaignActivationService(
                    email,
                    mSession.getOrderData().getAmountsBreakdown().getTotal(),
                    true);

            mCheckoutFragmentListener.loadHoldoutCoupon(email);
        }
    }

    @Override
    public void showContactlessInfoDialog(@NotNull DialogData data) {
        DynamicDialog.Companion.newInstance(data)
                .show(getParentFragmentManager(), TAG);
    }

    /**
     * Starts from the input view's own validation and adds the hotspot rule: the SMS checkbox must
     * be ticked. Focus moves to the checkbox only when no earlier field error would already claim
     * it.
     */
    public DominosFormValidationResult validateUserInput() {
        DominosFormValidationResult validationResult = mCustomerInformationInputView.getValidationResult();
        if (mIsHotspotOrder && !isHotspotSendSMSCheckBoxChecked()) {
            if (!validationResult.hasError()) {
                View v = getViewById(R.id.hotspot_send_text_cb);
                v.getParent().requestChildFocus(v, v);
            }

            validationResult.appendMessage(getString(R.string.hotspot_phone_no_required_error_message));
        }

        // Checked after the hotspot message is appended, so customer data is persisted only when
        // the whole result is free of errors.
        if (!validationResult.hasError()) {
            persistCustomerInformation();
            if (mIsHotspotOrder) {
                // Hotspot orders always opt in to SMS notifications, using the phone just written
                // to the session by persistCustomerInformation.
                Notifications notifications = new Notifications();
                notifications.setOptIn(true);
                notifications.setSmsPhoneNumber(CustomerAgent.getCustomer(mSession).getPhone());
                DominosSDK.getManagerFactory().getOrderManager(mSession).setNotifications(notifications);
            }
        }
        return validationResult;
    }

    public void updateUserInformation(PayPalAccountNonce paypalAccountNonce) {
        // Hands the PayPal account nonce to the input view to fill in the customer fields.
        mCustomerInformationInputView.updateUserInformation(paypalAccountNonce);
    }
}

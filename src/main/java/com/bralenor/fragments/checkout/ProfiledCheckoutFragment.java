/*
 * Builds the checkout screen for a signed-in customer on top of CheckoutFragment, using the
 * session, order helper and view model that the superclass provides. onAfterViews picks one of two
 * layouts: an editable hotspot input form with a mandatory SMS opt-in, or a read-only personal
 * information card with an optional delivery instructions editor. It then adds loyalty points and
 * enrollment widgets, a holdout coupon request, a vehicle input child fragment and contactless
 * views. Login dialogs guard saving as an easy order and loyalty enrollment, and their listeners
 * are re-attached in onAttach. The host reads the customer's entries back through the public
 * getters, validateUserInput and the two delivery instruction methods.
 */
package com.bralenor.fragments.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bralenor.activities.UserEditInfoActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.android.sdk.core.models.loyalty.LoyaltyVerification;
import com.bralenor.config.ConfigKey;
import com.bralenor.contactless.ContactlessType;
import com.bralenor.contactless.dto.DialogData;
import com.bralenor.dialogs.LoginDialogFragment;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.LoyaltyManager;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyEnrollCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.order.Notifications;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.OrderUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.helper.LoyaltyHelper;
import com.bralenor.loader.LoaderClient;
import com.bralenor.storecheckin.duc.fragments.CustomerCheckoutVehicleInputFragment;
import com.bralenor.utils.ActivityConstant;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.CharacterCountTextWatcher;
import com.bralenor.utils.FormatUtil;
import com.bralenor.utils.OAuthScope;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.views.CustomerPersonalInformationView;
import com.bralenor.views.LoyaltyEnrollView;
import com.bralenor.views.LoyaltyPointsConfirmationWidget;
import com.bralenor.views.checkout.CarryOutContactlessView;
import com.bralenor.views.checkout.CustomerInformationInputView;
import com.bralenor.views.checkout.LoyaltyVerificationView;
import com.bralenor.views.checkout.SaveAsEasyOrderView;
import com.bralenor.views.checkout.ZeroContactView;
import com.vallerel.R;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the listener interfaces of the save-as-easy-order, zero-contact and loyalty
 * verification views so those views call back here; the hosting context is also expected to
 * implement ProfiledCheckoutListener.
 */
@SuppressWarnings("unused")
public class ProfiledCheckoutFragment extends CheckoutFragment
        implements SaveAsEasyOrderView.OnSaveAsEasyOrderListener, ZeroContactView.ZeroContactListener,
        LoyaltyVerificationView.LoyaltyVerificationListener {

  /**
   * Serves both as the log tag and as the tag passed with every alert this fragment shows.
   */
  private static final String TAG = ProfiledCheckoutFragment.class.getSimpleName();
  // The tag to be used for the login dialog.
  private static final String TAG_LOGIN_DIALOG_SAVE_AS_EASY_ORDER =
      "login_dialog_select_save_as_easy_order";
  private static final String TAG_LOGIN_DIALOG_ENROLL_CUSTOMER = "login_dialog_enroll_customer";
  /**
   * Listener for the login that guards the save-as-easy-order checkbox; onCheckBoxClicked unchecks
   * the box before showing this dialog, and a successful login checks it again.
   */
  @NonNull
  private LoginDialogFragment.OnActionListener mLoginDialogSaveEasyOrderListener = new LoginDialogFragment.OnActionListener() {
    @Override
    public void onLoginSuccess() {
      selectSaveAsEasyOrder();
    }

    @Override
    public void onLoginFailed() {
      showAlert(AlertType.SIGN_IN_FAILURE, TAG);
    }

    @Override
    public void onSignOut() {
      if (mListener != null) {
        mListener.onCustomerSignOut();
      }
    }

    @Override
    public void onCanceled() {
    }

    @Override
    public void onContinueAsGuest() {
    }
  };
  /**
   * Listener for the login that guards loyalty enrollment; a successful login simply retries the
   * enrollment.
   */
  @NonNull
  private LoginDialogFragment.OnActionListener mLoginDialogEnrollCustomerListener = new LoginDialogFragment.OnActionListener() {
    @Override
    public void onLoginSuccess() {
      // A blank tag makes enrollCustomer skip setting the source tag, so a tag such as
      // "Checkout_Activate" set before the login prompt stays on the customer.
      enrollCustomer("");
    }

    @Override
    public void onLoginFailed() {
      showAlert(AlertType.SIGN_IN_FAILURE, TAG);
    }

    @Override
    public void onSignOut() {
      if (mListener != null) {
        mListener.onCustomerSignOut();
      }
    }

    @Override
    public void onCanceled() {
    }

    @Override
    public void onContinueAsGuest() {
    }
  };
  /**
   * Enforced through an InputFilter.LengthFilter, so typed or pasted text past 70 characters is
   * cut off rather than rejected with an error.
   */
  private static final int MAX_DELIVERY_INST_LENGTH = 70;
  private SaveAsEasyOrderView mSaveAsEasyOrderView;
  private CustomerInformationInputView mCustomerInformationInputView;
  private ZeroContactView mZeroContactView;
  private FrameLayout mCustomerInfoContainer;
  private ProfiledCheckoutListener mListener;
  private FrameLayout mLoyaltyEnrollContainer;
  private FrameLayout mLoyaltyPointsContainer;
  private CustomerPersonalInformationView mCustomerPersonalInformationView;
  private EditText mDeliveryInstructionView;
  private TextView mDeliveryInstructionCountTv;
  private CheckBox mSendSmsCheckBox;
  /**
   * Assigned only by showLoyaltyVerification; getLoyaltyVerificationCode and showLoyaltyError rely
   * on that call having happened first.
   */
  private LoyaltyVerificationView mloyaltyVerificationView;

  /**
   * Created only for carside orders or when the switch checked by checkDucSwitchAvailable is on,
   * and null otherwise, which is why setUpContactless and onActivityResult check it before use.
   */
  private CustomerCheckoutVehicleInputFragment mCustomerCheckoutVehicleInputFragment;

  /**
   * Creates new instance of this fragment
   *
   * @return ProfiledCheckoutFragment
   */
  public static ProfiledCheckoutFragment newInstance() {
    return new ProfiledCheckoutFragment();
  }

  /**
   * The order of steps matters: views are looked up first, then the hotspot or profiled layout is
   * built, and contactless setup runs last because it notifies the vehicle fragment created just
   * before it.
   */
  @Override
  protected void onAfterViews(@Nullable Bundle savedInstanceState) {
    super.onAfterViews(savedInstanceState);
    mSaveAsEasyOrderView = getViewById(R.id.profiled_checkout_cv_save_as_easy_order);
    mLoyaltyEnrollContainer = getViewById(R.id.profiled_checkout_fl_loyalty_enroll_container);
    mLoyaltyPointsContainer = getViewById(R.id.profiled_checkout_fl_loyalty_widget_holder);
    mCouponContainer = getViewById(R.id.profiled_checkout_fl_coupon_container);
    mCustomerInfoContainer = getViewById(R.id.profiled_checkout_fl_customer_info_container);
    mDeliveryInstructionView = getViewById(R.id.customer_input_et_delivery_instructions);
    mDeliveryInstructionCountTv = getViewById(R.id.customer_input_tv_delivery_instructions_limit_count);

    // Only registers an observer for delivery orders; the observer writes to whichever information
    // view the branch below creates.
    setDriverSafety();

    // Keeping this order as well. since we can have a hotspot order on profiled users..
    boolean isDeliveryHotSpotOrder = OrderUtil.isDeliveryHotspotOrder(mSession);
    // Hotspot orders use the editable input form and hide the easy-order option, so the
    // save-as-easy-order listener is never attached on this path.
    if (isDeliveryHotSpotOrder) {
      setUpHotspotView(CustomerAgent.getCustomer(mSession));
      mSaveAsEasyOrderView.setVisibility(View.GONE);
    } else {
      // Don't show this options: Being on this screen means that the user is profiled
      showUserInfoView(CustomerAgent.getCustomer(mSession));

      //Shows delivery instruction section for profiled delivery order only
      if (mSession.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY) {
        // Prefilled from the order helper; persistDeliveryInstructions later writes the trimmed
        // text back to it.
        final String deliveryInstructions = mOrderHelper.getDeliveryInstructions();
        mDeliveryInstructionView.setText(deliveryInstructions);
        mDeliveryInstructionView.setVisibility(View.VISIBLE);
        mDeliveryInstructionView.setSingleLine();
        getViewById(R.id.customer_input_ll_delivery_instructions_container).setVisibility(View.VISIBLE);

        // Replaces the layout's background with the platform's stock edit text drawable.
        mDeliveryInstructionView.setBackgroundResource(android.R.drawable.edit_text);

        //sets the maximum length of delivery instructions
        mDeliveryInstructionView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DELIVERY_INST_LENGTH)});

        //Shows/hides the character count for delivery instructions
        mDeliveryInstructionView.addTextChangedListener(
            new CharacterCountTextWatcher(
                getContext(),
                mDeliveryInstructionCountTv,
                StringUtil.isBlank(deliveryInstructions) ? 0 : deliveryInstructions.length()
            )
        );
        // The counter is visible only while the field has focus and is hidden as soon as focus
        // leaves.
        mDeliveryInstructionView.setOnFocusChangeListener((v, hasFocus) -> mDeliveryInstructionCountTv.setVisibility(hasFocus ? View.VISIBLE : View.GONE));
      }
      mSaveAsEasyOrderView.setListener(this);
    }

    // These should set the appropriate visibility for loyalty
    showLoyaltyPointsView();
    showLoyaltyEnrollView();

    loadCoupon();

    // Check campaign activation for customers not enrolled in loyalty.
    if (!DominosSDK.getManagerFactory().getCustomerManager(mSession).isCustomerEnrolledInLoyalty()) {
      Customer customer = CustomerAgent.getCustomer(mSession);
      if (mSession.getOrderData().getAmountsBreakdown() != null) {
        mCheckoutFragmentListener.checkCampaignActivationService(customer.getEmail(),
            mSession.getOrderData().getAmountsBreakdown().getTotal(), false);
      }
    }

    // Add Vehicle information view
    if (mSession.getOrderData().getServiceMethod() == ServiceMethod.CARSIDE) {
      mCustomerCheckoutVehicleInputFragment = CustomerCheckoutVehicleInputFragment.Companion.newInstance(
          CustomerAgent.getCustomer(mSession).getPhone(),
          false);
      getViewById(R.id.profiled_checkout_fl_vehicle_input).setVisibility(View.VISIBLE);
      FragmentTransaction ft = getChildFragmentManager().beginTransaction();
      ft.replace(R.id.profiled_checkout_fl_vehicle_input, mCustomerCheckoutVehicleInputFragment, null);
      ft.commit();

    } else if (checkDucSwitchAvailable()) {
      mCustomerConvertVehicleInputContainer = getViewById(R.id.profiled_checkout_fl_convert_car_side);
      mCustomerCheckoutVehicleInputFragment = CustomerCheckoutVehicleInputFragment.Companion.newInstance(
          CustomerAgent.getCustomer(mSession).getPhone(),
          true);
      getViewById(R.id.profiled_checkout_fl_convert_car_side).setVisibility(View.GONE);
      FragmentTransaction ft = getChildFragmentManager().beginTransaction();
      ft.replace(R.id.profiled_checkout_fl_convert_car_side, mCustomerCheckoutVehicleInputFragment, null);
      ft.commit();
    }

    // Must follow the vehicle fragment setup, because carryout contactless setup calls
    // onContactlessOrderSelected on that fragment when it exists.
    setUpContactless(isDeliveryHotSpotOrder);
    showDeliveryMessageCanada();

  }

  /**
   * Enrolls the current customer in loyalty, asking for login first if the customer is not
   * authorized to update the profile.
   *
   * @param enrollmentSourceTag - The enrollment source, ignored when blank
   */
  private void enrollCustomer(String enrollmentSourceTag) {
    // The source tag is written onto the session customer before the authorization check, so it
    // survives a login detour that comes back here with a blank tag.
    Customer customer = CustomerAgent.getCustomer(mSession);
    if (!StringUtil.isBlank(enrollmentSourceTag)) {
      customer.setEnrollmentSourceTag(enrollmentSourceTag);
    }
    // Without the PROFILE_UPDATE scope nothing is sent; the login dialog appears instead, and its
    // success callback re-enters this method.
    if (!OAuthUtil.isCustomerAuthorized(OAuthScope.PROFILE_UPDATE, mSession)) {
      showUserLoginDialogForEnrollment();
      return;
    }
    // The enroll request runs in LoaderClient's background callback while a loader is shown;
    // onResult hides the loader before routing the response to the callback.
    showLoading();
    new LoaderClient<Response<CustomerLoyaltyEnrollCallback>>()
        .load(this, new LoaderClient.LoaderClientCallback<Response<CustomerLoyaltyEnrollCallback>>() {
          @Override
          public Response<CustomerLoyaltyEnrollCallback> onLoadInBackground() {
            // Runs off the main thread and casts the session customer to AuthorizedCustomer for
            // the enroll call.
            return DominosSDK.getManagerFactory().getCustomerManager(mSession)
                .enrollCustomerInLoyalty((AuthorizedCustomer) customer);
          }

          @Override
          public void onResult(Response<CustomerLoyaltyEnrollCallback> response) {
            hideLoading();
            // Each failure shows the same activation error alert, and only a save failure is also
            // tracked as an analytics error; auth failures reopen the login dialog, which loops
            // back into enrollment.
            response.setCallback(new CustomerLoyaltyEnrollCallback() {
              @Override
              public void onLoyaltyEnrollFailure() {
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR, TAG);
              }

              @Override
              public void onLoyaltyEnrollSuccess() {
                // Re-running the enroll view setup hides its container once the customer manager
                // reports the customer as enrolled; the session flags, host callback and analytics
                // event follow.
                showLoyaltyEnrollView();
                new LoyaltyHelper(mSession).setNewLoyaltyMemberFlags();
                if (mListener != null) {
                  mListener.onLoyaltyCustomerEnrolled();
                }
                Analytics.postLoyaltyEnrolledEvent("Checkout");
              }

              @Override
              public void onRequestFailure() {
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR, TAG);
              }

              @Override
              public void onSaveCustomerFailure() {
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR, TAG);
                Analytics.trackError("Checkout", "Failed to enroll profiled user in loyalty");
              }

              @Override
              public void onUnauthenticated(Exception e) {
                showUserLoginDialogForEnrollment();
              }

              @Override
              public void onUnauthorized(Exception e) {
                showUserLoginDialogForEnrollment();
              }
            }).execute();
          }
        });
  }

  /**
   * Loads the holdout coupon when targeted promotions are enabled and the order has no twist product
   */
  private void loadCoupon() {
    // Requests the coupon only when a listener exists, targeted promotions are enabled in the app
    // configuration, and the order has no twist product; the customer's email identifies the
    // request.
    if (mCheckoutFragmentListener != null && mSession.getApplicationConfiguration().isTargetedPromotionEnabled()
        && !com.bralenor.android.sdk.common.OrderUtil.isOrderWithTwistProduct(mSession.getOrderProducts())) {
      mCheckoutFragmentListener.loadHoldoutCoupon(CustomerAgent.getCustomer(mSession).getEmail());
    }
  }

  /**
   * For delivery orders the view model decides whether to show the driver safety notice; when it
   * emits true, the hotspot input form or the profile card shows it, depending on the order type.
   */
  private void setDriverSafety() {
    // Show disclaimer only for delivery order
    if (mSession.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY) {
      mCheckoutViewModel.shouldShowDriverSafety(mSession, CustomerAgent.getCustomer(mSession).getEmail());
      mCheckoutViewModel.getShowDriverSafety().observe(
          this, showDriverSafety -> {
            if (showDriverSafety) {
              if (OrderUtil.isDeliveryHotspotOrder(mSession)) {
                mCustomerInformationInputView.showDriverSafety();
              } else {
                mCustomerPersonalInformationView.showDriverSafety();
              }
            }
          });
    }
  }
  /**
   * Binds the input selections display box and listener.
   * Should not be called when input selections already set up
   */
  private void setListenerAndDisplayHotspotSMSView() {
    // Reveals the send-text card and ties its checkbox to the hotspot phone field;
    // validateUserInput later requires the box to be checked.
    getViewById(R.id.profiled_checkout_cv_send_text_container).setVisibility(View.VISIBLE);

    mSendSmsCheckBox = getViewById(R.id.hotspot_send_text_cb);
    mSendSmsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking does nothing. Checking with an empty phone number moves focus to the phone
        // field but leaves the box checked; otherwise an alert shows the formatted number for
        // confirmation.
        if (isChecked) {
          String phoneNumber = mCustomerInformationInputView.getPhoneNumber();
          if (StringUtil.isEmpty(phoneNumber)) {
            mCustomerInformationInputView.selectAndMoveFocusToPhoneNumberField();
          } else {
            phoneNumber =
                FormatUtil.formatPhoneNumberToDisplay(phoneNumber);
            // This fragment handles the alert's buttons; a negative answer is caught in
            // onSimpleAlertNegativeButtonClicked and returns focus to the phone field.
            showAlert(AlertType.HOTSPOT_MOBILE_PHONE_NUMBER, phoneNumber, TAG)
                .setOnAlertDialogListener(ProfiledCheckoutFragment.this);
          }
        }
      }
    });

    showHotspotSendSMSCheckBoxView();
  }

  /**
   * Configure the contactless view for carryout or delivery orders.
   */
  private void setUpContactless(boolean isHotSpotOrder) {

    // With no contactless type from the view model, nothing is added for any service method,
    // carryout included.
    if (mCheckoutViewModel.getContactlessType() == null) {
      return;
    }

    // For carryout the DISABLE check below is skipped entirely; the vehicle fragment is told
    // contactless is selected, and the carryout view is bound to the store's lobby access flag.
    if (com.bralenor.android.sdk.common.OrderUtil.isCarryOutOrder(mOrderHelper.getServiceMethod())) {
      if (mCustomerCheckoutVehicleInputFragment != null) {
        mCustomerCheckoutVehicleInputFragment.onContactlessOrderSelected(true);
      }
      FrameLayout containerView = getViewById(R.id.profiled_checkout_fl_contactless_container);
      containerView.setVisibility(View.VISIBLE);
      CarryOutContactlessView carryOutContactlessView = new CarryOutContactlessView(getContext());
      carryOutContactlessView.bind(mSession.getStoreProfile().isLobbyAccess());
      containerView.addView(carryOutContactlessView);
    } else {

      // If disabled no need of any further steps.
      if (mCheckoutViewModel.getContactlessType() == ContactlessType.DISABLE) {
        return;
      }
      // For HotSpot order, add it inside address input container.
      if (isHotSpotOrder) {
        // Hotspot orders embed the option in the input form, seeded with the order helper's
        // instructions, and return before the standalone view is built.
        mCustomerInformationInputView.setUpContactlessDelivery(
            mCheckoutViewModel.getContactlessType(),
            mCheckoutViewModel.getContactless(),
            mOrderHelper.getDeliveryInstructions(),
            this);
        return;
      }

      // For profiled customer, we show it away from delivery address.
      mZeroContactView = new ZeroContactView(getContext());
      mZeroContactView.bindView(
          mCheckoutViewModel.getContactlessType(),
          mCheckoutViewModel.getContactless(),
          mSession.getCurrentDeliveryAddress().getDeliveryInstructions(),
          false,
          this);
      FrameLayout containerView = getViewById(R.id.profiled_checkout_fl_contactless_container);
      containerView.setVisibility(View.VISIBLE);
      containerView.addView(mZeroContactView);
    }
  }

  /**
   * This will construct Hotspot information view for the current customer and adds it to the
   * information container. Call this method when hotspot order selected.
   *
   * @param customer - The current customer
   */
  private void setUpHotspotView(@NonNull Customer customer) {
    // The form is bound to the session customer with fixed flags and an empty string, added to the
    // shared info container, and followed by the SMS opt-in card.
    mCustomerInformationInputView = new CustomerInformationInputView(getContext());
    mCustomerInformationInputView.bind(customer, true, "", true, true, null);
    mCustomerInfoContainer.addView(mCustomerInformationInputView);

    setListenerAndDisplayHotspotSMSView();
  }

  /**
   * This will do the necessary steps to show Loyalty enroll view. Check
   * whether loyalty services are available and whether the customer is enrolled or not.
   */
  private void showLoyaltyEnrollView() {
    // The container is hidden when loyalty is unavailable or the customer is already enrolled; in
    // every other case it is rebuilt from scratch.
    if (!DominosSDK.getManagerFactory().getLoyaltyManager(mSession).isLoyaltyAvailable()) {
      mLoyaltyEnrollContainer.setVisibility(View.GONE);
      return;
    }

    if (DominosSDK.getManagerFactory().getCustomerManager(mSession).isCustomerEnrolledInLoyalty()) {
      mLoyaltyEnrollContainer.setVisibility(View.GONE);
    } else {
      // Old children are cleared first, so calling this again after enrollment does not stack a
      // second enroll view.
      mLoyaltyEnrollContainer.removeAllViews();
      // Profiled customer flow
      if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.PIECE_OF_THE_PIE)) {
        // Kept in a field because onLoyaltyCheckBoxClick reads its checkbox; the view is created
        // only while the PIECE_OF_THE_PIE remote flag is on.
        mLoyaltyEnrollView = new LoyaltyEnrollView(getActivity());
        mLoyaltyEnrollView.bind(getString(R.string.loyalty_checkout_summary_already_profiled),
            getString(R.string.activate_rewards_title), false);
        mLoyaltyEnrollView.setEventListener(this);
        mLoyaltyEnrollContainer.addView(mLoyaltyEnrollView);
        mLoyaltyEnrollContainer.setVisibility(View.VISIBLE);
      }
    }
  }

  // Shows the error for showLoyaltyVerification method
  private void showLoyaltyError(String error, boolean hasCodeExpired) {
    // hasCodeExpired also hides the resend action, because a new code cannot be requested for an
    // expired one.
    mloyaltyVerificationView.bindError(error);
    if (hasCodeExpired) {
      mloyaltyVerificationView.hideResend();
    }
  }

  /**
   * This will check whether there are points to be shown or not
   */
  private void showLoyaltyPointsView() {

    // Potential points of zero or below hide the container; for example, an order worth 0 points
    // shows no widget even if the loyalty feature flag is on.
    LoyaltyHelper mLoyaltyHelper = new LoyaltyHelper(mSession);
    int pointsAwarded = mLoyaltyHelper.getNumberOfPotentialPointsEarned();
    // Check if they receive points if they hit submit Order
    if (pointsAwarded <= 0) {
      mLoyaltyPointsContainer.setVisibility(View.GONE);
      return;
    }
    LoyaltyManager loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(mSession);
    // Show points view only when the loyalty feature is enabled
    if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.PIECE_OF_THE_PIE)) {
      LoyaltyPointsConfirmationWidget mLoyaltyPointsConfirmationWidget
          = new LoyaltyPointsConfirmationWidget(getContext());
      // The widget is bound with the manager's activity details for this order, a zero value, the
      // session, null and false; it is added without clearing, so this relies on being called only
      // once.
      mLoyaltyPointsConfirmationWidget
          .bind(loyaltyManager.getActivityDetailsOfPriceOrder(),
              0, mSession, null, false);

      mLoyaltyPointsContainer.addView(mLoyaltyPointsConfirmationWidget);
      mLoyaltyPointsContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * This will construct user information view for the current customer and adds it to the
   * information container
   *
   * @param customer - The current customer
   */
  private void showUserInfoView(@NonNull Customer customer) {
    // The card is created and added only once; later calls, such as after an edit, just rebind it
    // with the updated customer.
    if (mCustomerPersonalInformationView == null) {
      mCustomerPersonalInformationView = new CustomerPersonalInformationView(getContext());
      mCustomerInfoContainer.addView(mCustomerPersonalInformationView);
    }
    mCustomerPersonalInformationView.bind(customer, CustomerPersonalInformationView.ViewMode.DEFAULT,
        new CustomerPersonalInformationView.CustomerPersonalInformationClickListener() {
          @Override
          public void onPersonalInformationClicked() {
            navigateToEditCustomerInformation();
          }

          @Override
          public void onPersonalInformationFooterClicked() {
            // Do nothing
          }
        });
  }

  /**
   * Shows the login dialog for loyalty enrollment
   */
  private void showUserLoginDialogForEnrollment() {
    // Shown on the parent fragment manager under its tag so that onAttach can locate it after
    // recreation and re-attach the listener.
    LoginDialogFragment loginDialogFragment =
        LoginDialogFragment.newInstance(null, null, false, false, mLoginDialogEnrollCustomerListener);
    loginDialogFragment.show(getParentFragmentManager(), TAG_LOGIN_DIALOG_ENROLL_CUSTOMER);
  }

  /**
   * Shows the login dialog for saving the order as easy order
   */
  private void showUserLoginDialogForSaveEasyOrder() {
    // Same as the enrollment dialog but with a login prompt message and the easy-order listener.
    LoginDialogFragment loginDialogFragment =
        LoginDialogFragment.newInstance(null, getString(R.string.login_popup_message),
            false, false, mLoginDialogSaveEasyOrderListener);
    loginDialogFragment.show(getParentFragmentManager(), TAG_LOGIN_DIALOG_SAVE_AS_EASY_ORDER);
  }

  /**
   * marks the save my ease order check box as being checked
   */
  private void selectSaveAsEasyOrder() {
    mSaveAsEasyOrderView.setAsChecked();
  }

  /**
   * navigates the user to the edit screen
   */
  private void navigateToEditCustomerInformation() {
    // The extra key must match the one onActivityResult reads the edited customer from.
    Intent intent = new Intent(getActivity(), UserEditInfoActivity.class);
    intent.putExtra("intent.extras.CURRENT_USER", CustomerAgent.getCustomer(mSession));
    startActivityForResult(intent, ActivityConstant.REQUEST_CODE_EDITED_PERSONAL_INFO);
  }

  /**
   * Returns null when no vehicle input fragment was created for this order.
   */
  @Override
  public CustomerCheckoutVehicleInputFragment getCustomerVehicleInputView() {

    return mCustomerCheckoutVehicleInputFragment;
  }

  /**
   * Returns delivery instructions for carry out and delivery
   *
   * @return String
   */
  public String getDeliveryInstructions() {
    // Trimmed, so surrounding spaces are removed; for example, "  gate 4 " returns "gate 4".
    return mDeliveryInstructionView.getText().toString().trim();
  }

  /**
   * gets easy order name
   *
   * @return String
   */
  public String getEasyOrderName() {
    return mSaveAsEasyOrderView.getNickName();
  }

  /**
   * Gets the User Entered Loyalty Verification code.
   */
  public String getLoyaltyVerificationCode() {
    return mloyaltyVerificationView.getCode();
  }

  /**
   * Returns the CVV entered for the selected credit card, if any.
   */
  public String getSelectedCCCvvIfAny() {

    return mPaymentFragment.getSelectedCCCvvIfAny();
  }

  /**
   * checks if order should be saved as Easy Order
   *
   * @return returns true if order should be saved as easy order ELSE false
   */
  public boolean isSaveAsEasyOrder() {
    return mSaveAsEasyOrderView.isChecked();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // On a successful edit the returned customer updates the vehicle form's phone, redraws the
    // profile card and replaces the session customer.
    if (requestCode == ActivityConstant.REQUEST_CODE_EDITED_PERSONAL_INFO) {
      if (resultCode == Activity.RESULT_OK) {
        Customer customer = (Customer) data.getSerializableExtra("intent.extras.CURRENT_USER");
        if (mCustomerCheckoutVehicleInputFragment != null) {
          mCustomerCheckoutVehicleInputFragment.setPhoneNumber(customer.getPhone());
        }
        showUserInfoView(customer);
        CustomerAgent.setCustomer(mSession, customer);
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The listener is taken from the hosting context only if it implements the interface;
    // otherwise it stays null and callbacks are skipped.
    if (context instanceof ProfiledCheckoutListener) {
      mListener = (ProfiledCheckoutListener) context;
    }

    // Get the existing viewFragment reference for the dialog.
    Fragment dialog = getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG_SAVE_AS_EASY_ORDER);
    if (dialog != null) {
      ((LoginDialogFragment) dialog).setOnActionListener(mLoginDialogSaveEasyOrderListener);
    }

    // Get the existing viewFragment reference for the dialog.
    dialog = getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG_ENROLL_CUSTOMER);
    if (dialog != null) {
      ((LoginDialogFragment) dialog).setOnActionListener(mLoginDialogEnrollCustomerListener);
    }
  }

  @Override
  public void onCheckBoxClicked(boolean isChecked) {
    // Check login only when the save as easy order checkbox is checked.
    if (isChecked && !OAuthUtil.isCustomerAuthorized(OAuthScope.CREATE_HISTORICAL_ORDER, mSession)) {

      // Uncheck the check box until the customer signs in.
      mSaveAsEasyOrderView.setAsUnCheck();
      showUserLoginDialogForSaveEasyOrder();
    }

    // Tracked on every tap, whether the box was checked or unchecked and whether login was needed.
    com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Checkout", "Save as Easy Order", "Checkbox","Tap","None");
  }

  @Override
  public void onContactlessOrderSelected(boolean isContactless) {
    mCheckoutFragmentListener.onContactlessSelected(isContactless);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState
  ) {
    return inflater.inflate(
        R.layout.fragment_profiled_checkout,
        container, false);
  }

  @Override
  public void onDetach() {
    // Cleared so that callbacks arriving after detachment see null and skip the host.
    mListener = null;
    super.onDetach();
  }

  @Override
  public void onHelpButtonClicked() {
    showAlert(AlertType.EASY_ORDER_HELP, TAG);
  }

  /**
   * Navigate the user to Login or Enroll Customer
   */
  @Override
  public void onLoyaltyCheckBoxClick() {
    super.onLoyaltyCheckBoxClick();
    // The checkbox is cleared right away; the enroll view is rebuilt and removed only once
    // enrollment succeeds.
    mLoyaltyEnrollView.getCheckBox().setChecked(false);
    // "Checkout_Activate" is stored as the enrollment source before any login prompt.
    enrollCustomer("Checkout_Activate");
  }

  @Override
  public void onResendClicked() {
    com.bralenor.analytics.AnalyticsShortcuts.trackTap("Checkout","Resend Code");
    // The result comes back through the loyalty error LiveData observed in
    // showLoyaltyVerification.
    mCheckoutViewModel.resendLoyaltyCode(mSession);
  }

  @Override
  public void showContactlessInfoDialog(@NotNull DialogData dialogData) {
    // TODO: to be implemented
  }

  @Override
  public void onSimpleAlertNegativeButtonClicked(AlertType type, Object object) {
    // Declining the hotspot phone confirmation sends the customer back to the phone field; every
    // other alert type keeps the superclass handling.
    if (type == AlertType.HOTSPOT_MOBILE_PHONE_NUMBER) {
      mCustomerInformationInputView.selectAndMoveFocusToPhoneNumberField();
    } else {
      super.onSimpleAlertNegativeButtonClicked(type, object);
    }
  }

  public void persistDeliveryInstructions() {
    // Writes the trimmed editor text to the order helper whenever the view was found, whatever the
    // service method.
    if (mDeliveryInstructionView != null) {
      String deliveryInstruction = getDeliveryInstructions();
      mOrderHelper.setDeliveryInstructions(deliveryInstruction);
    }
  }

  public void scrollToCvv() {
    mPaymentFragment.scrollToCvvText(getContext());
  }

  public void setDeliveryInstructions() {
    // Only the standalone zero-contact view of profiled delivery is copied, and it goes to the
    // current delivery address; hotspot instructions are saved in validateUserInput.
    if (mZeroContactView != null) {
      mSession.getCurrentDeliveryAddress()
          .setDeliveryInstructions(mZeroContactView.getDeliveryInstructions());
    }
  }

  public void showLoyaltyVerification(LoyaltyVerification loyaltyVerification) {
    FrameLayout mLoyaltyVerificationContainer;
    // Each call adds a fresh verification view and registers another observer on the same
    // LiveData.
    mLoyaltyVerificationContainer = getViewById(R.id.profiled_checkout_fl_loyalty_verification_container);
    mLoyaltyVerificationContainer.setVisibility(View.VISIBLE);
    mloyaltyVerificationView = new LoyaltyVerificationView(getContext());
    mloyaltyVerificationView.bind(this, loyaltyVerification,
        CustomerAgent.getCustomer(mSession).getEmail());

    mLoyaltyVerificationContainer.addView(mloyaltyVerificationView);
    // The observed pair holds the message first and the code-expired flag second; an empty message
    // removes the views and hides the container.
    mCheckoutViewModel.getLoyaltyError().observe(this,
        loyaltyError -> {
          // An empty message clears the verification view, otherwise the error is shown
          if (StringUtil.isEmpty(loyaltyError.getFirst())) {
            mLoyaltyVerificationContainer.removeAllViews();
            mLoyaltyVerificationContainer.setVisibility(View.GONE);
          } else {
            showLoyaltyError(loyaltyError.getFirst(), loyaltyError.getSecond());
          }
        });
  }

  public DominosFormValidationResult validateUserInput() {
    // Only hotspot orders create the input form; otherwise a result carrying a generic message is
    // returned and an error is logged.
    if (mCustomerInformationInputView == null) {
      DominosFormValidationResult dominosFormValidationResult = new DominosFormValidationResult();
      dominosFormValidationResult.appendMessage("Something went wrong");
      LogUtil.e(TAG, "validateUserInput() should not be called for profiled user if its not a hotspot order");
      return dominosFormValidationResult;
    }

    DominosFormValidationResult result = mCustomerInformationInputView.getValidationResult();

    // The SMS opt-in is required; when it is the only problem, focus is moved to its checkbox so
    // it scrolls into view, and the message is appended either way.
    if (!mSendSmsCheckBox.isChecked()) {
      if (!result.hasError()) {
        View viewToFocusIn = getViewById(R.id.hotspot_send_text_cb);
        viewToFocusIn.getParent().requestChildFocus(viewToFocusIn, viewToFocusIn);
      }
      result.appendMessage(
          getString(R.string.hotspot_phone_no_required_error_message));
    }

    // Only a clean result writes back: the entered customer to the session, the form's
    // instructions to the order helper, and an SMS opt-in using the entered phone.
    if (!result.hasError()) {
      Customer customer = mCustomerInformationInputView.getUserInformation();
      CustomerAgent.setCustomer(mSession, customer);

      mOrderHelper.setDeliveryInstructions(mCustomerInformationInputView.getDeliveryInstructions());

      Notifications notifications = new Notifications();

      // order update's in a hotspot
      notifications.setOptIn(true);
      notifications.setSmsPhoneNumber(customer.getPhone());
      DominosSDK.getManagerFactory().getOrderManager(mSession).setNotifications(notifications);
    }
    return result;
  }

  /**
   * interface used to inform parent of actions done
   */
  public interface ProfiledCheckoutListener {
    void onLoyaltyCustomerEnrolled();

    void onCustomerSignOut();
  }
}

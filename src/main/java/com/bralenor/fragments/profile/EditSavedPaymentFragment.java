/*
 * Shows one saved credit card so the user can change its expiration month and year, nickname and
 * primary flag, or delete it. The card arrives in the arguments bundle from newInstance, and
 * onAfterViews binds the views and calls setUpView to fill the fields and spinners. Saving goes
 * through updatePaymentSelected, which checks the chosen date and then sends a copy built by
 * getPaymentInfo to the customer manager on a background loader. Deleting first shows a
 * confirmation dialog, whose positive button reaches onSimpleAlertPositiveButtonClicked and then
 * handleSavedPaymentDelete. Both service calls close the fragment through
 * mCloseEditableFragmentListener on success, report failures, and open the login dialog when the
 * result is unauthorized.
 */
package com.bralenor.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import com.bralenor.analytics.AnalyticsShortcuts;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bralenor.activities.ProfileActivity;
import com.bralenor.adapters.SimpleSpinnerSpaceAdapter;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.NumberUtil;
import com.bralenor.common.EditableFragment;
import com.bralenor.dialogs.DeleteDialogFragment;
import com.bralenor.dialogs.LoginDialogFragment;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.CustomerManager;
import com.bralenor.ecommerce.order.manager.callback.CustomerCreditCardCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerDeleteCreditCardCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoadCreditCardsCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.loader.LoaderClient;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.CreditCardValidator;
import com.bralenor.utils.ViewUtil;
import com.bralenor.views.LabelTextFieldView;
import com.vallerel.R;

import java.util.ArrayList;

public class EditSavedPaymentFragment extends EditableFragment {

  /**
   * Delay in milliseconds before the month listener is attached, so the selection made in
   * setUpSpinner is not treated as a user choice that opens the year picker.
   */
  private static final long SPINNER_LISTENER_DELAY = 1000;
  public static final String TAG = "EditSavedPaymentFragment";
  private static final String TAG_LOGIN_DIALOG = "login_dialog_fragment_payment_fragment";


  /**
   * The same key is used for the arguments bundle and for saved instance state, so both places
   * read and write the payment under one name.
   */
  private static final String ARG_PAYMENT_KEY = "payment";
  /**
   * The card as loaded, which this fragment never changes. Edits go into a new object built by
   * getPaymentInfo, and isTextModified compares that object against this one.
   */
  private CreditCardPayment mPayment;

  //Components
  private TextView mMonthTV;
  private LabelTextFieldView mCardNumber;
  private LabelTextFieldView mBillingZip;
  private LabelTextFieldView mNickName;
  private Spinner mMonthSpinner, mYearSpinner;
  private Button mDeleteBtn;
  private LinearLayout mPrimaryLayout;
  private ImageButton mHelpBtn;
  private CheckBox mPrimaryCheckBox;

  /**
   * Listener for the login dialog. onAttach sets it again on a dialog found by tag, so a dialog
   * that outlives a recreated fragment still reports here.
   */
  private LoginDialogFragment.OnActionListener mLoginDialogListener = new LoginDialogFragment.OnActionListener() {
    @Override public void onLoginSuccess() {
      showLongToast(getString(R.string.login_success));
    }

    @Override public void onLoginFailed() {
      showShortToast(getString(R.string.login_error));
    }

    @Override public void onContinueAsGuest() {
    }

    @Override public void onCanceled() {
      loginCanceledOrSignOut();
    }

    @Override public void onSignOut() {
      loginCanceledOrSignOut();
    }

    // Cancel and sign-out are handled the same way, and the activity is finished only when it is a
    // ProfileActivity.
    private void loginCanceledOrSignOut() {
      // Clears the customer's OAuth token.
      ((AuthorizedCustomer) CustomerAgent.getCustomer(mSession)).setOauthToken(null);
      if (getActivity() instanceof ProfileActivity) {
        getActivity().finish();
      }
    }
  };

  /**
   * When the selected position is past the first entry, the year spinner is opened with
   * performClick, so picking a month leads straight to picking a year.
   */
  private void setMonthSpinnerListener() {
      mMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
              if(parent.getSelectedItemPosition() > 0) {
                  getYearSpinner(EditSavedPaymentFragment.this).performClick();
              }
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {

          }
      });
  }

  /**
   * The payment is stored as a Serializable in the arguments and read back in onAfterViews.
   */
  public static EditSavedPaymentFragment newInstance(CreditCardPayment payment) {
    EditSavedPaymentFragment fragment = new EditSavedPaymentFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_PAYMENT_KEY, payment);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * A new dialog is shown only when none with this tag is already in the parent manager, so
   * repeated unauthorized results do not stack login dialogs.
   */
  private void promptUserToLogin() {
    FragmentManager manager = getParentFragmentManager();
    LoginDialogFragment loginDialogFragment = (LoginDialogFragment) manager.findFragmentByTag(
        TAG_LOGIN_DIALOG);

    if (loginDialogFragment == null) {
      loginDialogFragment = LoginDialogFragment.newInstance(null, null, false, false,
          mLoginDialogListener);

      loginDialogFragment.show(getParentFragmentManager(), TAG_LOGIN_DIALOG);
    }
  }

  /**
  * Initialize the spinners
  */
  private void setUpSpinner() {
    ArrayAdapter<String> monthAdapter = new SimpleSpinnerSpaceAdapter(getContext(),
        android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.months_names));
    monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mMonthSpinner.setAdapter(monthAdapter);
    // The saved month is turned into a string and looked up in the same months_names array the
    // adapter shows, so the index matches a spinner row.
    int monthPosition = ViewUtil.getMonthIndex(Integer.toString(mPayment.getExpirationMonth()), getResources().getStringArray(R.array.months_names));
    mMonthSpinner.setSelection(monthPosition);

    // The year list starts with a placeholder, so index 0 means no year. The card years from
    // ViewUtil follow it.
    ArrayList<String> data = new ArrayList<>();
    data.add(getString(R.string.year_spinner_default_value));
    data.addAll(ViewUtil.getCreditCardYears());
    ArrayAdapter<String> yearAdapter = new SimpleSpinnerSpaceAdapter(
            getContext(), android.R.layout.simple_spinner_item, data);
    yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mYearSpinner.setAdapter(yearAdapter);
    // The saved year is matched as a string. If it is in the list at, for example, index 3, row 3
    // is selected. A year the list does not offer falls back to the placeholder at 0.
    int yearPosition = data.contains(Integer.toString(mPayment.getExpirationYear()))
            ? data.indexOf(Integer.toString(mPayment.getExpirationYear())) : 0;
    mYearSpinner.setSelection(yearPosition);

    // The listener is attached later on the spinner's message queue instead of right away; see
    // SPINNER_LISTENER_DELAY.
    mMonthSpinner.postDelayed(this::setMonthSpinnerListener, SPINNER_LISTENER_DELAY);
  }

  private void setUpView() {
    // Only a masked prefix plus the last four digits are shown. The number and billing zip fields
    // are disabled because getPaymentInfo copies those values from mPayment rather than reading
    // them from the views.
    mCardNumber.setValue(getString(R.string.card_number_astrix) + mPayment.getLastFour());
    mBillingZip.setValue(mPayment.getPostalCode());
    mNickName.setValue(mPayment.getName());

    mCardNumber.setEnabled(false);
    mBillingZip.setEnabled(false);
    mMonthTV.setText(Html.fromHtml(getResources().getString(R.string.card_month_string)));
    mNickName.setLabel(Html.fromHtml(getResources().getString(R.string.card_nick_name_string)));
    // Tapping delete only opens a confirmation dialog with this fragment as its listener. The
    // delete runs when that dialog's positive button arrives with DELETE_CREDIT_CARD.
    mDeleteBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        Analytics.trackEvent(new Analytics.Builder("Saved Payment Details",
                "Delete", "Tap").build());

        AlertInfo alertInfo = new AlertInfo(getString(R.string.delete_card_popup_title),
            getString(R.string.delete_card_popup_message), getString(R.string.cancel_caps));
        SimpleAlertDialog simpleCustomDialog = DeleteDialogFragment.newInstance(alertInfo,
            AlertType.DELETE_CREDIT_CARD, EditSavedPaymentFragment.TAG);
        simpleCustomDialog.setOnAlertDialogListener(EditSavedPaymentFragment.this);
        simpleCustomDialog.show(getParentFragmentManager());

        Analytics.postDeleteConfirmationEvent("Saved Payment Details");
      }
    });
    mHelpBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showAlert(AlertType.PRIMARY_CARD_HELP_DIALOG, TAG);
      }
    });
    // The primary-card option is hidden when the card is already the default.
    mPrimaryLayout.setVisibility(mPayment.isDefault() ? View.GONE : View.VISIBLE);

    setUpSpinner();

    // Keeps the soft keyboard hidden when the screen opens, since no field has focus to edit at
    // first.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
  }

  /**
   * Runs updateCreditCard off the main thread through LoaderClient, with this fragment as owner.
   * onResult hides the loading indicator before any toast or alert appears, then hands the outcome
   * to the callback set on the response through execute().
   */
  private void updateCardToProfile(final CreditCardPayment payment) {
    // Call service to update/save card.
    final CustomerManager customerManager = DominosSDK.getManagerFactory()
        .getCustomerManager(mSession);
    final Customer customer = CustomerAgent.getCustomer(mSession);
    showLoading();
    new LoaderClient<Response<CustomerCreditCardCallback>>().load(this,
        new LoaderClient.LoaderClientCallback<Response<CustomerCreditCardCallback>>() {
          @Override public Response<CustomerCreditCardCallback> onLoadInBackground() {
            return customerManager.updateCreditCard((AuthorizedCustomer) customer, payment);
          }

          @Override public void onResult(Response<CustomerCreditCardCallback> result) {
            // Hide loading dialog.
            hideLoading();

            // Success shows a toast and closes the fragment. General failure, duplicate nickname
            // and card limit each show their own alert. Unauthorized opens the login dialog, and
            // unauthenticated is ignored.
            result.setCallback(new CustomerCreditCardCallback() {
              @Override public void onCardSuccess(CreditCardPayment result,
                  CustomerLoadCreditCardsCallback.OptionalFailure optionalFailure) {
                showShortToast(getString(R.string.card_saved));
                if (mCloseEditableFragmentListener != null) {
                  mCloseEditableFragmentListener.onEditableFragmentDone(null);
                }
              }

              @Override public void onCardFailure() {
                showAlert(AlertType.GENERAL_CREDIT_CARD_ERROR_DIALOG, TAG);
              }

              @Override public void onCardDuplicateName() {
                showAlert(AlertType.DUPLICATE_NICKNAME_DIALOG, TAG);
              }

              @Override public void onCardLimitReached() {
                showAlert(AlertType.CARD_ON_FILE_LIMIT_EXCEEDED_DIALOG, TAG);
              }

              @Override public void onUnauthenticated(Exception e) {
                // Do nothing.
              }

              @Override public void onUnauthorized(Exception e) {
                promptUserToLogin();
              }
            }).execute();
          }
        });
  }


  /**
   * Follows the same loader and callback pattern as updateCardToProfile. A failed delete shows a
   * long toast instead of an alert, and the delete callback has no duplicate-name or limit cases.
   */
  private void handleSavedPaymentDelete(final CreditCardPayment creditCardPayment) {

    // Setup service call.
    final CustomerManager customerManager = DominosSDK.getManagerFactory()
        .getCustomerManager(mSession);
    final Customer customer = CustomerAgent.getCustomer(mSession);
    showLoading();
    new LoaderClient<Response<CustomerDeleteCreditCardCallback>>().load(this,
        new LoaderClient.LoaderClientCallback<Response<CustomerDeleteCreditCardCallback>>() {
          @Override public Response<CustomerDeleteCreditCardCallback> onLoadInBackground() {
            return customerManager.deleteCreditCard((AuthorizedCustomer) customer,
                creditCardPayment);
          }

          @Override
          public void onResult(Response<CustomerDeleteCreditCardCallback> callbackResponse) {
            hideLoading();
            callbackResponse.setCallback(new CustomerDeleteCreditCardCallback() {
              @Override public void onCardSuccess(CustomerLoadCreditCardsCallback.OptionalFailure optionalFailure) {
                showShortToast(getString(R.string.card_deleted));
                if (mCloseEditableFragmentListener != null) {
                  mCloseEditableFragmentListener.onEditableFragmentDone(null);
                }
              }

              @Override public void onCardFailure() {
                showLongToast(getString(R.string.error_deleting_card));
              }

              @Override public void onUnauthenticated(Exception e) {
                // Do nothing.
              }

              @Override public void onUnauthorized(Exception e) {
                promptUserToLogin();
              }
            }).execute();
          }
        });
  }

  /**
   * Both selected entries must parse as integers before CreditCardValidator is asked. A
   * non-numeric entry, such as the year placeholder text, returns false, and updatePaymentSelected
   * then shows the invalid-date alert.
   */
  private boolean isValidExpirationDate() {
    String expMonthSelection = mMonthSpinner.getSelectedItem().toString();
    String expYearSelection = mYearSpinner.getSelectedItem().toString();
    // Check valid selections
    if (NumberUtil.isInteger(expMonthSelection) && NumberUtil.isInteger(
        expYearSelection)) {
      return CreditCardValidator.isValidExpirationDate(expMonthSelection, expYearSelection);
    } else {
      return false;
    }
  }

  /**
   * Builds a new payment. The id, number, postal code, CVV, type, last four and payment type are
   * copied from mPayment, and only month, year, nickname and primary flag come from the views.
   */
  private CreditCardPayment getPaymentInfo() {
    CreditCardPayment newPayment = new CreditCardPayment();
    newPayment.setCardId(mPayment.getCardId());
    newPayment.setCardNumber(mPayment.getCardNumber());

    String expMonthSelection = mMonthSpinner.getSelectedItem().toString();
    String expYearSelection = mYearSpinner.getSelectedItem().toString();

    // A non-numeric selection leaves the month or year at the new object's initial value. Saving
    // does not reach this with such a value, because updatePaymentSelected validates first.
    if (NumberUtil.isNumber(expMonthSelection)) {
      newPayment.setExpirationMonth(Integer.valueOf(expMonthSelection));
    }

    if (NumberUtil.isNumber(expYearSelection)) {
      newPayment.setExpirationYear(Integer.valueOf(expYearSelection));
    }
    newPayment.setName(mNickName.getValue());
    newPayment.setDefault(mPrimaryCheckBox.isChecked());
    newPayment.setPostalCode(mPayment.getPostalCode());
    newPayment.setCvvNumber(mPayment.getCvvNumber());
    newPayment.setCardType(mPayment.getCardType());
    newPayment.setLastFour(mPayment.getLastFour());
    newPayment.setTypeOfPayment(mPayment.getTypeOfPayment());
    return newPayment;
  }

  /**
   * Falls back to the edit-card title string when no payment has been set, for callers that need a
   * label before one is loaded.
   */
  public String getCardNickName() {
    if (mPayment != null) {
      return mPayment.getName();
    } else {
      return getString(R.string.title_activity_edit_credit_card);
    }
  }

  /**
   * Only the four user-editable values are compared. For example, renaming a saved nickname "Work"
   * to "Travel" with the same date and flag returns true.
   */
  @Override public boolean isTextModified() {
    CreditCardPayment newPayment = getPaymentInfo();
    // Compare the editable fields against the saved payment.
    return newPayment.getExpirationMonth() != mPayment.getExpirationMonth() ||
        newPayment.getExpirationYear() != mPayment.getExpirationYear() ||
        !StringUtil.equals(newPayment.getName(), mPayment.getName()) ||
        newPayment.isDefault() != mPayment.isDefault();
  }

  /**
   * Binds the views and then loads the payment from the arguments. setUpView runs only when
   * arguments exist, so a fragment created without newInstance leaves its fields empty.
   */
  @Override protected void onAfterViews(@Nullable Bundle savedInstanceState) {
    AnalyticsShortcuts.trackPageView("Saved Payment Details", "/pizza_profile/saved_payment/payment_details");

    mCardNumber = (LabelTextFieldView) getViewById(R.id.edit_payment_cv_card_number);
    mBillingZip = (LabelTextFieldView) getViewById(R.id.edit_payment_cv_billing_zip);
    mNickName = (LabelTextFieldView) getViewById(R.id.edit_payment_cv_nick_name);
    mMonthSpinner = (Spinner) getViewById(R.id.edit_payment_spinner_month);
    mYearSpinner = (Spinner) getViewById(R.id.edit_payment_spinner_year);
    mMonthTV = (TextView) getViewById(R.id.edit_payment_tv_month);
    mDeleteBtn = (Button) getViewById(R.id.edit_payment_button_delete);
    mPrimaryLayout = (LinearLayout) getViewById(R.id.edit_payment_ll_primary_card);
    mHelpBtn = (ImageButton) getViewById(R.id.edit_payment_ib_help);
    mPrimaryCheckBox = (CheckBox) getViewById(R.id.edit_payment_cb_primary_card);

    // For this flavor the billing zip row is hidden, but getPaymentInfo still copies the saved
    // postal code into the update.
    if (AlseaUtils.Companion.isAlsea()) {
      mBillingZip.setVisibility(View.GONE);
    }

    // When arguments are present, the payment from the arguments replaces any value restored in
    // onCreate.
    if (getArguments() != null) {
      mPayment = (CreditCardPayment) getArguments().getSerializable(ARG_PAYMENT_KEY);
      setUpView();
    }
  }

  /**
   * After recreation, the login dialog found by its tag is given this fragment's listener again so
   * its callbacks reach the current instance.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    LoginDialogFragment loginDialogFragment = (LoginDialogFragment) getParentFragmentManager()
        .findFragmentByTag(TAG_LOGIN_DIALOG);
    if (loginDialogFragment != null) {
      loginDialogFragment.setOnActionListener(mLoginDialogListener);
    }
  }

  /**
   * Restores the payment from saved state. onAfterViews then replaces it with the argument copy
   * when arguments exist.
   */
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      mPayment = (CreditCardPayment) savedInstanceState.getSerializable(ARG_PAYMENT_KEY);
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_edit_saved_payment, container, false);
  }

  /**
   * Stores the unmodified saved card, not the spinner or nickname edits. The views are left to
   * restore their own state.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putSerializable(ARG_PAYMENT_KEY, mPayment);
    super.onSaveInstanceState(outState);
  }

  /**
   * Clicks that arrive while the fragment is not visible are dropped. DISCARD_CHANGES closes
   * without saving, and DELETE_CREDIT_CARD logs the confirmation and starts the delete of
   * mPayment.
   */
  @Override public void onSimpleAlertPositiveButtonClicked(AlertType requestCode, Object data) {
    // Check if fragment is still visible.
    if (!isVisible()) {
      return;
    }

    if (requestCode == AlertType.DISCARD_CHANGES) {
      mCloseEditableFragmentListener.onEditableFragmentDone(null);
    } else if(requestCode == AlertType.DELETE_CREDIT_CARD){
      Analytics.postDeleteConfirmationButtonClicked("Saved Payment Details");
      handleSavedPaymentDelete(mPayment);
    }
  }

  /**
   * The fragment registers itself as the listener so that the positive button is routed to
   * onSimpleAlertPositiveButtonClicked as DISCARD_CHANGES.
   */
  @Override public void showDiscardChangesAlert() {
    showAlert(AlertType.DISCARD_CHANGES, TAG)
        .setOnAlertDialogListener(EditSavedPaymentFragment.this);
  }

  /**
   * Validates the selected expiration date and saves the updated card to the profile.
   */
  public void updatePaymentSelected() {
    // The date check runs before the payment is built, so a placeholder or non-numeric selection
    // never reaches the service.
    if (isValidExpirationDate()) {
      updateCardToProfile(getPaymentInfo());
    } else {
      showAlert(AlertType.EXPIRATION_DATE_INVALID, TAG);
    }
  }

  /**
   * Static entry point that attaches the month listener immediately, skipping the delay used in
   * setUpSpinner.
   */
  public static void invokeSpinnerSetup(EditSavedPaymentFragment editSavedPaymentBillingFragment) {
    editSavedPaymentBillingFragment.setMonthSpinnerListener();
  }

  /**
   * Gives the month listener access to the year spinner so it can open it with performClick.
   */
  static Spinner getYearSpinner(EditSavedPaymentFragment editSavedPaymentBillingFragment) {
    return editSavedPaymentBillingFragment.mYearSpinner;
  }

  /**
   * Static entry point that opens the login dialog for the given fragment, with the same check
   * against showing duplicate dialogs.
   */
  static void promptLoginForFragment(EditSavedPaymentFragment editSavedPaymentBillingFragment) {
    editSavedPaymentBillingFragment.promptUserToLogin();

  }
}

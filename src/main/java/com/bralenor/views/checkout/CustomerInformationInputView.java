/*
 * Holds the checkout's contact fields and turns them into a Customer, a phone digit string and
 * delivery instructions. bind fills the fields and wires the listener. setUpContactlessDelivery
 * can swap the plain instructions field for a ZeroContactView, and getDeliveryInstructions then
 * reads from that view instead. getValidationResult runs the check helper over each field in
 * screen order, gathering the error texts into one result and keeping the first failing field so
 * that focus lands there.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.braintreepayments.api.PayPalAccountNonce;
import com.bralenor.contactless.ContactlessType;
import com.bralenor.contactless.dto.Contactless;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.fragments.checkout.DominosFormValidationResult;
import com.bralenor.utils.EmailValidator;
import com.bralenor.views.EmailEditView;
import com.bralenor.views.custom.CheckoutPhoneNumberEditText;
import com.vallerel.R;

/**
 * The checkout's form for the customer's contact details: first and last name, e-mail, phone
 * and, for a delivery, the instructions for the driver (or the contactless section that holds
 * them). Checking it marks each empty required field and a wrong e-mail with its error text and
 * moves focus to the first of them. The typed phone number and each valid e-mail left go to the
 * listener.
 */
public class CustomerInformationInputView extends LinearLayout {

    public interface CustomerInformationInputListener {
        void onPhoneNumberTyped(String input);

        void onNewEmailEntered(String email);
    }

    /**
     * The minimum count of phone digits: getValidationResult fails any number with fewer, so a
     * 9-digit entry fails and 10 or more pass.
     */
    private static final int PHONE_DIGITS = 10;

    private final EditText mFirstName;
    private final EditText mLastName;
    private final EmailEditView mEmail;
    private final CheckoutPhoneNumberEditText mPhone;
    private final EditText mDeliveryInstructions;
    private final FrameLayout mContactlessContainer;
    /**
     * Null until setUpContactlessDelivery runs; whether it is set decides where
     * getDeliveryInstructions reads from.
     */
    private ZeroContactView mZeroContactView;

    public CustomerInformationInputView(Context context) {
        this(context, null);
    }

    public CustomerInformationInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_customer_personal_information_input, this);
        mFirstName = findViewById(R.id.customer_input_et_first_name);
        mLastName = findViewById(R.id.customer_input_et_last_name);
        mEmail = findViewById(R.id.customer_input_et_email);
        mPhone = findViewById(R.id.customer_input_et_phone);
        mDeliveryInstructions = findViewById(R.id.customer_input_et_delivery_instructions);
        mContactlessContainer = findViewById(R.id.customer_input_fl_contactless);
    }

    public void bind(Customer customer, boolean isDelivery, String deliveryInstructions, boolean isHotspot,
                     boolean isProfiled, CustomerInformationInputListener listener) {
        // A null customer leaves the four fields as they are, but the enabled state, the
        // instructions and the listeners below are still set.
        if (customer != null) {
            mFirstName.setText(customer.getFirstName());
            mLastName.setText(customer.getLastName());
            mEmail.setText(customer.getEmail());
            mPhone.setText(customer.getPhone());
        }
        // A profiled customer's e-mail is their account's.
        mEmail.setEnabled(!isProfiled);
        mDeliveryInstructions.setText(deliveryInstructions);
        // The instructions field shows only for a delivery that is not to a hotspot, so a carryout
        // order or a hotspot delivery hides it.
        mDeliveryInstructions.setVisibility(isDelivery && !isHotspot ? View.VISIBLE : View.GONE);
        if (listener != null) {
            mPhone.addPhoneTextWatcher(input -> { listener.onPhoneNumberTyped(input); return kotlin.Unit.INSTANCE; });
            // The e-mail goes to the listener only when the field loses focus and its trimmed text
            // passes EmailValidator, so half-typed addresses are not reported.
            mEmail.setOnFocusChangeListener((view, hasFocus) -> {
                String email = mEmail.getText().toString().trim();
                if (!hasFocus && EmailValidator.isValidEmail(email)) {
                    listener.onNewEmailEntered(email);
                }
            });
        }
    }

    /**
     * Returns a new Customer built from the trimmed field texts. The phone comes from getDigits
     * rather than from the field's text.
     */
    public Customer getUserInformation() {
        Customer customer = new Customer();
        customer.setFirstName(mFirstName.getText().toString().trim());
        customer.setLastName(mLastName.getText().toString().trim());
        customer.setEmail(mEmail.getText().toString().trim());
        customer.setPhone(mPhone.getDigits());
        return customer;
    }

    public String getPhoneNumber() {
        return mPhone.getDigits();
    }

    public void selectAndMoveFocusToPhoneNumberField() {
        mPhone.requestFocus();
        mPhone.selectAll();
    }

    /**
     * Once contactless delivery is set up, the hidden plain field is ignored and the instructions
     * come from the ZeroContactView.
     */
    public String getDeliveryInstructions() {
        return mZeroContactView != null ? mZeroContactView.getDeliveryInstructions()
                : mDeliveryInstructions.getText().toString().trim();
    }

    public void showDriverSafety() {
        findViewById(R.id.customer_input_tv_driver_safety).setVisibility(View.VISIBLE);
    }

    /**
     * The contactless section takes the place of the plain instructions field.
     */
    public void setUpContactlessDelivery(ContactlessType contactlessType, Contactless contactless,
                                         String deliveryInstructions, ZeroContactView.ZeroContactListener listener) {
        mZeroContactView = new ZeroContactView(getContext());
        mZeroContactView.bindView(contactlessType, contactless, deliveryInstructions, false, listener);
        mDeliveryInstructions.setVisibility(View.GONE);
        // Clearing the container first keeps it to a single child when this method runs more than
        // once.
        mContactlessContainer.removeAllViews();
        mContactlessContainer.addView(mZeroContactView);
        mContactlessContainer.setVisibility(View.VISIBLE);
    }

    public void updateUserInformation(PayPalAccountNonce payPalAccountNonce) {
        mFirstName.setText(payPalAccountNonce.getFirstName());
        mLastName.setText(payPalAccountNonce.getLastName());
        mEmail.setText(payPalAccountNonce.getEmail());
        // The phone is overwritten only when the nonce carries a non-empty one, so an empty value
        // keeps what the customer typed. The names and the e-mail are always overwritten.
        if (payPalAccountNonce.getPhone() != null && !payPalAccountNonce.getPhone().isEmpty()) {
            mPhone.setText(payPalAccountNonce.getPhone());
        }
    }

    public DominosFormValidationResult getValidationResult() {
        DominosFormValidationResult result = new DominosFormValidationResult();
        View firstError = null;
        // Each check takes firstError in and returns it, so the variable holds the earliest
        // failing field in the order first name, last name, e-mail, phone.
        firstError = check(result, mFirstName, mFirstName.getText().toString().trim().isEmpty(),
                R.string.first_name_required_, firstError);
        firstError = check(result, mLastName, mLastName.getText().toString().trim().isEmpty(),
                R.string.last_name_required_, firstError);
        String email = mEmail.getText().toString().trim();
        if (email.isEmpty()) {
            firstError = check(result, mEmail, true, R.string.email_required, firstError);
        } else {
            firstError = check(result, mEmail, !EmailValidator.isValidEmail(email), R.string.invalid_email_address, firstError);
        }
        firstError = check(result, mPhone, mPhone.getDigits().length() < PHONE_DIGITS,
                R.string.widgets_phone_number_10_digits, firstError);
        // Focus goes to the first failing field. For example, an empty last name and a 7-digit
        // phone put focus on the last name, while the result holds both messages, each ending in a
        // newline.
        if (firstError != null) {
            firstError.requestFocus();
        }
        return result;
    }

    /**
     * If the test passes, clears the field's error and returns firstError unchanged. Otherwise it
     * shows the message on the field, appends it to the result with a newline, and returns
     * firstError or, if there is none yet, this field.
     */
    private View check(DominosFormValidationResult result, EditText field, boolean failed, int message, View firstError) {
        if (!failed) {
            field.setError(null);
            return firstError;
        }
        String text = getContext().getString(message);
        field.setError(text);
        result.appendMessage(text + "\n");
        return firstError != null ? firstError : field;
    }
}

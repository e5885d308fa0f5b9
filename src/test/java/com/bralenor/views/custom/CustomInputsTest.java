/*
 * Checks the app's custom inputs under Robolectric: phone formatting, the tip selector, the
 * checkout contact form with its contactless options, the easy order name and the add card form.
 * Most tests put the view into a real AppCompatActivity so that focus, errors, toasts and
 * resources behave as on a device. They then type one character at a time, as a user would, and
 * read back the text, the errors and the listener calls.
 */
package com.bralenor.views.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bralenor.activities.AddCreditCardActivityAlsea;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.fragments.checkout.DominosFormValidationResult;
import com.bralenor.views.checkout.CustomerInformationInputView;
import com.bralenor.views.checkout.SaveAsEasyOrderView;
import com.bralenor.views.TipsSegmentComponentView;
import com.bralenor.model.TipData;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.factory.Factory;
import com.vallerel.R;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomInputsTest {

    /**
     * Material components refuse to inflate without a Material theme, so the application context
     * is wrapped in one for the view built without an activity.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light);

    @Test
    public void phoneNumberIsFormattedAndALeadingOneIsDroppedWithItsMessage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PhoneNumberEditText field = new PhoneNumberEditText(activity);
        // Appending one character at a time sends each keystroke through the field's text
        // handling, as typing does.
        for (char c : "5551234567".toCharArray()) {
            field.append(String.valueOf(c));
        }
        assertEquals("(555) 123-4567", field.getText().toString());
        // The shown text carries the format, while getPhoneDigits gives back only the ten digits.
        assertEquals("5551234567", field.getPhoneDigits());

        field.getText().clear();
        // A leading 1 is not kept: the field empties and a toast says it is not needed.
        field.append("1");
        // Runs the main looper's pending work, so the clearing and the toast have happened before
        // they are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("", field.getText().toString());
        assertEquals(activity.getString(com.vallerel.R.string.starting_with_1_is_not_required_), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipsOfferThePresetTipsInTwoLinesAndTakeATypedAmount() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TipsSegmentComponentView tips = new TipsSegmentComponentView(activity);
        // Setting the view as content attaches it to the activity's window.
        activity.setContentView(tips);
        // Four preset percentages over an amount of 200.0.
        tips.setupTipsValues(java.util.Arrays.asList(10, 15, 20, 25), 200.0);
        TipMaterialButton second = tips.findViewById(R.id.tip_segment_second_button);
        // Each preset button's text has two styled lines, the percentage and then its amount; the
        // first span ends right after "15%".
        Spanned text = (Spanned) second.getText();
        TextAppearanceSpan[] spans = text.getSpans(0, text.length(), TextAppearanceSpan.class);
        assertEquals(2, spans.length);
        assertEquals("15%", text.subSequence(0, text.getSpanEnd(spans[0])).toString());

        second.performClick();
        // 15 percent of 200 is a 30.0 tip; TipData holds the percentage first and the amount
        // second.
        assertEquals(new TipData(15.0, 30.0), tips.getSelectedTip().getValue());
        EditText other = tips.findViewById(R.id.tips_segment_other_tiet);
        // Focus goes to the other-amount field before typing, as a tap would. A typed 12 over 200
        // is 6 percent, and the preset button is unchecked.
        other.requestFocus();
        other.setText("12");
        assertEquals(false, second.isChecked());
        assertEquals(new TipData(6.0, 12.0), tips.getSelectedTip().getValue());
    }

    @Test
    public void contactFormHandsOnTheTypedPhoneAndAGoodEmailAndMarksABadOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CustomerInformationInputView form = new CustomerInformationInputView(activity);
        activity.setContentView(form);
        java.util.List<String> heard = new java.util.ArrayList<>();
        // The listener records the typed phone digits and each accepted new email, in order.
        form.bind(new Customer(), false, null, false, false, new CustomerInformationInputView.CustomerInformationInputListener() {
            @Override public void onPhoneNumberTyped(String input) { heard.add(input); }
            @Override public void onNewEmailEntered(String email) { heard.add(email); }
        });
        EditText phone = form.findViewById(R.id.customer_input_et_phone);
        for (char c : "5551234567".toCharArray()) {
            phone.append(String.valueOf(c));
        }
        assertEquals("(555) 123-4567", phone.getText().toString());
        // The listener gets the plain digits, not the formatted text.
        assertEquals("5551234567", heard.get(heard.size() - 1));

        EditText email = form.findViewById(R.id.customer_input_et_email);
        email.setText("ana@example");
        // The email is checked when it loses focus, so focus is given to it and then moved to the
        // phone field.
        email.requestFocus();
        phone.requestFocus();
        assertEquals(activity.getString(R.string.invalid_email_address), String.valueOf(email.getError()));
        email.setText("ana@example.com");
        email.requestFocus();
        phone.requestFocus();
        // A good address clears the error and is reported to the listener.
        assertEquals(null, email.getError());
        assertEquals("ana@example.com", heard.get(heard.size() - 1));
    }

    @Test
    public void contactlessInstructionsTakeALongerTextThatATraditionalDeliveryCuts() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CustomerInformationInputView form = new CustomerInformationInputView(activity);
        activity.setContentView(form);
        // Gson builds the contactless data from JSON with a title and two option texts; option2
        // becomes the contactless radio's label.
        com.bralenor.contactless.dto.Contactless contactless = new com.google.gson.Gson().fromJson("{\"optionalDeliveryInst\": "
                + "{\"title\": \"How should we deliver?\", \"option1\": \"Hand it to me\", \"option2\": \"Leave it at the door\"}}",
                com.bralenor.contactless.dto.Contactless.class);
        java.util.List<Boolean> chosen = new java.util.ArrayList<>();
        // With AVAILABLE the optional container shows; the listener records each choice.
        form.setUpContactlessDelivery(com.bralenor.contactless.ContactlessType.AVAILABLE, contactless, null,
                new com.bralenor.views.checkout.ZeroContactView.ZeroContactListener() {
                    @Override public void onContactlessOrderSelected(boolean isContactless) { chosen.add(isContactless); }
                    @Override public void showContactlessInfoDialog(com.bralenor.contactless.dto.DialogData dialogData) { }
                });
        assertEquals("Leave it at the door", ((TextView) form.findViewById(R.id.zero_contact_rb_contactless)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.zero_contact_ll_optional_container).getVisibility());

        // While contactless is chosen, the instructions field keeps the whole long text.
        form.findViewById(R.id.zero_contact_rb_contactless).performClick();
        EditText instructions = form.findViewById(R.id.zero_contact_et_delivery_instructions);
        String text = "Ring twice, then leave it by the blue door next to the garage, thank you. Mind the dog, he is friendly.";
        instructions.setText(text);
        assertEquals(text, form.getDeliveryInstructions());
        // Switching back to traditional cuts the instructions to their first 70 characters, and
        // the listener has heard true, then false.
        form.findViewById(R.id.zero_contact_rb_traditional).performClick();
        assertEquals(text.substring(0, 70), instructions.getText().toString());
        assertEquals(java.util.List.of(true, false), chosen);
    }

    @Test
    public void easyOrderNameOpensWithItsBoxAndFallsBackToTheDefaultOrIsCut() {
        SaveAsEasyOrderView view = new SaveAsEasyOrderView(context);
        java.util.List<Boolean> heard = new java.util.ArrayList<>();
        view.setListener(new SaveAsEasyOrderView.OnSaveAsEasyOrderListener() {
            @Override public void onCheckBoxClicked(boolean checked) { heard.add(checked); }
            @Override public void onHelpButtonClicked() { }
        });
        View name = view.findViewById(R.id.save_as_easy_order_ll_nick_name_container);
        // The nickname row stays hidden until the box is checked, and the check is reported as
        // true.
        assertEquals(View.GONE, name.getVisibility());
        view.findViewById(R.id.save_as_easy_order_cb).performClick();
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(java.util.List.of(true), heard);

        // With nothing typed, the nickname falls back to the default string.
        assertEquals(context.getString(R.string.default_easy_order_nickname), view.getNickName());
        ((EditText) view.findViewById(R.id.save_as_easy_order_et_nick_name_input)).setText("  Friday pizza night with friends ");
        // Spaces are trimmed before the cut to 20 characters, so the result starts at "Friday" and
        // ends at the w; cutting first would keep the two leading spaces.
        assertEquals("Friday pizza night w", view.getNickName());
    }

    /**
     * Each custom input holds its own EditText under the shared input_edit_text id, so the custom
     * view is found first and the field looked up inside it. The field is cleared, then typed into
     * one character at a time.
     */
    private static void type(View form, int input, String text) {
        EditText field = form.findViewById(input).findViewById(R.id.input_edit_text);
        field.getText().clear();
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /**
     * Returns a custom input's error text only while its error view is visible, else an empty
     * string, so hidden text does not count.
     */
    private static String error(View form, int input) {
        TextView error = form.findViewById(input).findViewById(R.id.error_tv);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "";
    }

    @Test
    public void addCardFormMarksEachWrongFieldWithItsTextAndAcceptsGoodInput() {
        // what the launch screen sets up before any other screen opens
        com.bralenor.SDKSetup.initialize();
        // The empty configuration goes on the session held by the Factory's app manager before the
        // activity is built.
        Factory.INSTANCE.getAppManager().getSession().setApplicationConfiguration(new ApplicationConfiguration());
        AddCreditCardActivityAlsea activity = Robolectric.buildActivity(AddCreditCardActivityAlsea.class).setup().get();
        DominosInput number = activity.findViewById(R.id.credit_card_custom_view);
        DominosDateDropdownInput expiry = activity.findViewById(R.id.credit_card_dropdown);
        DominosInput cvv = activity.findViewById(R.id.cvv_custom_view);
        DominosInput holder = activity.findViewById(R.id.name_custom_view);
        View form = activity.findViewById(android.R.id.content);

        // Bad input: an 8 digit number, a 2 digit CVV, an expiry in a past year and no holder
        // name.
        type(form, R.id.credit_card_custom_view, "41111111");
        type(form, R.id.cvv_custom_view, "12");
        ((TextView) expiry.findViewById(R.id.month_dropdown)).setText("01");
        ((TextView) expiry.findViewById(R.id.years_dropdown)).setText("2020");
        // The errors appear after the submit button is pressed: each field shows its own text and
        // the date error shows.
        activity.findViewById(R.id.use_this_credit_card_button).performClick();
        assertEquals(activity.getString(R.string.checkout_add_card_number_error), error(form, R.id.credit_card_custom_view));
        assertEquals(activity.getString(R.string.checkout_add_card_cvv_error), error(form, R.id.cvv_custom_view));
        assertEquals(activity.getString(R.string.checkout_add_card_holder_error), error(form, R.id.name_custom_view));
        assertEquals(View.VISIBLE, expiry.findViewById(R.id.date_error).getVisibility());

        // Good input follows without pressing the button again, so the errors must clear as the
        // fields change; January of next year lies ahead whatever the current month.
        type(form, R.id.credit_card_custom_view, "4111111111111111");
        type(form, R.id.cvv_custom_view, "123");
        type(form, R.id.name_custom_view, "Ana Diaz");
        ((TextView) expiry.findViewById(R.id.years_dropdown)).setText(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1));
        // The number's text shows the 16 digits in groups of four joined by dashes.
        assertEquals("4111-1111-1111-1111", number.getText());
        assertEquals(false, number.isErrorState() || expiry.isErrorState() || cvv.isErrorState() || holder.isErrorState());
        assertEquals("", error(form, R.id.credit_card_custom_view) + error(form, R.id.name_custom_view));
        assertEquals(View.GONE, expiry.findViewById(R.id.date_error).getVisibility());
    }

    @Test
    public void checkoutContactFormNamesEachMissingOrWrongFieldAndTakesAGoodOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CustomerInformationInputView form = new CustomerInformationInputView(activity);
        activity.setContentView(form);
        Customer customer = new Customer();
        customer.setLastName("Diaz");
        customer.setEmail("ana@example");
        customer.setPhone("55512");
        // The listener is null, since only validation is checked here.
        form.bind(customer, false, null, false, false, null);

        DominosFormValidationResult result = form.getValidationResult();
        // Each problem adds its message and a newline, in the order first name, email, phone; the
        // 5 digit phone fails the 10 digit rule.
        assertEquals(activity.getString(R.string.first_name_required_) + "\n"
                + activity.getString(R.string.invalid_email_address) + "\n"
                + activity.getString(R.string.widgets_phone_number_10_digits) + "\n", result.getMessage());
        EditText firstName = form.findViewById(R.id.customer_input_et_first_name);
        // The first wrong field also gets the error on its EditText and takes the focus.
        assertEquals(activity.getString(R.string.first_name_required_), firstName.getError().toString());
        assertEquals(true, firstName.hasFocus());

        customer.setFirstName("Ana");
        customer.setEmail("ana@example.com");
        customer.setPhone("5551234567");
        // Binding again with good values fills the fields anew, so validation passes and the first
        // name error clears.
        form.bind(customer, false, null, false, false, null);
        assertEquals(false, form.getValidationResult().hasError());
        assertEquals(null, firstName.getError());
        // The phone comes back as the plain ten digits.
        assertEquals("5551234567", form.getUserInformation().getPhone());
    }
}

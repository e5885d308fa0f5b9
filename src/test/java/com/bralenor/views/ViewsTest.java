/*
 * Checks small views. Each is built from the Robolectric application context and given data or a
 * listener. The test then clicks its inner views by id and checks what the view shows or hands to
 * its listener. The listeners record into local arrays or lists.
 */
package com.bralenor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bralenor.model.UpsellInfo;
import com.bralenor.views.upsell.UpsellItemView;
import com.vallerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signInViewHandsThePressToItsListener() {
        SignInView view = new SignInView(context);
        // A one-element array gives the lambda something to change, since a lambda may only
        // capture effectively final locals.
        boolean[] pressed = {false};
        view.setSignInClickListener(() -> pressed[0] = true);
        view.findViewById(R.id.sign_in_button).performClick();
        assertTrue(pressed[0]);
    }

    @Test
    public void passwordFieldKeepsThePasswordAndTogglesItsVisibility() {
        PasswordFieldView view = new PasswordFieldView(context);
        view.setPassword("secret1");
        EditText field = view.findViewById(R.id.password_field_edit_text);
        // Masking with TYPE_MASK_VARIATION drops the class bits, so only the password variation is
        // compared.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType() & InputType.TYPE_MASK_VARIATION);

        view.findViewById(R.id.password_field_toggle).performClick();
        // The toggle switches to the visible variation without touching the text.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType() & InputType.TYPE_MASK_VARIATION);
        assertEquals("secret1", view.getPassword());
    }

    @Test
    public void trackerStoreAddressShowsTheStoreAndHandsTheCallPressOn() {
        TrackerStoreAddressView view = new TrackerStoreAddressView(context);
        boolean[] called = {false};
        // The call listener is handed in with the address and phone, and the call button passes
        // its press to it.
        view.bind("1 Main St", "555-0100", () -> called[0] = true);
        assertEquals("1 Main St", ((TextView) view.findViewById(R.id.tracker_store_address_tv_address)).getText().toString());
        assertEquals("555-0100", ((TextView) view.findViewById(R.id.tracker_store_address_tv_phone)).getText().toString());

        view.findViewById(R.id.tracker_store_address_btn_call).performClick();
        assertTrue(called[0]);
    }

    @Test
    public void upsellItemHandsItsProductAndPlaceToTheListener() {
        // Of these constructor strings, the fifth is shown as the title and the fourth comes back
        // as the variant code.
        UpsellInfo info = new UpsellInfo("1", "F_DIPRANCH", "Sides", "RANCH", "Ranch cup", "A cup of ranch",
                "", "0.99");
        String[] picked = new String[2];
        // The listener gets the info and the place; the place, given as the int 2, arrives as the
        // string "2".
        UpsellItemView view = UpsellItemView.newInstance(context,
                (upsellInfo, location) -> { picked[0] = upsellInfo.getVariantCode(); picked[1] = location; }, info, 2);
        assertEquals("Ranch cup", ((TextView) view.findViewById(R.id.upsell_item_tv_title)).getText().toString());

        view.findViewById(R.id.upsell_item_btn_add).performClick();
        assertEquals("RANCH", picked[0]);
        assertEquals("2", picked[1]);
    }

    @Test
    public void loyaltyEnrollShowsTheTermsWhileCheckedAndReportsTheTaps() {
        LoyaltyEnrollView view = new LoyaltyEnrollView(context);
        // After bind the terms stay hidden until the box is checked.
        view.bind("Earn points", true, false);
        java.util.List<String> taps = new java.util.ArrayList<>();
        view.setEventListener(new LoyaltyEnrollView.EventListener() {
            @Override public void onLoyaltyTermsClick() { taps.add("terms"); }
            @Override public void onLoyaltyInfoClick() { taps.add("info"); }
            @Override public void onLoyaltyCheckBoxClick() { taps.add("box"); }
        });
        android.view.View terms = view.findViewById(R.id.loyalty_enroll_tv_terms);
        assertEquals(android.view.View.GONE, terms.getVisibility());

        // Tapping the summary text checks the box, shows the terms and is reported as a box tap,
        // so the taps arrive as box, terms, info.
        view.findViewById(R.id.loyalty_enroll_tv_summary).performClick();
        assertTrue(view.isEnrollChecked());
        assertEquals(android.view.View.VISIBLE, terms.getVisibility());
        terms.performClick();
        view.findViewById(R.id.loyalty_enroll_iv_info).performClick();
        assertEquals(java.util.Arrays.asList("box", "terms", "info"), taps);
    }
}

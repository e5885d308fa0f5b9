package com.bralenor.views.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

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

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light);

    private String typeCardNumber(String digits) {
        TextInputLayout layout = new TextInputLayout(context);
        EditText field = new EditText(context);
        field.addTextChangedListener(new FourDigitCardFormatWatcher(context, layout));
        for (char c : digits.toCharArray()) {
            field.append(String.valueOf(c));
        }
        assertNotNull(layout.getStartIconDrawable());
        return field.getText().toString();
    }

    @Test
    public void cardNumberIsGroupedInFours() {
        assertEquals("4111-1111-1111-1111", typeCardNumber("4111111111111111"));
        assertEquals("3782-8224-6310-005", typeCardNumber("378282246310005"));
        assertEquals("1234", typeCardNumber("1234"));
    }

    @Test
    public void phoneNumberIsFormattedAndALeadingOneIsDroppedWithItsMessage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PhoneNumberEditText field = new PhoneNumberEditText(activity);
        for (char c : "5551234567".toCharArray()) {
            field.append(String.valueOf(c));
        }
        assertEquals("(555) 123-4567", field.getText().toString());
        assertEquals("5551234567", field.getPhoneDigits());

        field.getText().clear();
        field.append("1");
        ShadowLooper.idleMainLooper();
        assertEquals("", field.getText().toString());
        assertEquals(activity.getString(com.vallerel.R.string.starting_with_1_is_not_required_), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipButtonStylesItsLabelAndAmountLines() {
        TipMaterialButton button = new TipMaterialButton(context);
        button.setText("15%\n$2.00");
        Spanned text = (Spanned) button.getText();
        TextAppearanceSpan[] spans = text.getSpans(0, text.length(), TextAppearanceSpan.class);
        assertEquals(2, spans.length);
        assertEquals(3, text.getSpanEnd(spans[0]));
        assertEquals(4, text.getSpanStart(spans[1]));
    }
}

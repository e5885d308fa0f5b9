/*
 * Checks the address when focus leaves the field: the trimmed text goes to EmailValidator, and the
 * error is set or cleared. Both constructors set the e-mail input type, so fields created in code
 * and fields inflated from XML behave the same.
 */
package com.bralenor.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;

import com.bralenor.utils.EmailValidator;
import com.bralenor.views.custom.EditText;
import com.vallerel.R;

/**
 * An e-mail field: when focus leaves it with text that is no e-mail address, it shows the
 * invalid-e-mail error.
 */
public class EmailEditView extends EditText {

    public EmailEditView(Context context) {
        super(context);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public EmailEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The check runs only on losing focus, so no error appears while the user is still typing
        // in the field.
        if (!focused) {
            String email = getText().toString().trim();
            setError(email.isEmpty() || EmailValidator.isValidEmail(email)
                    ? null : getContext().getString(R.string.invalid_email_address));
        }
    }
}

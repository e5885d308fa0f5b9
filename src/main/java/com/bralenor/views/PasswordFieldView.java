/*
 * Wraps an inflated EditText and a toggle view. The field starts masked, its hint comes from the
 * layout's android:hint, and each tap on the toggle swaps the input type between the masked and
 * the visible password variants. Text, hint, colours, editor actions and focus requests all pass
 * through to the inner field.
 */
package com.bralenor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.vallerel.R;

/**
 * A password field with a show/hide toggle beside it; its layout may give its hint (android:hint).
 */
public class PasswordFieldView extends LinearLayout {

    /**
     * This value is also the test for the masked state: the toggle compares the field's input type
     * with it.
     */
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    private final EditText mEditText;
    private final TextView mToggle;

    public PasswordFieldView(Context context) {
        this(context, null);
    }

    public PasswordFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_password_edit_text, this);
        mEditText = findViewById(R.id.password_field_edit_text);
        mToggle = findViewById(R.id.password_field_toggle);
        mEditText.setInputType(HIDDEN);
        // Reads only android:hint; with no attrs or no hint, getText returns null and the field is
        // left without a hint.
        TypedArray given = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
        mEditText.setHint(given.getText(0));
        // A TypedArray must be recycled once it has been read.
        given.recycle();
        mToggle.setOnClickListener(v -> togglePasswordVisibility());
    }

    private void togglePasswordVisibility() {
        // Any input type other than HIDDEN counts as visible, so the next tap masks the field.
        boolean hidden = mEditText.getInputType() == HIDDEN;
        mEditText.setInputType(hidden ? SHOWN : HIDDEN);
        // The label names the next action: once the password is shown, the toggle offers to hide
        // it.
        mToggle.setText(hidden ? R.string.widgets_password_hide : R.string.widgets_password_show);
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        mEditText.setSelection(mEditText.length());
    }

    public String getPassword() {
        return mEditText.getText().toString();
    }

    public void setPassword(String password) {
        mEditText.setText(password);
    }

    public void setHintText(@StringRes int hint) {
        mEditText.setHint(hint);
    }

    public void setHintTextColor(int color) {
        mEditText.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        mEditText.setTextColor(color);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mEditText.setOnEditorActionListener(listener);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // A focus request on the wrapper goes to the field, so the field gets the cursor and the
        // keyboard.
        return mEditText.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * The boxed look of the loyalty account-creation form.
     */
    public void updateStyleForLoyaltyAccountCreation() {
        mEditText.setBackgroundResource(R.drawable.widgets_input_box);
    }
}

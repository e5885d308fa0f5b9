/*
 * Lays out a label TextView and an EditText inside this LinearLayout and forwards its public
 * getters and setters to those two children. The XML constructors fill mAttributes with the
 * LabelTextFieldView styleable attributes before init(). init() reads that array once, recycles
 * it, and then applies the fixed sizes, colors and fonts. Both children wrap their content in
 * height. Disabling the view also switches the field's text to a lighter grey. With touch
 * exploration on, a text watcher puts the label into the empty field's hint. SavedState keeps the
 * field's text across recreation.
 */
package com.bralenor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bralenor.utils.ViewExtensionsKt;
import com.bralenor.views.custom.EditText;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

/**
 * View that represents a two way fields with a label on the left that identify the value on the right.
 * Values:
 * - label : key,
 * - value : value
 * - valueHint : if value is empty, it will be used as hint for the EditText
 * - inputType : it allows to show a keyboard specific to different types of input fields
 */
public class LabelTextFieldViewSL extends LinearLayout {

    /**
     * Valid only between construction and its recycle() in init(). It is null for the code-only
     * constructor.
     */
    private TypedArray mAttributes;

    private EditText mEtValue;

    private TextView mTvLabel;

    /**
     * The hint from XML, kept so the accessibility watcher can restore it once text is typed. Only
     * the XML attribute assigns it.
     */
    private CharSequence mInitialHint;

    /**
     * Without attributes, init() skips the XML loop entirely.
     */
    public LabelTextFieldViewSL(Context context) {
        super(context);
        init();
    }

    public LabelTextFieldViewSL(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Has to be set before init(), which consumes and recycles it.
        mAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.LabelTextFieldView);
        init();
    }

    public LabelTextFieldViewSL(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // defStyle becomes the default style attribute, and 0 means no default style resource.
        mAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.LabelTextFieldView, defStyle, 0);
        init();
    }

    /**
     * Focuses the field and places the cursor after the last character, with no selected range.
     */
    private void focusAndSelectAll() {
        this.mEtValue.requestFocus();
        this.mEtValue.setSelection(this.mEtValue.getText().length());
    }

    private void init() {

        mTvLabel = new TextView(getContext());
        mEtValue = new EditText(getContext());
        // The generated id gives setLabelFor a target, so accessibility services read the label
        // for this field.
        mEtValue.setId(View.generateViewId());
        mTvLabel.setLabelFor(mEtValue.getId());

        // Heights wrap their content. The label and field share the row with weights 2f and 1f.
        LinearLayout.LayoutParams lParamLabelView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2f);
        LinearLayout.LayoutParams lParamValueView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

        // The PX unit makes applyDimension return the pixel size as is, for example 8 in and 8
        // out.
        int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.margin_label_text_view), getResources().getDisplayMetrics());
        lParamLabelView.leftMargin = (int) getResources().getDimension(R.dimen.label_margin_left);
        // The field's left margin comes from common_space_16, while the label's comes from
        // label_margin_left.
        lParamValueView.leftMargin = (int) getResources().getDimension(R.dimen.common_space_16);
        lParamValueView.topMargin = marginTop;

        mTvLabel.setLayoutParams(lParamLabelView);
        mEtValue.setLayoutParams(lParamValueView);

        if (mAttributes != null) {
            // Only attributes present in the XML are visited, so missing ones leave the EditText
            // defaults.
            for (int i = 0; i < mAttributes.getIndexCount(); i++) {
                int attr = mAttributes.getIndex(i);
                if (attr == R.styleable.LabelTextFieldView_labelTextFieldLabel) {
                    // isFieldRequired matters only when a label attribute exists, since it is read
                    // inside this branch alone.
                    boolean isRequired = mAttributes.getBoolean(R.styleable.LabelTextFieldView_isFieldRequired, false);
                    String value = mAttributes.getString(R.styleable.LabelTextFieldView_labelTextFieldLabel);
                    if (isRequired) {
                        // For example, "Email" becomes "Email*", with the span colouring only the
                        // last character (index 5 to 6) red.
                        SpannableString spanString = new SpannableString(value + "*");
                        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dominos_red)), spanString.length() - 1, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvLabel.setText(spanString, TextView.BufferType.SPANNABLE);
                    } else {
                        mTvLabel.setText(value);
                    }
                } else if (attr == R.styleable.LabelTextFieldView_labelTextFieldValue) {
                    mEtValue.setText(mAttributes.getString(R.styleable.LabelTextFieldView_labelTextFieldValue));
                } else if (attr == R.styleable.LabelTextFieldView_labelTextFieldHint) {
                    mEtValue.setHint(mAttributes.getString(R.styleable.LabelTextFieldView_labelTextFieldHint));
                    // Reading the hint back stores exactly what the field shows.
                    this.mInitialHint = this.mEtValue.getHint();
                } else if (attr == R.styleable.LabelTextFieldView_labelTextFieldMaxLength) {
                    InputFilter[] fArray = new InputFilter[1];
                    // This filter array replaces any existing filters on the field.
                    // Integer.MAX_VALUE is only the default used if the value can't be read.
                    fArray[0] = new InputFilter.LengthFilter(mAttributes.getInt(R.styleable.LabelTextFieldView_labelTextFieldMaxLength, Integer.MAX_VALUE));
                    mEtValue.setFilters(fArray);
                } else if (attr == R.styleable.LabelTextFieldView_labelTextFieldInputType) {
                    int inputType = mAttributes.getInt(attr, 0);
                    // Passed directly to setInputType, so the attribute must hold InputType flags.
                    mEtValue.setInputType(inputType);
                } else if (attr == R.styleable.LabelTextFieldView_android_imeOptions) {
                    int imeOption = mAttributes.getInt(attr, 0);
                    mEtValue.setImeOptions(imeOption);
                } else if (attr == R.styleable.LabelTextFieldView_labelTextFieldEnabled) {
                    // Defaults to enabled when the value can't be read. Only the inner field
                    // changes, and its text color is not updated here.
                    boolean isEnabled = mAttributes.getBoolean(attr, true);
                    mEtValue.setEnabled(isEnabled);
                }
            }
            // mAttributes must not be used after this call.
            mAttributes.recycle();
        }

        mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));

        mTvLabel.setTextColor(getResources().getColor(R.color.profile_wow_gray));
        mTvLabel.changeFont(3);
        mTvLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // With COMPLEX_UNIT_PX this is simply form_height's pixel size, used as the field's
        // minimum height.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.form_height), getResources().getDisplayMetrics());
        mEtValue.setMinimumHeight(height);
        mEtValue.changeFont(4);

        mEtValue.setGravity(Gravity.CENTER_VERTICAL);

        // Runs after the attribute loop and adds the flag to any imeOptions taken from XML.
        mEtValue.setImeOptions(mEtValue.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        mEtValue.setBackgroundResource(R.color.bg_form_text);
        mEtValue.setTextColor(ContextCompat.getColor(getContext(), R.color.black_bg_store_locator));
        mEtValue.setHintTextColor(getResources().getColor(R.color.black_bg_store_locator));
        mEtValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));

        // On gaining focus, the cursor goes to the end so new input appends.
        mEtValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                    mEtValue.setSelection(mEtValue.getText().length());
            }
        });

        // With touch exploration on, the empty field's hint also carries the label
        if (ViewExtensionsKt.isExploreByTouchEnabled(this)) {
            mEtValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    // For example, label "Phone" and hint "Mobile" give "Phone, Mobile" while the
                    // field is empty, or "Phone" alone with no hint. Typed text restores
                    // mInitialHint. Concatenation yields a plain String, so the label's span is
                    // lost.
                    if (s.length() == 0) {
                        if (mInitialHint != null) {
                            mEtValue.setHint(mTvLabel.getText() + ", " + mInitialHint);
                        } else {
                            mEtValue.setHint(mTvLabel.getText() + "");
                        }
                    } else {
                        mEtValue.setHint(mInitialHint);
                    }
                }

                @Override
                public void afterTextChanged(final Editable s) {
                }
            });
        }

        // The label is added before the field, which sets their order in the row.
        addView(mTvLabel);
        addView(mEtValue);
    }

    /**
     * Returns the label text as a String, including any "*" appended for a required field.
     */
    public String getLabelValue() {
        return mTvLabel.getText().toString();
    }

    public String getValue() {
        return mEtValue.getText().toString();
    }

    /**
     * Exposes the inner field for configuration not forwarded by this class.
     */
    public EditText getValueField() {
        return mEtValue;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // States not created by this class's onSaveInstanceState are handed unchanged to the
        // superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        // The superclass gets back its own wrapped state before the field text is applied.
        super.onRestoreInstanceState(ss.getSuperState());
        // Setting the text also triggers the field's text watchers.
        mEtValue.setText(ss.getFieldValue());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only the field text is stored. The label, hint and enabled state are not saved.
        return new SavedState(superState, mEtValue.getText().toString());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The text color tracks the enabled state, so calling setEnabled(true) after false
        // restores the normal color.
        if (enabled) {
            mEtValue.setTextColor(ContextCompat.getColor(getContext(), R.color.black_bg_store_locator));
        } else {
            mEtValue.setTextColor(ContextCompat.getColor(getContext(), R.color.profile_wow_light_gray_one));
        }
        mEtValue.setEnabled(enabled);
    }

    public void setFilters(InputFilter[] filters) {
        // Replaces all filters, including a max-length filter set from XML.
        mEtValue.setFilters(filters);
    }

    public void setHint(String hint) {
        // Updates the visible hint only. mInitialHint keeps its XML value for the accessibility
        // watcher.
        mEtValue.setHint(hint);
    }

    public void setLabel(String label) {
        mTvLabel.setText(label);
    }

    public void setLabel(Spanned textSpan) {
        mTvLabel.setText(textSpan);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mEtValue.setOnEditorActionListener(listener);
    }

    public void setSelection() {
        // Schedules focusAndSelectAll 100 ms later on the field's queue, so this method returns
        // before focus moves.
        mEtValue.postDelayed(this::focusAndSelectAll, 100L);
    }

    public void setValue(String value) {
        mEtValue.setText(value);
    }

    /**
     * Wraps the superclass state together with the field text. Write and read order must match:
     * super data, then the string.
     */
    static class SavedState extends BaseSavedState {

        /**
         * The static CREATOR that Parcelable requires to recreate SavedState.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        String mFieldValue;

        private SavedState(Parcel in) {
            super(in);
            // Read after super(in) so the position matches writeToParcel.
            mFieldValue = in.readString();
        }

        private SavedState(Parcelable superState, String value) {
            super(superState);
            mFieldValue = value;
        }

        public String getFieldValue() {
            return mFieldValue;
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            super.writeToParcel(destination, flags);
            // Written after the superclass data, in the order the Parcel constructor reads it.
            destination.writeString(mFieldValue);
        }
    }
}

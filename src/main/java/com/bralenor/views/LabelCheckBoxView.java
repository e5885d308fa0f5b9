/*
 * Pairs a text label with a checkbox inflated from one layout. It sets their initial text and
 * checked state from XML attributes and passes getters and setters straight through to the two
 * child views. Only the two-argument constructor captures attributes, so the one-argument form
 * keeps the layout's defaults.
 */
package com.bralenor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public class LabelCheckBoxView extends BaseLinearLayout {

    private TypedArray mAttrs;
    private TextView mTextView;
    private CheckBox mCheckbox;

    public LabelCheckBoxView(Context context) {
        super(context);
    }

    public LabelCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttrs = context.obtainStyledAttributes(attrs, R.styleable.LabelCheckBoxView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_label_checkbox_view;
    }

    /**
     * toString returns the label as a plain String without any styling spans.
     */
    public String getText() {
        return mTextView.getText().toString();
    }

    public boolean isChecked() {
        return mCheckbox.isChecked();
    }

    @Override
    protected void onAfterViews() {
        mTextView = getViewById(R.id.label_checkbox_tv_label);
        mCheckbox = getViewById(R.id.label_checkbox_cb_checkbox);

        if (mAttrs != null) {
            mTextView.setText(mAttrs.getString(R.styleable.LabelCheckBoxView_labelCheckBox_Text));
            // The checkbox stays unchecked when the attribute is missing.
            mCheckbox.setChecked(mAttrs.getBoolean(R.styleable.LabelCheckBoxView_labelCheckBox_checked, false));
            // Recycled and nulled so a repeated onAfterViews skips reapplying the attributes.
            mAttrs.recycle();
            mAttrs = null;
        }
    }

    public void setChecked(boolean isChecked) {
        mCheckbox.setChecked(isChecked);
    }

    public void setText(String string) {
        mTextView.setText(string);
    }
}

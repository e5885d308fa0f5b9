/*
 * Combines a label and a Spinner from one layout and forwards adapter, selection, listener and
 * click calls to the spinner, so the composite behaves as one field. onAfterViews reads the
 * LabelSpinnerFieldView attributes to set the label's color, text, gravity and font and the
 * spinner's starting enabled state. A required field gets a trailing asterisk in its own color. It
 * differs from LabelSpinnerView only in the disabled spinner opacity.
 */
package com.bralenor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;

public class LabelSpinnerViewSL extends BaseLinearLayout {

    private static final float SPINNER_ENABLED_ALPHA = 1f;
    /**
     * 0.2 dims a disabled spinner more strongly than full opacity 1.
     */
    private static final float SPINNER_DISABLED_ALPHA = 0.2f;

    protected TypedArray mAttributes;

    private TextView mTvLabel;
    private Spinner mSpinner;

    public LabelSpinnerViewSL(Context context) {
        super(context);
    }

    public LabelSpinnerViewSL(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.LabelSpinnerFieldView);
    }

    public LabelSpinnerViewSL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.LabelSpinnerFieldView);
    }

    private float getAlphaForSpinner(boolean isEnabled) {
        return (isEnabled) ? SPINNER_ENABLED_ALPHA : SPINNER_DISABLED_ALPHA;
    }

    public String getLabelValue() {
        return mTvLabel.getText().toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_label_spinner;
    }

    public Object getSelectedItem() {
        return mSpinner.getSelectedItem();
    }

    public int getSelectedItemPosition() {
        return mSpinner.getSelectedItemPosition();
    }

    public int getSpinnerPosition(Object object) {
        // The adapter given to setAdapter must be an ArrayAdapter or the cast fails. getPosition
        // returns -1 for an object not in the adapter.
        return ((ArrayAdapter)mSpinner.getAdapter()).getPosition(object);
    }

    @Override
    protected void onAfterViews() {
        mTvLabel = getViewById(R.id.label_spinner_tv_label);
        mSpinner = getViewById(R.id.label_spinner_spinner);

        if (mAttributes != null) {
            // The gray label color is applied only when XML attributes were captured.
            mTvLabel.setTextColor(getResources().getColor(R.color.profile_wow_gray));

            if (mAttributes.getBoolean(R.styleable.LabelSpinnerFieldView_isRequired, false)) {
                // The asterisk goes last so the span from length-1 to length covers just that
                // character. A label of four letters gives length 5 and a span from 4 to 5.
                SpannableString spannable = new SpannableString(mAttributes.getString(R.styleable.LabelSpinnerFieldView_labelSpinnerLabel) + "*");
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dominos_red)), spannable.length() - 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The SPANNABLE buffer type keeps the colored span attached to the text.
                mTvLabel.setText(spannable, TextView.BufferType.SPANNABLE);
            } else {
                mTvLabel.setText(mAttributes.getString(R.styleable.LabelSpinnerFieldView_labelSpinnerLabel));
            }

            mTvLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mTvLabel.changeFont(3);

            // The default true leaves the spinner enabled when isEnabled is absent. Its alpha is
            // not adjusted here, only in setEnabled.
            mSpinner.setEnabled(mAttributes.getBoolean(R.styleable.LabelSpinnerFieldView_isEnabled, true));

            // After recycling, the array must not be read again.
            mAttributes.recycle();
        }
    }

    @Override
    public boolean performClick() {
        return mSpinner.performClick();
    }

    public void setAdapter(SpinnerAdapter adapter) {
        mSpinner.setAdapter(adapter);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The spinner's flag and alpha follow the container's state, so false gives the spinner
        // alpha 0.2. The label is not changed.
        mSpinner.setEnabled(enabled);
        mSpinner.setAlpha(getAlphaForSpinner(enabled));
        super.setEnabled(enabled);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mSpinner.setOnItemSelectedListener(listener);
    }

    public void setSelection(int position) {
        // true asks the spinner to animate the move to the new position.
        mSpinner.setSelection(position, true);
    }

}

/*
 * Combines a label and a Spinner from one layout and forwards adapter, selection, listener and
 * click calls to the spinner, so the composite acts as one spinner field. In onAfterViews, the
 * LabelSpinnerFieldView attributes set the label color, text, gravity and font and the spinner's
 * starting enabled state. A required field gets a trailing asterisk in its own color. setEnabled
 * keeps the spinner's enabled flag and opacity in step with the container.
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

public class LabelSpinnerView extends BaseLinearLayout {

    /**
     * Spinner opacity per state; 0.3 leaves a disabled spinner faint but still visible.
     */
    private static final float SPINNER_ENABLED_ALPHA = 1f;
    private static final float SPINNER_DISABLED_ALPHA = 0.3f;

    protected TypedArray mAttributes;

    private TextView mTvLabel;
    private Spinner mSpinner;

    public LabelSpinnerView(Context context) {
        super(context);
    }

    public LabelSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.LabelSpinnerFieldView);
    }

    public LabelSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    /**
     * This assumes the adapter passed to setAdapter is an ArrayAdapter; any other SpinnerAdapter
     * fails the cast. getPosition returns -1 when the object is not in the adapter.
     */
    public int getSpinnerPosition(Object object) {
        return ((ArrayAdapter) mSpinner.getAdapter()).getPosition(object);
    }

    @Override
    protected void onAfterViews() {
        mTvLabel = getViewById(R.id.label_spinner_tv_label);
        mSpinner = getViewById(R.id.label_spinner_spinner);

        if (mAttributes != null) {
            mTvLabel.setTextColor(getResources().getColor(R.color.profile_wow_gray));

            if (mAttributes.getBoolean(R.styleable.LabelSpinnerFieldView_isRequired, false)) {
                // The asterisk is appended last so the span from length-1 to length covers only
                // it. For a five-letter label the text has length 6 and the span runs 5 to 6.
                SpannableString spannable = new SpannableString(mAttributes.getString(R.styleable.LabelSpinnerFieldView_labelSpinnerLabel) + "*");
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dominos_red)), spannable.length() - 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // SPANNABLE keeps the text in a Spannable buffer so the colored span stays
                // attached.
                mTvLabel.setText(spannable, TextView.BufferType.SPANNABLE);
            } else {
                mTvLabel.setText(mAttributes.getString(R.styleable.LabelSpinnerFieldView_labelSpinnerLabel));
            }

            mTvLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mTvLabel.changeFont(3);

            // The spinner starts enabled unless the XML sets isEnabled to false. This sets only
            // the spinner's flag, not its opacity or the container's state.
            mSpinner.setEnabled(mAttributes.getBoolean(R.styleable.LabelSpinnerFieldView_isEnabled, true));

            // Once recycled, the array must not be read again.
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
        // The spinner's flag and alpha change together with the container's. For example, false
        // gives the spinner alpha 0.3, and the label is left untouched.
        mSpinner.setEnabled(enabled);
        mSpinner.setAlpha(getAlphaForSpinner(enabled));
        super.setEnabled(enabled);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mSpinner.setOnItemSelectedListener(listener);
    }

    public void setSelection(int position) {
        // Passing true asks the spinner to animate the change to the new position.
        mSpinner.setSelection(position, true);
    }

}

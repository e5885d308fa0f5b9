/*
 * Inflates a layout holding an image and a text label, then styles both from the IconTextView XML
 * attributes that only the two- and three-argument constructors capture. onAfterViews looks up the
 * two child views, applies the attributes once and releases them. Afterwards setImage and setText
 * replace the content, and setEnabled dims the whole view.
 */
package com.bralenor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bralenor.common.BaseLinearLayout;
import com.vallerel.R;

public class IconTextView extends BaseLinearLayout {

    private ImageView mImage;
    /**
     * Styled attributes from XML. It is null with the one-argument constructor, and again after
     * onAfterViews has applied and recycled it.
     */
    private TypedArray mAttributes;
    private TextView mText;

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mAttributes = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mAttributes = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_icon_text;
    }
    @Override
    protected void onAfterViews() {
        mText = getViewById(R.id.icon_text_tv_text);
        mImage = getViewById(R.id.icon_text_cv_image);

        if (mAttributes != null) {
            mText.setText(mAttributes.getString(R.styleable.IconTextView_iconTextText));

            // Zero counts as unset, so the layout's own params stay. Any other value replaces the
            // text's params with wrap-content width and height plus that left margin in pixels, so
            // 16 gives a 16-pixel inset and drops any params the layout file gave.
            int tvMargin = mAttributes.getInt(R.styleable.IconTextView_iconTextMargin, 0);
            if (tvMargin != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = tvMargin;
                mText.setLayoutParams(params);
            }

            if (mAttributes.getBoolean(R.styleable.IconTextView_iconTextTextAlignLeft, false)) {
                mText.setGravity(Gravity.LEFT);
            }

            // Zero counts as unset. Otherwise setTextSize reads the value as scaled pixels, so 14
            // gives 14sp.
            float tvTextSize = mAttributes.getFloat(R.styleable.IconTextView_iconTextTextSize, 0f);
            if (tvTextSize != 0f) {
                mText.setTextSize(tvTextSize);
            }

            if (mAttributes.getColorStateList(R.styleable.IconTextView_iconTextTextColor) != null) {
                mText.setTextColor(mAttributes.getColorStateList(R.styleable.IconTextView_iconTextTextColor));
            }

            // Zero means no icon attribute, and the layout's own image is kept.
            int resourceId = mAttributes.getResourceId(R.styleable.IconTextView_iconTextIcon, 0);
            if(resourceId != 0){
                mImage.setImageDrawable(ContextCompat.getDrawable(getContext(),resourceId));
            }

            // Recycling and then nulling makes this block run at most once. A later call finds
            // null and leaves the current content alone.
            mAttributes.recycle();
            mAttributes = null;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // A disabled view shows at half opacity and an enabled one at full. Child views are not
        // disabled here.
        if (enabled) {
            setAlpha(1f);
        } else {
            setAlpha(0.5f);
        }
    }

    /**
     * mImage is set only in onAfterViews, so this needs the views to have been looked up first.
     */
    public void setImage (int drawableId){
        mImage.setImageDrawable(ContextCompat.getDrawable(getContext(),drawableId));
    }

    public void setText (String text){
        mText.setText(text);
    }
}

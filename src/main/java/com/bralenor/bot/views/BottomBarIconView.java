/*
 * Bottom-bar item that shows an icon and a label configured from XML attributes. The constructors
 * that take attributes read the styled values into mAttributes. onAfterViews applies the label,
 * text size and icon from them, then releases them.
 */
package com.bralenor.bot.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bralenor.common.BaseLinearLayout;
import com.vallerel.R;

public class BottomBarIconView extends BaseLinearLayout {

    private TextView mTextView;

    /**
     * Held only between construction and onAfterViews and null afterwards. The single-argument
     * constructor never sets it, so such instances get no attribute values, only text passed later
     * through setText.
     */
    private TypedArray mAttributes;

    public BottomBarIconView(Context context) {
        super(context);
    }

    public BottomBarIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.BottomBarIconView);
    }

    public BottomBarIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.BottomBarIconView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_bottom_bar_icon;
    }

    @Override
    protected void onAfterViews() {
        ImageView imageView = getViewById(R.id.bottom_bar_icon_iv_image);
        mTextView = getViewById(R.id.bottom_bar_icon_tv_text);
        if (mAttributes != null) {
            mTextView.setText(mAttributes.getString(R.styleable.BottomBarIconView_bottomBarIconText));
            float fontSize = mAttributes.getFloat(R.styleable.BottomBarIconView_bottomBarIconTextSize, 0f);
            // A missing or zero size keeps the layout's own size. A non-zero value goes to
            // setTextSize, which reads it in scaled pixels.
            if (fontSize != 0f) {
                mTextView.setTextSize(fontSize);
            }
            int resId = mAttributes.getResourceId(R.styleable.BottomBarIconView_bottomBarIconIcon, 0);
            // Zero means no icon attribute was given, so the layout's own image stays.
            if (resId != 0) {
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
            }
            // Recycling returns the array to the framework. Setting it to null makes a later
            // onAfterViews skip this block instead of reading a recycled array.
            mAttributes.recycle();
            mAttributes = null;
        }
    }

    /**
     * onAfterViews must have run first, since mTextView is only assigned there.
     */
    public void setText(String text) {
        mTextView.setText(text);
    }
}

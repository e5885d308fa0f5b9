/*
 * Inflates a label layout and sets the label's text and color from the LabelArrowView XML
 * attributes. Only the attribute-taking constructors capture those attributes. With the
 * one-argument constructor, the layout's own label values stay.
 */
package com.bralenor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bralenor.common.BaseRelativeLayout;
import com.vallerel.R;

public class LabelArrowView extends BaseRelativeLayout {

    private TypedArray mAttributes;

    public LabelArrowView(Context context) {
        super(context);
    }

    public LabelArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.LabelArrowView);
    }

    public LabelArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.LabelArrowView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.label_arrow_view;
    }

    @Override
    protected void onAfterViews() {
        TextView tvLabel = getViewById(R.id.label_arrow_tv_label);

        if (mAttributes != null) {
            // Only attributes present in the XML are visited, so an absent label or color leaves
            // the layout's own value.
            for (int i = 0; i < mAttributes.getIndexCount(); i++) {
                int index = mAttributes.getIndex(i);
                if (index == R.styleable.LabelArrowView_labelArrowFieldLabel) {
                    tvLabel.setText(mAttributes.getString(index));
                } else if (index == R.styleable.LabelArrowView_labelArrowFieldTextColor) {
                    tvLabel.setTextColor(mAttributes.getColor(index,
                            Color.BLACK));
                }
            }
            // Once recycled, the array must not be read again.
            mAttributes.recycle();
        }
    }

}

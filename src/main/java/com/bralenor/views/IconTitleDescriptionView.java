/*
 * Inflates a layout with an icon and a description text and fills them from XML attributes.
 * onAfterViews looks up both child views and then calls init, which depends on them being set.
 * init visits only the attributes present in the XML, applies them and releases the array.
 */
package com.bralenor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralenor.common.BaseLinearLayout;
import com.vallerel.R;

public class IconTitleDescriptionView extends BaseLinearLayout {

    private TypedArray mAttributes;
    private ImageView mIcon;
    private TextView mDescription;

    public IconTitleDescriptionView(Context context) {
        super(context);
    }

    public IconTitleDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.IconTitleDescriptionView);
    }

    public IconTitleDescriptionView(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAttributes = context.obtainStyledAttributes(attrs, R.styleable.IconTitleDescriptionView);
    }

    private void init() {
        if (mAttributes == null) {
            return;
        }

        // getIndexCount covers only the attributes actually given, so a missing icon or
        // description leaves the layout's defaults.
        for (int i = 0; i < mAttributes.getIndexCount(); i++) {
            int index = mAttributes.getIndex(i);
            if (index == R.styleable.IconTitleDescriptionView_iconTitleDescriptionIcon) {
                // The transparent drawable is the fallback when the attribute is present but does
                // not resolve to a resource id.
                mIcon.setImageResource(mAttributes.getResourceId(index, R.drawable.table_transparent));
            } else if (index == R.styleable.IconTitleDescriptionView_iconTitleDescriptionDescription) {
                mDescription.setText(mAttributes.getString(index));
            }
        }
        // Nulling after recycle makes any later init return at the null check.
        mAttributes.recycle();
        mAttributes = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_icon_title_description;
    }

    @Override
    protected void onAfterViews() {
        mIcon = getViewById(R.id.icon_title_description_iv_icon);
        mDescription = getViewById(R.id.icon_title_description_tv_description);

        init();
    }
}

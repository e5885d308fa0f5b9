/*
 * Shows a single salt-warning line in which a drawable icon, sized to the text's line height, is
 * placed inside the text with an ImageSpan. onAfterViews must cache the text view before bindView
 * is called.
 */
package com.bralenor.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.models.store.SaltWarningInfo;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.vallerel.R;

public class SaltWarningView extends BaseLinearLayout {

    private TextView mTextView;

    public SaltWarningView(Context context) {
        super(context);
    }

    public SaltWarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaltWarningView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_salt_warning;
    }

    @Override
    protected void onAfterViews() {
        mTextView = (TextView) getViewById(R.id.salt_warning_tv);
    }

    /**
     * A null info returns early and leaves whatever text was shown before.
     */
    public void bindView(SaltWarningInfo saltWarningInfo) {
        if (saltWarningInfo == null) {
            return;
        }

        int iconSize = mTextView.getLineHeight();
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        Drawable saltWarningIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_salt_warning);
        saltWarningIcon.setBounds(0, 0, iconSize, iconSize);

        // With pre-icon text, the icon replaces the last of the two spaces after that text.
        // Otherwise it replaces the first of the two leading spaces before the message, which ends
        // with a colon.
        if (StringUtil.isNotEmpty(saltWarningInfo.getPreIconText())) {
            //starts with text
            spannableBuilder.append(saltWarningInfo.getPreIconText() + "  ");
            ImageSpan imageSpan = new ImageSpan(saltWarningIcon);
            spannableBuilder.setSpan(imageSpan, spannableBuilder.length() - 1, spannableBuilder.length(), 0);
        } else {
            //starts with the icon
            spannableBuilder.append("  " + saltWarningInfo.getMessage() + ":");
            ImageSpan imageSpan = new ImageSpan(saltWarningIcon);
            spannableBuilder.setSpan(imageSpan, 0, 1, 0);
        }

        // The disclaimer follows a single space in both layouts.
        spannableBuilder.append(" " + saltWarningInfo.getDisclaimer());
        mTextView.setText(spannableBuilder);
    }
}

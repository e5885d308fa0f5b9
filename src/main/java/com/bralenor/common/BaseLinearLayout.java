/*
 * Base for LinearLayout views that inflate their own layout into themselves. The subclass gives a
 * layout id and a setup hook, and onFinishInflate inflates once, runs onAfterViews, then applies
 * the font to the whole view.
 */
package com.bralenor.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.App;
import com.bralenor.MobileAppSession;
import com.bralenor.views.custom.FontUtil;

public abstract class BaseLinearLayout extends LinearLayout {
    /**
     * Guards against a second inflate if onFinishInflate runs again.
     */
    private boolean mAlreadyInflated = false;

    protected abstract int getLayoutId();

    @Deprecated
    public MobileAppSession getSession() {
        return ((App) getContext().getApplicationContext()).getSession(getContext());
    }

    protected <T extends View> T getViewById(int id) {
        return findViewById(id);
    }

    protected String getString(int resourceId) {
        return getContext().getString(resourceId);
    }

    protected String getString(int resourceId, String formatArg) {
        return getContext().getString(resourceId, formatArg);
    }

    protected abstract void onAfterViews();

    public BaseLinearLayout(Context context) {
        super(context);
        // The framework calls onFinishInflate only after XML inflation, so code-built instances
        // call it here; subclass field initializers have not run yet when onAfterViews is reached
        // this way.
        onFinishInflate();
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated) {
            mAlreadyInflated = true;
            inflate(getContext(), getLayoutId(), this);
            onAfterViews();
            FontUtil.applyDominosFont(this);
        }

        super.onFinishInflate();
    }

    @Override
    public void onViewAdded(View child) {
        // Applies the font to each TextView added directly to this layout, including those from
        // the self-inflation.
        if (child instanceof TextView) {
            FontUtil.applyDominosFont((TextView) child);
        }
    }
}

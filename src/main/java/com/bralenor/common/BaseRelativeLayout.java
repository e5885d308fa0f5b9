/*
 * Base for RelativeLayout views that inflate their own layout into themselves, like the
 * LinearLayout base. Subclasses can return false from isFontSupported to skip the font, both after
 * inflation and for added TextView children.
 */
package com.bralenor.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralenor.App;
import com.bralenor.MobileAppSession;
import com.bralenor.views.custom.FontUtil;

public abstract class BaseRelativeLayout extends RelativeLayout {
    /**
     * Set before inflating so a repeated onFinishInflate call does not inflate the layout twice.
     */
    private boolean mAlreadyInflated = false;

    protected abstract int getLayoutId();

    public MobileAppSession getSession() {
        return ((App) getContext().getApplicationContext()).getSession(getContext());
    }

    protected <T extends View> T getViewById(int id) {
        return findViewById(id);
    }

    protected String getString(int resourceId) {
        return getContext().getString(resourceId);
    }

    protected abstract void onAfterViews();

    /**
     * Font hook, true by default; overrides must not depend on subclass fields, since it can run
     * during construction.
     */
    public boolean isFontSupported() {
        return true;
    }

    public BaseRelativeLayout(Context context) {
        super(context);
        // Code-built instances trigger inflation here, as the framework does not call
        // onFinishInflate for them.
        onFinishInflate();
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated) {
            mAlreadyInflated = true;
            inflate(getContext(), getLayoutId(), this);
            onAfterViews();
            if (isFontSupported()) {
                FontUtil.applyDominosFont(this);
            }
        }

        super.onFinishInflate();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        if (child instanceof TextView && isFontSupported()) {
            FontUtil.applyDominosFont((TextView) child);
        }
    }
}

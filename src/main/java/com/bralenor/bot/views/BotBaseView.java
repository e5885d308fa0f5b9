/*
 * Inflates a layout chosen by the subclass into this LinearLayout exactly once, then hands control
 * to onAfterViews so the subclass can look up its children. Views built in code trigger this from
 * the one-argument constructor, while views from XML get it through the framework's
 * onFinishInflate.
 */
package com.bralenor.bot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bralenor.App;
import com.bralenor.ecommerce.order.manager.impl.Session;

public abstract class BotBaseView extends LinearLayout {

    /**
     * Guards against inflating twice if onFinishInflate is reached from both the constructor and
     * the framework.
     */
    private boolean mAlreadyInflated = false;

    public BotBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BotBaseView(Context context) {
        super(context);
        // A view made in code is never inflated from XML, so the framework would not call this.
        // Because it runs inside the super constructor, it runs before subclass constructor bodies
        // and field initializers, so a field set in onAfterViews must have no initializer to reset
        // it.
        onFinishInflate();
    }

    public BotBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract int getLayoutId();

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated) {
            mAlreadyInflated = true;
            // Attaches the layout's children to this view, which onAfterViews needs in order to
            // find them.
            inflate(getContext(), getLayoutId(), this);
            onAfterViews();
        }
        super.onFinishInflate();
    }

    protected abstract void onAfterViews();

    protected String getString(int resId) {
        return getContext().getString(resId);
    }

    protected String getString(int resId, String arg) {
        return getContext().getString(resId, arg);
    }

    protected <T extends View> T getViewById(int id) {
        return findViewById(id);
    }

    public Session getSession() {
        return ((App) getContext().getApplicationContext()).getSession(null);
    }

}

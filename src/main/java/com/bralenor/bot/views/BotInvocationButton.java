/*
 * Wraps a single inflated button layout and lets callers hook its clicks.
 */
package com.bralenor.bot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vallerel.R;

public class BotInvocationButton extends BotBaseView {

    public BotInvocationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BotInvocationButton(Context context) {
        super(context);
    }

    public BotInvocationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dom_button;
    }

    @Override
    protected void onAfterViews() {

    }

    /**
     * The listener is set on the inner button child rather than on this container, so it fires for
     * taps that child handles.
     */
    public void setButtonOnClickListener(View.OnClickListener onClickListener) {
        View view = getViewById(R.id.dom_button_ib_button);
        view.setOnClickListener(onClickListener);
    }

}

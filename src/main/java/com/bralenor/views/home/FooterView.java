/*
 * Inflates the footer layout and keeps its bot invocation button. The owner gets the button
 * through getDomButton and wires it up; the footer itself does nothing with it.
 */
package com.bralenor.views.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bralenor.bot.views.BotInvocationButton;
import com.vallerel.R;

/**
 * The home screen's footer, holding the chat bot button.
 */
public class FooterView extends FrameLayout {

    private final BotInvocationButton mDomButton;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_footer, this);
        mDomButton = findViewById(R.id.footer_dom_button);
    }

    public BotInvocationButton getDomButton() {
        return mDomButton;
    }
}

/*
 * Routes a view click to one of two static BotFragment handlers, chosen by the selector fixed at
 * construction. Selector 0 goes to the send-button handler.
 */
package com.bralenor.bot;

import android.view.View;

public final class BotFragmentClickListener implements View.OnClickListener {
    public final int selector;
    public final BotFragment target;

    public BotFragmentClickListener(BotFragment target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int selector = this.selector;
        BotFragment target = this.target;
        switch (selector) {
            case 0: {
                BotFragment.onSendButtonClick(target, v);
                break;
            }
            // Any selector other than 0, including negative values, goes to the mic-button
            // handler.
            default: {
                BotFragment.onMicButtonClick(target, v);
                break;
            }
        }
    }
}

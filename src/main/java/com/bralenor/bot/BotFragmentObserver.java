/*
 * Forwards each observed value to a static BotFragment handler chosen by the selector. Selector 0
 * casts the value to LoadingDataStatus; any other selector casts it to a kotlin Pair for the
 * conversation-response handler. A value of the wrong type throws ClassCastException at the cast
 * when it arrives.
 */
package com.bralenor.bot;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;

import kotlin.Pair;

public final class BotFragmentObserver implements Observer {
    public final int selector;
    public final BotFragment target;

    public BotFragmentObserver(BotFragment target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int selector = this.selector;
        BotFragment target = this.target;
        switch (selector) {
            case 0: {
                BotFragment.handleLoadingDataStatus(target, (LoadingDataStatus) value);
                break;
            }
            default: {
                BotFragment.handleConversationResponsePair(target, (Pair) value);
                break;
            }
        }
    }
}

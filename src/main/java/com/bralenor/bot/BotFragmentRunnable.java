/*
 * Defers one of two BotFragment actions, chosen by the selector. Selector 0 scrolls to the last
 * message, and any other value resumes the microphone after speech. Both fields are final, so an
 * instance always runs the same action.
 */
package com.bralenor.bot;

public final class BotFragmentRunnable implements Runnable {
    public final int selector;
    public final BotFragment target;

    public BotFragmentRunnable(BotFragment target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        BotFragment target = this.target;
        switch (selector) {
            case 0: {
                BotFragment.scrollToLastMessage(target);
                break;
            }
            default: {
                BotFragment.resumeMicAfterSpeech(target);
                break;
            }
        }
    }
}

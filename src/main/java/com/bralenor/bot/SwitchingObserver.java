package com.bralenor.bot;

import androidx.lifecycle.Observer;

import com.bralenor.dialogs.LoyaltyInfoDialog;
import com.bralenor.product.menu.activites.MenuActivity;

import kotlin.Pair;

/**
 * One Observer class shared by many screens. The selector picks the static handler and fixes the
 * expected types of the target and the value; a mismatch fails at the cast when a value arrives.
 * Selector 1 is the bot sign-in dialog, 5 the loyalty info dialog, 14 the menu's go-to-cart; any
 * other selector does nothing (the rest stand in SwitchingObserverOtherCases, left out, README).
 */
public final class SwitchingObserver implements Observer {
    public final int selector;
    public final Object target;

    public SwitchingObserver(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // New cases need a selector that is not already used. The selectors that nothing constructs
        // stand in SwitchingObserverOtherCases (left out, README).
        switch (this.selector) {
            case 1: {
                BotSignInDialogFragment.onLoginStateChanged((BotSignInDialogFragment) this.target, (Pair) value);
                break;
            }
            case 5: {
                LoyaltyInfoDialog.handleLoadingState((LoyaltyInfoDialog) this.target, (Pair) value);
                break;
            }
            case 14: {
                MenuActivity.onGoToCartChanged((MenuActivity) this.target, (Boolean) value);
                break;
            }
        }
    }
}

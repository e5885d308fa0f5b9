package com.bralenor.deeplink.actions;

import android.app.Activity;

/**
 * One step that a deep link asks for: a screen to open or an order change, run with the screen
 * that reached it.
 */
public interface DeepLinkAction {

    void execute(Activity activity);
}

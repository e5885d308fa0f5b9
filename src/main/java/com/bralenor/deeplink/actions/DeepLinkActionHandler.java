package com.bralenor.deeplink.actions;

import android.app.Activity;

import com.bralenor.common.BaseActivity;
import com.bralenor.deeplink.DeepLinkManager;

/**
 * Takes the pending action of a type out of DeepLinkManager and runs it with the screen that
 * reached that point; nothing happens when none is pending.
 */
public class DeepLinkActionHandler {

    private static DeepLinkActionHandler sInstance;

    private DeepLinkActionHandler() { }

    public static DeepLinkActionHandler getInstance() {
        if (sInstance == null) {
            sInstance = new DeepLinkActionHandler();
        }
        return sInstance;
    }

    public void executePendingAction(@DeepLinkManager.ActionType int type, BaseActivity activity) {
        execute(type, activity);
    }

    public void executePendingActionKt(@DeepLinkManager.ActionType int type,
                                       com.bralenor.common.kt.BaseActivity activity) {
        execute(type, activity);
    }

    private void execute(int type, Activity activity) {
        DeepLinkAction action = DeepLinkManager.getInstance().getAction(type);
        if (action != null) {
            action.execute(activity);
        }
    }
}

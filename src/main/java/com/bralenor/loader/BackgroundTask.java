/*
 * Runs a callback's onExecuteInBackground on a new, unpooled thread for each start call.
 */
package com.bralenor.loader;

import androidx.annotation.NonNull;

public class BackgroundTask {
    public void start(@NonNull BackgroundTaskCallback callback) {
        new Thread(callback::onExecuteInBackground).start();
    }


    public static interface BackgroundTaskCallback{
        void onExecuteInBackground();

    }

}

/*
 * Runs a refresh action on its own thread, where each run invokes the stored callback once and
 * discards any result.
 */
package app.thread;

import com.bralenor.activities.viewmodel.RefreshAction;

import kotlin.jvm.functions.Function0;

public final class CallbackThread extends Thread {
    final Function0 action;

    CallbackThread(RefreshAction refreshAction) {
        this.action = refreshAction;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        this.action.invoke();
    }
}

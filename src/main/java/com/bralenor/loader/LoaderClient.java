package com.bralenor.loader;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a load off the main thread and hands its result back on the main thread, to the screen
 * that asked for it; a screen that is gone by then gets nothing.
 *
 * @param <T> what the load returns.
 */
public class LoaderClient<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int sLastLoaderId;
    // The id of this client's latest load (0 before any): a newer load replaces an older one,
    // whose result is then dropped.
    private int mLoaderId;

    /**
     * The work (in the background) and what to do with its result (on the main thread).
     */
    public interface LoaderClientCallback<T> {
        T onLoadInBackground();

        void onResult(T result);
    }

    public int getLoaderID() {
        return mLoaderId;
    }

    public <R extends T> void load(final LifecycleOwner owner, final LoaderClientCallback<R> callback) {
        final int loaderId = mLoaderId = ++sLastLoaderId;
        EXECUTOR.execute(() -> {
            final R result = callback.onLoadInBackground();
            MAIN.post(() -> {
                if (loaderId == mLoaderId
                        && owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    callback.onResult(result);
                }
            });
        });
    }
}

/*
 * Runs loader tasks and plain runnables on one shared thread pool, built on the first getInstance
 * call and reused after that. Work beyond the running threads waits in an unbounded queue rather
 * than being rejected.
 */
package com.bralenor.loader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ApplicationLoaderExecutor {

    private final BlockingQueue<Runnable> mLoaderQueue;
    private final ThreadPoolExecutor      mLoaderExecutor;

    // current number of core available
    private static final int NUMBER_OF_CORES    = Runtime.getRuntime().availableProcessors();
    // this keep alive time of idle threads
    private static final int KEEP_ALIVE_TIME    = 1;
    // this is the unit of keep alive
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    private static ApplicationLoaderExecutor sInstance;

    public void executeTask(ApplicationLoaderTask task) {
        mLoaderExecutor.execute(task);
    }

    public void executeTask(Runnable runnable) {
        mLoaderExecutor.execute(runnable);
    }

    ApplicationLoaderExecutor() {
        mLoaderQueue = new LinkedBlockingQueue<Runnable>();

        // Core and maximum sizes are both the processor count, e.g. 8 threads on an 8-core device;
        // core threads do not time out by default, so the one-second keep-alive has no effect
        // here.
        mLoaderExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES,
                                                 KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT,
                                                 mLoaderQueue);
    }

    public static ApplicationLoaderExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new ApplicationLoaderExecutor();
        }
        return sInstance;
    }
}

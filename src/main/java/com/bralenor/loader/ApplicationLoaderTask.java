/*
 * Base for loader steps run as a Runnable: run calls executeTask with the session only when
 * shouldExecute is true, then counts down an optional latch so a waiting caller can go on.
 */
package com.bralenor.loader;

import com.bralenor.MobileAppSession;

import java.util.concurrent.CountDownLatch;

abstract class ApplicationLoaderTask implements Runnable {

    private final MobileAppSession mSession;
    private CountDownLatch mCountDownLatch;

    protected ApplicationLoaderTask(MobileAppSession session) {
        mSession = session;
    }

    @Override
    public void run() {
        if (shouldExecute()) {
            executeTask(mSession);
        }

        // The countdown happens even when the step is skipped, so a waiter is not held up by a
        // step with nothing to do.
        if (mCountDownLatch != null) {
            mCountDownLatch.countDown();
        }
    }

    public abstract boolean shouldExecute();

    public abstract void executeTask(MobileAppSession session);

    public abstract int getStatus();

    public MobileAppSession getSession() {
        return mSession;
    }

    /**
     * Must be set before run starts for the count to take place.
     */
    public void setCountDownLatch(CountDownLatch countDownLatch) {
        mCountDownLatch = countDownLatch;
    }
}

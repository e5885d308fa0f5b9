package com.bralenor.handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * Times the session out after the configured number of idle minutes. The timer starts once the
 * app has loaded (startSessionTimer) and restarts on every touch (updateSessionTimer). When it
 * runs out, the registered screen is told; if none is registered (the app is in the background),
 * the next screen that registers is told instead. A limit of 0 never times out.
 */
public class SessionTimeOutHandler {
    private static final SessionTimeOutHandler INSTANCE = new SessionTimeOutHandler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOutRunnable = this::onTimeOut;
    private int inactiveTimeLimit;
    private boolean started;
    private boolean timedOut;
    private SessionTimeOutInterface timeOutInterface;

    private SessionTimeOutHandler() {
    }

    public static SessionTimeOutHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The idle limit in minutes, from the application configuration.
     */
    public int getInactiveTimeLimit() {
        return inactiveTimeLimit;
    }

    public void setInactiveTimeLimit(int inactiveTimeLimit) {
        this.inactiveTimeLimit = inactiveTimeLimit;
    }

    /**
     * The idle limit in minutes, boxed for callers that compute an expiry time from it.
     */
    public Long getInteractionTimeLimit() {
        return (long) inactiveTimeLimit;
    }

    public void startSessionTimer() {
        started = true;
        timedOut = false;
        updateSessionTimer();
    }

    /**
     * Restarts the count from now. Does nothing before startSessionTimer.
     */
    public void updateSessionTimer() {
        if (!started) {
            return;
        }
        handler.removeCallbacks(timeOutRunnable);
        if (inactiveTimeLimit > 0) {
            handler.postDelayed(timeOutRunnable, inactiveTimeLimit * 60_000L);
        }
    }

    public void setTimeOutInterface(SessionTimeOutInterface timeOutInterface) {
        this.timeOutInterface = timeOutInterface;
        if (timedOut && timeOutInterface != null) {
            timedOut = false;
            timeOutInterface.onSessionTimeOut();
        }
    }

    public void clearTimeOutInterface() {
        timeOutInterface = null;
    }

    private void onTimeOut() {
        started = false;
        if (timeOutInterface != null) {
            timeOutInterface.onSessionTimeOut();
        } else {
            timedOut = true;
        }
    }
}

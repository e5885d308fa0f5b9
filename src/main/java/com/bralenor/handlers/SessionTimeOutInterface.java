package com.bralenor.handlers;

/**
 * The screen that SessionTimeOutHandler tells when the session has been idle too long.
 */
public interface SessionTimeOutInterface {
    void onSessionTimeOut();
}

/*
 * Contract for analytics receivers: setup takes the Application, and processEvent takes each event
 * the manager delivers.
 */
package com.bralenor.analytics;

import android.app.Application;

import java.io.IOException;

public abstract class AnalyticsProcessor {

    public abstract void setup(Application application);

    protected abstract void processEvent(AnalyticsEvent event) throws IOException;
}

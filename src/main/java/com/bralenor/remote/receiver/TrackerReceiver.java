/*
 * Abstract base that makes a BroadcastReceiver Serializable and adds no behaviour.
 */
package com.bralenor.remote.receiver;

import android.content.BroadcastReceiver;

import java.io.Serializable;

public abstract class TrackerReceiver extends BroadcastReceiver implements Serializable {}

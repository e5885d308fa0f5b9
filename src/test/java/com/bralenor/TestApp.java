package com.bralenor;

import android.Manifest;
import android.provider.Settings;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Robolectric runs this in place of App (its name is App's with "Test" before it): the host grants
 * no permission by itself, so the ones the manifest asks for that the start needs are granted
 * first, as a device does at install. Each test starts a new App in one process, so the Segment
 * client that the last one registered is forgotten first: a process makes one. A device has an
 * Android ID from its first boot; the host has none, so one is set.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ReflectionHelpers.<List<?>>getStaticField(com.segment.analytics.Analytics.class, "INSTANCES").clear();
        ReflectionHelpers.setStaticField(com.segment.analytics.Analytics.class, "singleton", null);
        super.onCreate();
    }
}

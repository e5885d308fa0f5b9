package com.bralenor.handlers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Follows the device's position through the platform's location providers (GPS and network),
 * keeping the best fix, and tells a waiting screen when the first one comes.
 */
public class LocationUpdateHandler implements LocationListener {
    /** A fix this much newer than the kept one replaces it, however rough. */
    static final long SIGNIFICANTLY_NEWER_MS = 2 * 60 * 1000;
    /** A fix this much less accurate (metres) never replaces a kept one of about its age. */
    static final float SIGNIFICANTLY_LESS_ACCURATE_M = 200;
    private static final long MIN_TIME_MS = 10_000;
    private static final float MIN_DISTANCE_M = 10;

    /** Told once, when a location comes after it was set. */
    public interface OnLocationDataListener {
        void onLocationCompleted(Location location);
    }

    private final Context context;
    private final LocationManager locationManager;
    private Location lastLocation;
    private boolean waitingForLocationResult;
    private OnLocationDataListener locationCompletedListener;

    public LocationUpdateHandler(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** A location provider is switched on. */
    public static boolean canUseLocationService(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public boolean canUseLocationServices() {
        return canUseLocationService(context);
    }

    /**
     * Whether the candidate fix is better than the current one: a much newer fix wins and a much
     * older one loses; otherwise the more accurate wins, and one of the same provider that is newer
     * and not much less accurate wins too. Any fix beats none.
     */
    public static boolean isBetterLocation(Location current, Location candidate) {
        if (candidate == null) {
            return false;
        }
        if (current == null) {
            return true;
        }
        long timeDelta = candidate.getTime() - current.getTime();
        if (timeDelta > SIGNIFICANTLY_NEWER_MS) {
            return true;
        } else if (timeDelta < -SIGNIFICANTLY_NEWER_MS) {
            return false;
        }
        float accuracyDelta = candidate.getAccuracy() - current.getAccuracy();
        boolean newer = timeDelta > 0;
        boolean sameProvider = candidate.getProvider() == null
                ? current.getProvider() == null : candidate.getProvider().equals(current.getProvider());
        if (accuracyDelta < 0) {
            return true;
        } else if (newer && accuracyDelta == 0) {
            return true;
        }
        return newer && accuracyDelta <= SIGNIFICANTLY_LESS_ACCURATE_M && sameProvider;
    }

    /** Starts following the position, where the app may and a provider is on. */
    public void requestLocationUpdates() {
        if (!hasPermission() || !canUseLocationServices()) {
            return;
        }
        waitingForLocationResult = true;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                onLocationChanged(locationManager.getLastKnownLocation(provider), false);
            }
        }
    }

    public void disconnectLocationUpdate() {
        waitingForLocationResult = false;
        locationManager.removeUpdates(this);
    }

    /** The best fix so far; null before any came. */
    public Location getLastLocation() {
        return lastLocation;
    }

    /** Updates were asked for and no fix has come yet. */
    public boolean getWaitingForLocationResult() {
        return waitingForLocationResult;
    }

    public void setLocationCompletedListener(OnLocationDataListener listener) {
        this.locationCompletedListener = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        onLocationChanged(location, true);
    }

    private void onLocationChanged(Location location, boolean fresh) {
        if (isBetterLocation(lastLocation, location)) {
            lastLocation = location;
        }
        if (fresh && location != null) {
            waitingForLocationResult = false;
            OnLocationDataListener listener = locationCompletedListener;
            locationCompletedListener = null;
            if (listener != null) {
                listener.onLocationCompleted(lastLocation);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}

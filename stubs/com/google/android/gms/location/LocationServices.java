/*
 * Stand-in for Play services' fused location: the served LocationServices (play-services-location
 * 21.0.1) asks the Play services app, which this host lacks, so its clients never answered. These
 * clients give the device's position as the platform's LocationManager knows it (its last fix from
 * GPS or the network): as the last or current location, and once to a callback or listener when
 * updates are asked for. The location settings are satisfied while a provider is on, else they
 * need the user (RESOLUTION_REQUIRED). Geofences and the rest are taken and kept by no one.
 */
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return client(FusedLocationProviderClient.class, activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return client(FusedLocationProviderClient.class, context);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return client(SettingsClient.class, activity);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return client(SettingsClient.class, context);
    }

    public static GeofencingClient getGeofencingClient(Activity activity) {
        return client(GeofencingClient.class, activity);
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return client(GeofencingClient.class, context);
    }

    private static <T> T client(Class<T> type, Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return self == args[0];
                case "hashCode":
                    return System.identityHashCode(self);
                case "toString":
                    return "location stand-in";
                case "getLastLocation":
                case "getCurrentLocation":
                    return Tasks.forResult(lastFix(manager));
                case "requestLocationUpdates":
                    Location fix = lastFix(manager);
                    Object receiver = args[1] instanceof Looper || args[1] instanceof java.util.concurrent.Executor ? args[2] : args[1];
                    Looper looper = args.length > 2 && args[2] instanceof Looper ? (Looper) args[2] : Looper.getMainLooper();
                    if (fix != null) {
                        new Handler(looper).post(() -> {
                            if (receiver instanceof LocationCallback) {
                                ((LocationCallback) receiver).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
                            } else if (receiver instanceof LocationListener) {
                                ((LocationListener) receiver).onLocationChanged(fix);
                            }
                        });
                    }
                    return Tasks.forResult(null);
                case "checkLocationSettings":
                    boolean on = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    return on ? Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS,
                                    new LocationSettingsStates(true, true, false, true, true, false))))
                            : Tasks.forException(new ResolvableApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED)));
                default:
                    return method.getReturnType() == Task.class ? Tasks.forResult(null) : null;
            }
        }));
    }

    /** The newest of the providers' last fixes; none without a fix or without the permission. */
    private static Location lastFix(LocationManager manager) {
        Location best = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            } catch (SecurityException e) {
                // no location permission: no fix
            }
        }
        return best;
    }
}

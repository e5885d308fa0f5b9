package com.bralenor.handlers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdateHandlerTest {

    private static Location fix(String provider, long time, float accuracy) {
        Location location = new Location(provider);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void betterLocation() {
        Location kept = fix("gps", 1_000_000, 20);
        assertTrue(LocationUpdateHandler.isBetterLocation(null, kept));
        // Much newer wins however rough; much older loses however accurate.
        assertTrue(LocationUpdateHandler.isBetterLocation(kept, fix("network", 1_000_000 + 3 * 60_000, 900)));
        assertFalse(LocationUpdateHandler.isBetterLocation(kept, fix("gps", 1_000_000 - 3 * 60_000, 5)));
        // Of about the same age: more accurate wins; a newer, somewhat rougher fix only from the same provider.
        assertTrue(LocationUpdateHandler.isBetterLocation(kept, fix("network", 990_000, 10)));
        assertTrue(LocationUpdateHandler.isBetterLocation(kept, fix("gps", 1_010_000, 60)));
        assertFalse(LocationUpdateHandler.isBetterLocation(kept, fix("network", 1_010_000, 60)));
        assertFalse(LocationUpdateHandler.isBetterLocation(kept, fix("gps", 1_010_000, 300)));
    }
}

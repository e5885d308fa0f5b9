/*
 * Reads the installed app's version name, version code and debuggable flag through the application
 * instance, querying the package manager afresh on each call.
 */
package com.bralenor.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bralenor.App;

/**
 * The build's version and debug flag, read from the installed package.
 */
public final class BuildConfigUtil {

    private BuildConfigUtil() {
    }

    private static PackageInfo packageInfo() {
        App app = App.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, an empty PackageInfo is returned, so the version name
            // is null (returned as "") and the build number is "0".
            return new PackageInfo();
        }
    }

    public static String getVersionName() {
        String versionName = packageInfo().versionName;
        return versionName != null ? versionName : "";
    }

    public static String getBuildNumber() {
        return String.valueOf(packageInfo().getLongVersionCode());
    }

    public static boolean isDebugMode() {
        // The result is true only when the manifest marks the build debuggable.
        return (App.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

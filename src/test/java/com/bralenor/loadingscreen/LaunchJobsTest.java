package com.bralenor.loadingscreen;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start, as the manifest joins it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {

    private static final String LAUNCH_SCREEN = "com.bralenor.loadingscreen.InitialLaunchActivity";

    @Test
    public void theLauncherAndTheShopsLinksOpenTheLaunchScreen() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        Intent launcher = packageManager.getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LAUNCH_SCREEN, launcher.getComponent().getClassName());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://order.pizza-shop.example/pages/order/?couponCode=9193"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(LAUNCH_SCREEN, packageManager.resolveActivity(link, 0).activityInfo.name);
    }
}

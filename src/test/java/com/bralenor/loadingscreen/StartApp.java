package com.bralenor.loadingscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallerel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.backend.BackendServer;

/**
 * The start command (see README), not a test: with the back-end replacement running and the app's
 * server settings (the debug screen's URLs) pointing at it, launches the manifest's MAIN/LAUNCHER
 * activity as Android would, runs the main looper until the launch screen routes on, then prints
 * the activity shown with the texts and buttons on its screen and writes target/start-screen.png.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = StartApp.Host.class)
public class StartApp {

    /**
     * The application as the host starts it: the debug screen's server URLs are in place before
     * App is created, as they are on a device where the app reads them when the process starts,
     * and the device's network reaches the internet.
     */
    public static class Host extends com.bralenor.TestApp {
        static String baseUrl;

        @Override
        public void onCreate() {
            pointAt(this, baseUrl);
            ConnectivityManager manager = getSystemService(ConnectivityManager.class);
            NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
            shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), internet);
            super.onCreate();
        }
    }

    /** How long the launch screen may load before it routes on; a later screen gets a few seconds. */
    private static final long LAUNCH_TIMEOUT_MS = 30_000;
    private static final long SCREEN_TIMEOUT_MS = 3_000;

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            System.out.println("Back end: " + server.baseUrl());
            Host.baseUrl = server.baseUrl();
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                throw new AssertionError("The manifest declares no activity with a MAIN/LAUNCHER intent filter");
            }
            Intent next = launch;
            Activity shown = null;
            for (int hop = 0; hop < 5 && next != null; hop++) {
                Dialog before = ShadowDialog.getLatestDialog();
                shown = launch(next);
                next = settle(shown, before, hop == 0 ? LAUNCH_TIMEOUT_MS : SCREEN_TIMEOUT_MS);
            }
            print(shown);
        } finally {
            server.stop();
        }
    }

    /** The debug screen's server URLs, which the app reads before its string resources. */
    static void pointAt(Application app, String base) {
        String defaultBase = app.getString(R.string.base_url);
        app.getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE).edit()
                .putString("prefs_power_url", base)
                .putString("prefs_api_server_url", app.getString(R.string.base_api_url).replace(defaultBase, base))
                .putString("prefs_config_url", app.getString(R.string.s3_base_url).replace(defaultBase, base))
                .commit();
    }

    static Activity launch(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        System.out.println("Starting " + name + " " + intent.getExtras());
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("The activity " + name + " is not in the build", e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Runs the main looper until the activity starts another, finishes or shows a dialog. */
    static Intent settle(Activity activity, Dialog before, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (activity.isFinishing() || (dialog != null && dialog != before && dialog.isShowing())) {
                return null;
            }
            Thread.sleep(20);
        }
        if (timeoutMs == LAUNCH_TIMEOUT_MS) {
            System.out.println("(the launch screen did not route on within " + timeoutMs / 1000 + " s)");
        }
        return null;
    }

    private static void print(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Shown: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        printTree(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            root = dialog.getWindow().getDecorView();
            printTree(root, "  ");
        }
        writePng(root);
    }

    private static void printTree(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button || view instanceof ImageButton || (view.isClickable() && view instanceof TextView)) {
            CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            System.out.println(indent + "[" + label + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent);
            }
        }
    }

    private static void writePng(View root) {
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("Screen: " + file.getPath());
        } catch (Throwable e) {
            System.out.println("No PNG (Robolectric's graphics: " + e + ")");
        }
    }
}

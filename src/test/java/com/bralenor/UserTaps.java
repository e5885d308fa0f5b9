package com.bralenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * A user's way through the app's screens under Robolectric: taps what a screen shows by its text,
 * starts the screen a tap opens (as Android would), and goes back to the screen before, with its
 * result, when one finishes. The back end's answers come on other threads, so each step waits
 * until the screens are quiet.
 */
public final class UserTaps {
    public Activity current;
    private final List<Object[]> backStack = new ArrayList<>();

    public UserTaps(Intent intent) {
        // the device is online (the host's network has no internet capability by itself)
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), internet);
        current = start(intent);
        settle();
    }

    private static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until nothing new happens for half a second (at most ten seconds). */
    public UserTaps settle() {
        long end = System.currentTimeMillis() + 10_000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 500) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                if (!current.isFinishing()) {
                    backStack.add(new Object[] {current, next});
                }
                current = start(next);
                busy = true;
            } else if (current.isFinishing() && !backStack.isEmpty()) {
                Activity done = current;
                Object[] previous = backStack.remove(backStack.size() - 1);
                current = (Activity) previous[0];
                shadowOf(current).receiveResult((Intent) previous[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                busy = true;
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            // a phone-sized layout pass, so lists show their rows
            View screen = screen();
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return this;
    }

    /**
     * The current screen's dialog in front, else the screen (a screen an earlier test left open,
     * a tracker still polling, may show its own dialogs).
     */
    public View screen() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context context = shown.get(i).getContext();
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (shown.get(i).isShowing() && context == current) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        return current.getWindow().getDecorView();
    }

    /** Taps the first view that shows the text (or the clickable view holding it). */
    public UserTaps tap(String text) {
        return tap(text, 0);
    }

    /** Taps the index-th view that shows the text. */
    public UserTaps tap(String text, int index) {
        List<View> found = find(text);
        if (found.size() <= index) {
            throw new AssertionError("no view shows " + text + " on " + current.getClass().getSimpleName() + ": " + texts(screen()));
        }
        View view = found.get(index);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return settle();
    }

    /** Types the text in the first field shown. */
    public UserTaps type(String text) {
        this.<EditText>first(screen(), EditText.class).setText(text);
        return this;
    }

    /** Picks the quantity in the first quantity spinner shown (the list starts at 1). */
    public UserTaps pickQuantity(int quantity) {
        this.<Spinner>first(screen(), Spinner.class).setSelection(quantity - 1);
        return settle();
    }

    public boolean shows(String text) {
        return !find(text).isEmpty();
    }

    public List<View> find(String text) {
        List<View> found = new ArrayList<>();
        collect(screen(), text, found);
        return found;
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String own = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                own += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return own;
    }

    private static void collect(View view, String text, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T first(View view, Class<T> type) {
        if (view.getVisibility() == View.VISIBLE && type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return view == screen() ? fail(type) : null;
    }

    private static <T> T fail(Class<?> type) {
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}

// Stand-in for Play services reCAPTCHA (not served on Maven Central). There is no reCAPTCHA
// server here: init opens a handle for the site key, execute answers a token that names the site
// key, the action and a running number, and close closes the handle (an unknown or closed handle
// fails).
package com.google.android.gms.recaptcha;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class Recaptcha {

    private static final RecaptchaClient CLIENT = new RecaptchaClient();

    private Recaptcha() {
    }

    public static RecaptchaClient getClient(Context context) {
        return CLIENT;
    }

    public static final class RecaptchaClient {
        private final Set<RecaptchaHandle> open = new HashSet<>();
        private final AtomicInteger tokens = new AtomicInteger();

        public synchronized Task<RecaptchaHandle> init(String siteKey) {
            if (siteKey == null || siteKey.isEmpty()) {
                return Tasks.forException(new IllegalArgumentException("No site key"));
            }
            RecaptchaHandle handle = new RecaptchaHandle(siteKey);
            open.add(handle);
            return Tasks.forResult(handle);
        }

        public synchronized Task<RecaptchaResultData> execute(RecaptchaHandle handle, RecaptchaAction action) {
            if (!open.contains(handle)) {
                return Tasks.forException(new IllegalStateException("Handle is not open"));
            }
            return Tasks.forResult(new RecaptchaResultData(handle.getSiteKey() + ":"
                    + action.getActionType().name + ":" + tokens.incrementAndGet()));
        }

        public synchronized Task<Boolean> close(RecaptchaHandle handle) {
            if (!open.remove(handle)) {
                return Tasks.forException(new IllegalStateException("Handle is not open"));
            }
            return Tasks.forResult(true);
        }
    }
}

// Stand-in for Play services reCAPTCHA (not served on Maven Central): an open client for a site key.
package com.google.android.gms.recaptcha;

public final class RecaptchaHandle {

    private final String siteKey;

    RecaptchaHandle(String siteKey) {
        this.siteKey = siteKey;
    }

    public String getSiteKey() {
        return siteKey;
    }
}

// Stand-in for Play services reCAPTCHA (not served on Maven Central): an action's name.
package com.google.android.gms.recaptcha;

public final class RecaptchaActionType {

    public final String name;

    public RecaptchaActionType(String name) {
        this.name = name;
    }
}

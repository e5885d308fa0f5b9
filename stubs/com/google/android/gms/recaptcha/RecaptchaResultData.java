// Stand-in for Play services reCAPTCHA (not served on Maven Central): an execute's token.
package com.google.android.gms.recaptcha;

public final class RecaptchaResultData {

    private final String tokenResult;

    RecaptchaResultData(String tokenResult) {
        this.tokenResult = tokenResult;
    }

    public String getTokenResult() {
        return tokenResult;
    }
}

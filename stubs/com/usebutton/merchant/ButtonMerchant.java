// Stand-in for the Button merchant SDK (not served on Maven Central). An incoming intent whose URI
// carries "btn_ref" sets the attribution token, kept in this app's preferences; there is no
// Button server here, so the post-install check finds no deferred link, and a reported order is
// written to the log under the tag "ButtonMerchant" with the token it is attributed to.
package com.usebutton.merchant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class ButtonMerchant {

    private static final String PREFS = "button_merchant";
    private static final String TOKEN = "attribution_token";

    private ButtonMerchant() {
    }

    public static void trackIncomingIntent(Context context, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        String token = uri == null || uri.isOpaque() ? null : uri.getQueryParameter("btn_ref");
        if (token != null && !token.isEmpty()) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(TOKEN, token).apply();
        }
    }

    public static String getAttributionToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(TOKEN, null);
    }

    /** The post-install check: no deferred link is found here. */
    public static void handlePostInstallIntent(Context context, PostInstallIntentListener listener) {
        listener.onResult(null, null);
    }

    /** Reports an order against the current attribution token. */
    public static void trackOrder(Context context, Order order) {
        Log.i("ButtonMerchant", "order " + order.getId() + " " + order.getAmount() + " "
                + order.getCurrencyCode() + " token " + getAttributionToken(context));
    }
}

/*
 * One eagerly created provider holds one ConnectionUtil, so every caller shares the same
 * connectivity check.
 */
package com.bralenor.android.sdk.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hands out the one ConnectionUtil, which tells whether the device is online.
 */
public final class ConnectionUtilProvider {
    private static final ConnectionUtilProvider INSTANCE = new ConnectionUtilProvider();
    private final ConnectionUtil connectionUtil = new ConnectionUtil();

    private ConnectionUtilProvider() {
    }

    public static ConnectionUtilProvider getInstance() {
        return INSTANCE;
    }

    public ConnectionUtil getConnectionUtil() {
        return connectionUtil;
    }

    public static class ConnectionUtil {
        public boolean isNetworkAvailable(Context context) {
            final ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service or no active network both read as offline.
            final NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            // A network counts only when it is connected, not merely present.
            return network != null && network.isConnected();
        }
    }
}

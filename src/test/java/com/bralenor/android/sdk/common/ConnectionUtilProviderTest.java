/*
 * Checks that the connection utility reports a network only while the active network is connected,
 * by setting the connectivity manager's active network through its Robolectric shadow: connected
 * Wi-Fi, disconnected Wi-Fi, then none.
 */
package com.bralenor.android.sdk.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectionUtilProviderTest {

    @Test
    public void networkIsAvailableOnlyWhileTheActiveNetworkIsConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The utility comes from the provider's shared instance.
        ConnectionUtilProvider.ConnectionUtil util = ConnectionUtilProvider.getInstance().getConnectionUtil();

        // Connected Wi-Fi, marked available: the network counts as available.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(util.isNetworkAvailable(context));

        // Still marked available (the true argument) but disconnected, so the answer follows the
        // connection state, not that flag.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(util.isNetworkAvailable(context));

        // With no active network at all the answer is false.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(util.isNetworkAvailable(context));
    }
}

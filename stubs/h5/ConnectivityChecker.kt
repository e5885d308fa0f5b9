// Stand-in for the payment SDK's connectivity check (the SDK is not served).
package h5

import android.content.Context
import android.net.ConnectivityManager

class ConnectivityChecker(private val context: Context) {
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}

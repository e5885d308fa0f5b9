package app.logging

import android.util.Log

/** The web views' log. */
object AppLogger {
    private const val TAG = "WebView"

    @JvmStatic
    fun logInfo(message: String) {
        Log.i(TAG, message)
    }
}

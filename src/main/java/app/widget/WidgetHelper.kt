package app.widget

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import java.net.URISyntaxException

/** Helpers for the web views. */
object WidgetHelper {
    /** Opens [url] in the app that handles it (a browser for a web page). */
    @JvmStatic
    fun openExternalUrl(view: View, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        view.context.startActivity(intent)
    }

    /** Runs [action] now when on the UI thread, else posts it to the UI thread ([view] names the caller). */
    @JvmStatic
    fun runOnUiThread(view: View, action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else Handler(Looper.getMainLooper()).post(action)
    }

    /** The intent that opens [url] (an intent: link or a plain address); null when it can't be read. */
    @JvmStatic
    fun intentToOpen(url: String): Intent? =
        try {
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
            null
        }

}

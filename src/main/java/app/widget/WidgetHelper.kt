package app.widget

import android.content.Intent
import android.net.Uri
import android.view.View

/** Helpers for the web views. */
object WidgetHelper {
    /** Opens [url] in the app that handles it (a browser for a web page). */
    @JvmStatic
    fun openExternalUrl(view: View, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        view.context.startActivity(intent)
    }
}

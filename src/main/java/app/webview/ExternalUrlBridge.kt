/*
 * Page script passes a URL here; the controller's listener hears whether WidgetHelper.intentToOpen
 * returned non-null, and nothing happens without a listener.
 */
package app.webview

import android.webkit.JavascriptInterface
import app.widget.WidgetHelper

/** JavaScript bridge providing [openExternalUrl] functionality. */
class ExternalUrlBridge(private val controller: WebViewController) {
    @JavascriptInterface
    fun openExternalUrl(url: String) {
        if (WidgetHelper.intentToOpen(url) != null) {
            controller.listener?.onResolvedUrl(url)
        } else {
            controller.listener?.onUnresolvedUrl(url)
        }
    }
}

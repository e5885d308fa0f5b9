/*
 * Cancels every link load in a popup WebView and reports the URL to the controller's listener as
 * resolved or unresolved.
 */
package app.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.widget.WidgetHelper

class UrlOverrideClient(private val callback: FragmentClickListener, private val newWebView: WebView) :
    WebViewClient() {
    /**
     * URLs containing this substring take the first branch, which reports them the same way as the
     * second.
     */
    private val urlFilters = arrayOf("vapormicuenta")
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // A null request gives the string "null", which is checked and reported like any URL.
        request?.url.toString().let { url ->
            if (urlFilters.any { isUrlValid -> url.contains(isUrlValid) }) {
                // a missing view is not tolerated
                view!!
                if (WidgetHelper.intentToOpen(url) != null) {
                    callback.controller.listener?.onResolvedUrl(url)
                } else {
                    callback.controller.listener?.onUnresolvedUrl(url)
                }
                return true
            }
            view!!
            if (WidgetHelper.intentToOpen(url) != null) {
                callback.controller.listener?.onResolvedUrl(url)
            } else {
                callback.controller.listener?.onUnresolvedUrl(url)
            }
            // Returning true keeps the WebView from loading the URL itself.
            return true
        }
    }
}

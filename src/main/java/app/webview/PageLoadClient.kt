package app.webview

import android.webkit.WebView
import android.webkit.WebViewClient

/** Runs [onComplete] once the controller's page has finished loading. */
class PageLoadClient(private val controller: WebViewController, private val onComplete: (() -> Unit)?) :
    WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        if (!controller.isDestroyed) {
            onComplete?.invoke()
        }
    }
}

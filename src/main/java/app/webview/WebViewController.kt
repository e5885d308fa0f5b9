package app.webview

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import app.logging.AppLogger

/** Wrapper around an Android [WebView] that supports additional message handling and JS callbacks. */
class WebViewController(val context: Context, val webView: WebView) {
    private var destroyed = false
    /** True if webview is destroyed. */
    val isDestroyed: Boolean
        get() = destroyed
    private var callbackCounter = 0
    /** Read by the bridge's result handler, which runs a callback on its request's answer. */
    internal val pendingCallbacks = mutableMapOf<Int, (Map<String, Any>) -> Unit>()

    /** Listener to receive callbacks. */
    var listener: UrlListener? = null

    /**
     * Registers [callback] under a new id and evaluates the script that [jsBuilder] builds for that id.
     */
    fun evaluateWithCallback(callback: (Map<String, Any>) -> Unit, jsBuilder: (Int) -> String) {
        val callbackId = ++callbackCounter
        pendingCallbacks[callbackId] = callback
        val js = jsBuilder(callbackCounter)
        webView.evaluateJavascript(js, null)
    }

    /**
     * Cleanup and drain all resources from the underlying [WebView].
     */
    fun destroy() {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.stopLoading()
        webView.clearHistory()
        webView.clearCache(true)
        webView.destroy()
    }

    /** Mark the view as destroyed. */
    fun markDestroyed() {
        destroyed = true
    }

    /**
     * Load and display the given [url].
     */
    fun loadUrl(url: String, onComplete: (() -> Unit)?) {
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        webView.settings.setSupportMultipleWindows(true)
        webView.addJavascriptInterface(ExternalUrlBridge(this), "local")
        webView.addJavascriptInterface(RequestResultBridge(this), "remoteJs")
        webView.webViewClient = PageLoadClient(this, onComplete)
        webView.webChromeClient = PopupWindowChromeClient(this)
        AppLogger.logInfo("Loading url: $url")
        webView.loadUrl(url)
    }
}

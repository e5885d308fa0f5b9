package com.zendevex.maven.web_views.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.webview.WidgetEventListener

/**
 * A view holding a [WebView] that loads a page, runs a script in it once it has loaded, and hands
 * the page's events to its [WidgetEventListener]: links to web pages (navigate), other links and
 * window.open through the "local" bridge (openExternal), the script's run (onReady) and the end
 * of the load (onFinish).
 */
open class BaseWebView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val webView: WebView = WebView(context)
    private var listener: WidgetEventListener? = null

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(LocalBridge(), "local")
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setListener(newListener: WidgetEventListener) {
        listener = newListener
    }

    /** Loads [newUrl]; when it has loaded, runs the script that [injectScriptBlock] gives. */
    fun load(newUrl: String, injectScriptBlock: () -> String) {
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (request.url.scheme == "http" || request.url.scheme == "https") {
                    listener?.navigate(url)
                } else {
                    listener?.openExternal(url)
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                view.evaluateJavascript(injectScriptBlock()) { listener?.onReady() }
                listener?.onFinish()
            }
        }
        webView.loadUrl(newUrl)
    }

    open fun destroy() {
        removeView(webView)
        webView.destroy()
    }

    /** The page's window.open goes here (JavaScript calls come on a background thread). */
    inner class LocalBridge {
        @JavascriptInterface
        fun openExternalUrl(url: String) {
            Handler(Looper.getMainLooper()).post { listener?.openExternal(url) }
        }
    }
}

/*
 * Serves page requests for new windows by giving the transport a fresh WebView with JavaScript on,
 * then routing its link loads through UrlOverrideClient.
 */
package app.webview

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

class PopupWindowChromeClient(private val controller: WebViewController) : WebChromeClient() {
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // Dialog requests get no WebView, yet true is still returned below.
        if (!isDialog) {
            val newWebView = WebView(controller.context)
            newWebView.webViewClient = WebViewClient()
            newWebView.settings.javaScriptEnabled = true
            (resultMsg?.obj as WebView.WebViewTransport).webView = newWebView
            resultMsg!!.sendToTarget()
            // Replacing the plain client after sendToTarget makes popup loads go to
            // UrlOverrideClient.
            newWebView.setWebViewClient(
                UrlOverrideClient(
                    FragmentClickListener(controller),
                    newWebView
                )
            )
        }
        return true
    }
}

/*
 * Handles page events for ExternalUrlWebView. Navigation reloads in the same view through loadUrl,
 * which injects the window.close script again. Ready hides a print button, openExternal goes to
 * WidgetHelper, and finish does nothing.
 */
package com.zendevex.maven.web_views.external_url

import app.webview.WidgetEventListener
import app.widget.WidgetHelper

class ExternalUrlCallbacks internal constructor(private val view: ExternalUrlWebView) : WidgetEventListener {
    override fun navigate(url: String) {
        view.loadUrl(url)
    }

    override fun onReady() {
        // Checks only once, 500 ms after ready. If the button appears later, it stays visible.
        view.webView.evaluateJavascript(
            """
                    (function() {
                        setTimeout(function() {
                            var button = document.getElementById("cash_efecty_button_print");
                            if (button) {
                                button.style.display = "none";
                            }
                    }, 500); // time out 500 ms
                    })();
                """,
            null
        )
    }

    override fun openExternal(url: String) {
        WidgetHelper.openExternalUrl(view, url)
    }

    override fun onFinish() {
    }
}

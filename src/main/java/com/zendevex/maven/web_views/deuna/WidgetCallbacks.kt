/*
 * Turns page events into actions on the DeunaWidget. Navigation opens the URL in a dialog, either
 * a custom tab or a web view. Ready marks the widget initialized. Finish sends BridgeInitializer
 * with 1 to the bridge on the UI thread.
 */
package com.zendevex.maven.web_views.deuna

import b6.BrowserType
import b6.DialogManager
import app.webview.WidgetEventListener
import d6.BridgeInitializer
import app.widget.WidgetHelper
import z5.getCustomTabHosts
import java.net.MalformedURLException
import java.net.URL

class WidgetCallbacks internal constructor(private val widget: DeunaWidget) : WidgetEventListener {

    override fun navigate(url: String) {
        WidgetHelper.runOnUiThread(widget) {
            loadUrlIfChanged(widget, url)
        }
    }

    override fun onReady() {
        widget.markInitialized()
    }

    override fun openExternal(url: String) {
        WidgetHelper.openExternalUrl(widget, url)
    }

    override fun onFinish() {
        widget.getBridge()?.let { bridge ->
            WidgetHelper.runOnUiThread(widget, BridgeInitializer(bridge, 1))
        }
    }

    companion object {
        /**
         * A repeated navigate to the URL already in pageUrl is ignored. The dialog's callback
         * clears pageUrl, so the same URL can be opened again after that.
         */
        private fun loadUrlIfChanged(widget: DeunaWidget, newUrl: String) {
            if(widget.getPageUrl() == newUrl) {
                return;
            }
            widget.setPageUrl(newUrl)
            // A malformed URL gives a null host, which falls back to the web view. The match is by
            // substring, so the host "pay.example.com" matches the list entry "example.com".
            val host = try { URL(newUrl).host } catch (e: MalformedURLException) { null }
            // Hosts from the custom tab list open in custom tabs, all others in a web view
            val browserType = if (host != null && getCustomTabHosts().any { host.contains(it) }) {
                BrowserType.CUSTOM_TABS
            } else {
                BrowserType.WEB_VIEW
            }
            DialogManager.openUrl(
                widget.context,
                newUrl,
                browserType)
            {
                widget.resetEnabled()
                widget.setPageUrl(null)
            }
        }
    }
}

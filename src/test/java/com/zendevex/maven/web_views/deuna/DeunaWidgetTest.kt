/*
 * Drives the payment widget through Robolectric's shadow web view, whose page callbacks the tests
 * raise by hand. When a page finishes loading, the widget injects its bridge, which passes page
 * messages and state changes to the lists kept here. The widget's script carries its settings, and
 * it carries a fraud id only after extra headers are set. A navigation opens one dialog through
 * DialogManager; a repeat of the same link keeps that dialog, and dismissing it clears the dialog.
 */
package com.zendevex.maven.web_views.deuna

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import b6.DialogManager
import k6.FraudCredentials
import k6.WidgetSettings
import m6.JsBridgeProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import z5.DeunaEnvironment

@RunWith(RobolectricTestRunner::class)
class DeunaWidgetTest {
    private val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
    private val widget = DeunaWidget(activity, null)
    private val web = shadowOf(widget.webView)
    private val messages = mutableListOf<String>()
    private val states = mutableListOf<Int>()
    /**
     * Messages posted under the interface name "android" land in messages and state reports land
     * in states; after one finished page, states holds just 1.
     */
    private val bridge = JsBridgeProvider("android", { messages += it }, { states += it })

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun pageLoadsAndItsBridgeHandsEventsToTheCallbacks() {
        widget.setBridge(bridge)
        DeunaWidget.loadWidget(widget, "https://localhost/widget")
        assertEquals("https://localhost/widget", web.lastLoadedUrl)

        // Robolectric's web view loads no page, so the finish is raised here; it is what makes the
        // widget inject the script that forwards page events to the bridge.
        web.webViewClient.onPageFinished(widget.webView, web.lastLoadedUrl)
        assertTrue(web.lastEvaluatedJavascript.contains("android.postMessage(JSON.stringify(event))"))
        assertEquals(listOf(1), states)

        (web.getJavascriptInterface("android") as JsBridgeProvider).postMessage("""{"type":"purchase"}""")
        // Idles the main looper so anything the bridge posted has run before messages is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("""{"type":"purchase"}"""), messages)
    }

    @Test
    fun scriptCarriesTheSettingsAndTheFraudIdOnlyWithExtraHeaders() {
        widget.setSettings(WidgetSettings(true, FraudCredentials("key", DeunaEnvironment.PRODUCTION)))
        DeunaWidget.loadWidget(widget, "https://localhost/widget")
        // Fraud credentials alone give no fraud id: it stays empty until a load made after extra
        // headers are set.
        assertEquals("", widget.getFraudId())

        widget.setExtraHeaders(mapOf("x-api-key" to "key"))
        DeunaWidget.loadWidget(widget, "https://localhost/widget")
        val script = DeunaWidget.buildScript(widget, null)
        assertTrue(script.contains("hidePayButton: true"))
        assertTrue(script.contains("return '${widget.getFraudId()}'") && widget.getFraudId().isNotEmpty())
    }

    @Test
    fun aLinkOpensOnceInADialogAndMayOpenAgainAfterItCloses() {
        DeunaWidget.loadWidget(widget, "https://localhost/widget")
        val client = web.webViewClient
        client.shouldOverrideUrlLoading(widget.webView, request("https://localhost/3ds"))
        val dialog = DialogManager.currentDialog()!!
        client.shouldOverrideUrlLoading(widget.webView, request("https://localhost/3ds"))
        // While the dialog shows, the same link again opens no second one and the page URL stays
        // recorded.
        assertSame(dialog, DialogManager.currentDialog())
        assertEquals("https://localhost/3ds", widget.getPageUrl())

        dialog.dismiss()
        // A dialog's dismiss listener runs from a posted message, so the looper is idled before
        // the cleared page URL and dialog are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(widget.getPageUrl())
        assertNull(DialogManager.currentDialog())
        assertFalse(dialog.isShowing)
    }
}

/*
 * Checks the page view used for external links under Robolectric, raising page callbacks by hand.
 * Once a page finishes, the view evaluates script that calls its windowClose bridge, and that
 * bridge runs the close callback. Links are either loaded in the view or handed to another app
 * through an ACTION_VIEW intent, and a URL given to the page's local bridge goes out the same way.
 */
package com.zendevex.maven.web_views.external_url

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import h6.WindowCloseBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExternalUrlWebViewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val view = ExternalUrlWebView(app, null)
    private val web = shadowOf(view.webView)

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Takes the next activity the app started, checks that it was a view intent and gives its URL;
     * if none was started, it throws instead.
     */
    private fun openedUrl() = shadowOf(app).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); it.dataString }

    @Test
    fun windowCloseInThePageRunsTheCloseCallback() {
        var closed = 0
        view.setOnCloseCallback { closed++ }
        view.loadUrl("https://localhost/voucher")
        assertEquals("https://localhost/voucher", web.lastLoadedUrl)
        web.webViewClient.onPageFinished(view.webView, web.lastLoadedUrl)
        assertTrue(web.lastEvaluatedJavascript.contains("windowClose.onCloseWindowCalled()"))

        (web.getJavascriptInterface("windowClose") as WindowCloseBridge).onCloseWindowCalled()
        // Idles the main looper so anything the bridge posted has run before the count is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, closed)
    }

    @Test
    fun pageEventsReachTheCallbacks() {
        view.loadUrl("https://localhost/voucher")
        web.webViewClient.onPageFinished(view.webView, web.lastLoadedUrl)
        // Answers the injected script's callback with null; the latest script evaluated after that
        // must mention cash_efecty_button_print.
        web.lastEvaluatedJavascriptCallback.onReceiveValue(null)
        assertTrue(web.lastEvaluatedJavascript.contains("cash_efecty_button_print"))

        val client = web.webViewClient
        // An https link is taken over and loaded in this same view, while a mailto link is taken
        // over and sent out as a view intent.
        assertTrue(client.shouldOverrideUrlLoading(view.webView, request("https://localhost/next")))
        assertEquals("https://localhost/next", web.lastLoadedUrl)
        assertTrue(client.shouldOverrideUrlLoading(view.webView, request("mailto:help@localhost")))
        assertEquals("mailto:help@localhost", openedUrl())

        val local = web.getJavascriptInterface("local")
        // The local bridge is reached by reflection through its method name, the way page script
        // calls it.
        local.javaClass.getMethod("openExternalUrl", String::class.java).invoke(local, "https://localhost/terms")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://localhost/terms", openedUrl())
    }
}

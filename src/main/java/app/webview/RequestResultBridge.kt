/*
 * Page script passes a result string, which is posted through WidgetHelper inside a SwitchRunnable
 * bound to the controller.
 */
package app.webview

import android.webkit.JavascriptInterface
import app.dispatch.SwitchRunnable
import app.widget.WidgetHelper

class RequestResultBridge(private val controller: WebViewController) {
    @JavascriptInterface
    fun onRequestResult(message: String) {
        WidgetHelper.post(controller, SwitchRunnable(5,message,controller))
    }
}

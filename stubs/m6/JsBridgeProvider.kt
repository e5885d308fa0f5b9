// Stand-in for the payment SDK's page bridge (the SDK is not served): the page's postMessage
// events and the widget's state reach the listeners on the UI thread.
package m6

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import z5.JsBridge

class JsBridgeProvider(
    name: String,
    private val onMessage: (String) -> Unit,
    private val onState: (Int) -> Unit
) : JsBridge(name) {
    private val main = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun postMessage(message: String) {
        main.post { onMessage(message) }
    }

    @JavascriptInterface
    fun consoleLog(message: String) {
        Log.d(name, message)
    }

    override fun initialize(state: Int) {
        onState(state)
    }
}

// Stand-in for the payment SDK's console interface (the SDK is not served): the page's
// console.log goes to the log. A bridge set on the widget under the same name takes its place.
package i6

import android.util.Log
import android.webkit.JavascriptInterface

class WidgetJsInterface {
    val name = "android"

    @JavascriptInterface
    fun consoleLog(message: String) {
        Log.d("DeunaWidget", message)
    }
}

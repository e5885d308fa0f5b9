// Stand-in for the payment SDK's usage tracker (the SDK is not served): writes each widget load to
// the log.
package e6

import android.util.Log
import com.zendevex.maven.web_views.deuna.DeunaWidget

object WidgetTracker {
    fun track(widget: DeunaWidget) {
        Log.i("WidgetTracker", "widget loaded, action ${widget.getAction()}")
    }
}

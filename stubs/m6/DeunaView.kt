// Stand-in for the DeUna checkout SDK's payment view (the SDK is not served): with no payment page
// to load, it shows the order token and reports itself ready once it is on screen; the order's
// payment state is what the back end reports.
package m6

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import k6.DeunaModalConfig

class DeunaView(context: Context, val config: DeunaModalConfig) : FrameLayout(context) {
    init {
        addView(TextView(context).apply { text = config.orderToken })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        config.callbacks.readyHandler?.invoke()
    }
}

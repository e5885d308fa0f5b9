// Stand-in for the DeUna checkout SDK's entry (the SDK is not served): keeps the environment and
// public key, shows the payment view in a dialog, and closes it; closing the dialog calls the
// view's close callback.
package y5

import android.app.Dialog
import android.view.View
import m6.DeunaView
import z5.DeunaEnvironment

class PaymentConfig(val environment: DeunaEnvironment, val publicApiKey: String) {
    var dialog: Dialog? = null
        private set

    fun setContent(view: View) {
        dialog = Dialog(view.context).apply {
            setContentView(view)
            setOnDismissListener { (view as? DeunaView)?.config?.callbacks?.closeHandler?.invoke() }
        }
    }

    fun close() {
        val shown = dialog ?: return
        dialog = null
        shown.dismiss()
    }
}

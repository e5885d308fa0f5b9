// Stand-in for the payment SDK's dialog manager (the SDK is not served): opens a page that the
// payment widget navigates to, in a dialog with a web view or in the browser, and runs onClose when
// it is closed.
package b6

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zendevex.maven.web_views.external_url.ExternalUrlWebView

object DialogManager {
    private var dialog: Dialog? = null

    fun currentDialog(): Dialog? = dialog

    fun openUrl(context: Context, url: String, browserType: BrowserType, onClose: () -> Unit) {
        if (browserType == BrowserType.CUSTOM_TABS) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            onClose()
            return
        }
        val page = ExternalUrlWebView(context, null)
        val shown = Dialog(context)
        shown.setContentView(page)
        page.setOnCloseCallback { shown.dismiss() }
        shown.setOnDismissListener {
            page.destroy()
            if (dialog === shown) dialog = null
            onClose()
        }
        dialog = shown
        page.loadUrl(url)
        shown.show()
    }
}

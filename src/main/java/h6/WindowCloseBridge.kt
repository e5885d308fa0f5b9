package h6

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.zendevex.maven.web_views.external_url.ExternalUrlWebView

/** The "windowClose" bridge: the page's window.close runs the view's close callback on the UI thread. */
class WindowCloseBridge(private val view: ExternalUrlWebView) {
    @JavascriptInterface
    fun onCloseWindowCalled() {
        Handler(Looper.getMainLooper()).post { view.getOnCloseCallback()?.invoke() }
    }
}

package app.webview

/** What a web view's page reports to its owner (see BaseWebView). */
interface WidgetEventListener {
    /** The page asks to go to [url]. */
    fun navigate(url: String)

    /** The page has loaded and its injected script has run. */
    fun onReady()

    /** The page asks to open [url] outside the app. */
    fun openExternal(url: String)

    /** The page has finished loading. */
    fun onFinish()
}

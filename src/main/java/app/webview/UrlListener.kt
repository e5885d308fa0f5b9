package app.webview

/** Told, for a link the page opens, whether an app on the device can open it. */
interface UrlListener {
    fun onResolvedUrl(url: String)

    fun onUnresolvedUrl(url: String)
}

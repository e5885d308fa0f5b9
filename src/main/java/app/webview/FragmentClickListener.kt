package app.webview

/** Hands the links of a pop-up window's page to the [controller] that opened it. */
class FragmentClickListener(val controller: WebViewController)

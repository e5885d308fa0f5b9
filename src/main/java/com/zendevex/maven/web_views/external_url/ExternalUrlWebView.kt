package com.zendevex.maven.web_views.external_url

import android.content.Context
import android.util.AttributeSet
import com.zendevex.maven.web_views.base.BaseWebView
import h6.WindowCloseBridge

/**
 * Web view for external pages. window.close in the page runs the callback set by
 * setOnCloseCallback.
 */
class ExternalUrlWebView(context: Context, attrs: AttributeSet?) :
    BaseWebView(context, attrs) {

    init {
        // The name "windowClose" must match the object that WindowCloseScript calls.
        webView.addJavascriptInterface(WindowCloseBridge(this), "windowClose")
        setListener(ExternalUrlCallbacks(this))
    }

    fun getOnCloseCallback() = onCloseCallback


    /** Property for setting the function that will be called when the window.close is executed */
    private var onCloseCallback: (() -> Unit)? = null

    /**
     * Each load injects WindowCloseScript so window.close reaches the native bridge.
     */
    fun loadUrl(url: String) {
        load(
            newUrl = url,
            injectScriptBlock =
                WindowCloseScript
        )
    }


    /** Function to set a callback for when the window.close function is called */
    fun setOnCloseCallback(callback: (() -> Unit)?) {
        onCloseCallback = callback
    }


}

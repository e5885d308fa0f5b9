/*
 * Hosts a payment widget page in a web view and connects it to native bridges. loadWidget is the
 * entry point. It may request a fraud id, registers the JavaScript interfaces, tracks the widget
 * and signals the bridge when the device is offline. It then loads the URL with a block that
 * builds the page script and attaches WidgetCallbacks. WidgetCallbacks shares this object's state:
 * onReady sets initialized, and navigation uses pageUrl and enabled. Whether initialized is set
 * decides if a fraud id that arrives later is pushed into the page directly.
 */
package com.zendevex.maven.web_views.deuna

import android.content.Context
import android.util.AttributeSet
import com.zendevex.maven.web_views.base.BaseWebView
import d6.BridgeInitializer
import e6.WidgetTracker
import h5.ConnectivityChecker
import app.widget.WidgetHelper
import i6.WidgetJsInterface
import b6.DialogManager
import k6.WidgetSettings
import m6.JsBridgeProvider
import app.logging.AppLogger.logInfo
import a6.WidgetAction
import y5.PaymentRequest
import z5.JsBridge

class DeunaWidget(context: Context, attrs: AttributeSet?) : BaseWebView(context, attrs) {
    private var settings: WidgetSettings? = null
    private var action: WidgetAction = WidgetAction.systemAction
    private var bridge: JsBridge? = null
    /**
     * Empty until the PaymentRequest callback supplies an id. buildScript defines
     * window.getFraudId only when this is non-empty.
     */
    private var fraudId: String = ""
    private val jsInterface: WidgetJsInterface = WidgetJsInterface()
    /**
     * Set by WidgetCallbacks.onReady and never cleared in this class.
     */
    private var initialized: Boolean = false
    private var pageUrl: String? = null
    /**
     * WidgetCallbacks sets this back to true when a URL dialog it opened calls back.
     */
    private var enabled: Boolean = true
    private var extraHeaders: Map<String, String>? = null

    fun getAction() : WidgetAction {
        return action
    }

    fun getFraudId() : String {
        return fraudId
    }

    fun isWidgetEnabled() : Boolean {
        return enabled
    }

    fun getBridge() : JsBridge? {
        return bridge
    }

    fun setBridge(newBridge: JsBridgeProvider?) {
        bridge = newBridge;
    }

    fun setAction(newAction: WidgetAction) {
        action = newAction
    }

    fun setSettings(newSettings: WidgetSettings?) {
        settings = newSettings;
    }

    fun resetEnabled() {
        enabled = true;
    }

    fun setFraudId(fid: String) {
        fraudId = fid;
    }

    fun setPageUrl(url: String?) {
        pageUrl = url;
    }

    fun setExtraHeaders(headers: Map<String, String>?) {
        extraHeaders = headers;
    }

    fun getPageUrl() : String? {
        return pageUrl;
    }

    fun markInitialized() {
        initialized = true
    }

    fun isInitialized() = initialized

    fun setWidgetEnabled(newEnabled: Boolean) {
        enabled = newEnabled;
    }

    fun getSettings() : WidgetSettings? {
        return settings
    }
    fun getJsInterface() : WidgetJsInterface {
        return jsInterface
    }

    /**
     * Dismisses the dialog DialogManager currently holds, which can be one opened by
     * WidgetCallbacks for this widget, before the base teardown.
     */
    override fun destroy() {
        DialogManager.currentDialog()?.dismiss()
        super.destroy()
    }

    companion object {
        @JvmStatic
        fun loadWidget(
            widget: DeunaWidget,
            url: String
        ) {
            val headers = widget.extraHeaders
            // A fraud id is requested only when extra headers are set and the settings carry fraud
            // credentials. Otherwise fraudId keeps its current value.
            if (headers != null) {
                widget.settings?.fraudCredentials?.let {
                    PaymentRequest(
                        widget.context,
                        it.apiKey,
                        it.environment,
                        {mid ->
                            widget.setFraudId(mid ?: "");
                            // Once the page has reported ready, the id is pushed by redefining
                            // window.getFraudId. Before that, nothing is pushed here, and the id
                            // reaches the page only through buildScript.
                            if (widget.isInitialized()) {
                                // A null id becomes "", so the page's function returns an empty
                                // string.
                                widget.webView.evaluateJavascript("window.getFraudId = function() { return '${widget.getFraudId()}'; };", null)
                            }
                        },
                        headers
                    )
                };
            }
            // The interface is registered under the name it reports itself.
            widget.webView.addJavascriptInterface(
                widget.getJsInterface(),
                widget.getJsInterface().name
            )

            WidgetTracker.track(widget)
            val connectivityChecker = ConnectivityChecker(widget.context)

            // When offline, the bridge receives BridgeInitializer with 0 on the UI thread. Loading
            // continues anyway.
            if (!connectivityChecker.isConnected()) {
                widget.getBridge()?.let { bridge ->
                    WidgetHelper.runOnUiThread(widget, BridgeInitializer(bridge, 0))
                }
            }

            widget.getBridge()?.let { bridge ->
                logInfo("Adding bridge ${bridge.name}")
                widget.webView.addJavascriptInterface(
                    bridge,
                    bridge.name
                )
            }

            widget.load(
                url,
            ) {
                buildScript(widget, null)
            }
            // The listener is attached after load is called.
            widget.setListener(WidgetCallbacks(widget))
        }

        /** Builds the script that wires the page's console, window.open and xprops to the native bridges. */
        @JvmStatic
        fun buildScript(
            widget: DeunaWidget,
            token: String?
        ) : String {
            // Forwards console.log to android.consoleLog and window.open to local.openExternalUrl.
            // The xprops subscriptions store the page's functions on window so that later scripts
            // can call them. hidePayButton is false when there are no settings. xprops.getFraudId
            // looks up window.getFraudId each time it is called, so a later redefinition takes
            // effect. A null token adds nothing.
            val scriptBuilder = StringBuilder("""
        console.log = function(message) {
            android.consoleLog(message);
        };
         
         window.open = function(url, target, features) {
            local.openExternalUrl(url);
         };
         
         window.xprops = {
             hidePayButton: ${widget.settings?.hidePayButton ?: false},
             onEventDispatch : function (event) {
                 android.postMessage(JSON.stringify(event));
             },
             onCustomCssSubscribe: function (setCustomCSS)  {
                 window.setCustomCss = setCustomCSS;
             },
             onCustomStyleSubscribe: function (setCustomStyle)  {
                 window.setCustomStyle = setCustomStyle;
             },
             onRefetchOrderSubscribe: function (refetchOrder) {
                 window.deunaRefetchOrder = refetchOrder;
             },
             onGetStateSubscribe: function (state){
               window.deunaWidgetState = state;
             },
             isValid: function(fn){
                window.isValid = fn;
             },
             onSubmit: function(fn){
                window.submit = fn;
             },
             getFraudId: function(){
                if(typeof window.getFraudId === 'function'){
                    return window.getFraudId();
                }
                return "";
             }
         };
            ${token ?: ""}
        """.trimIndent())

            // Appended after xprops. For example, a fraudId of "abc" makes window.getFraudId
            // return 'abc'.
            if (widget.fraudId.isNotEmpty()) {
                scriptBuilder.append("""
                window.getFraudId = function() {
                    return '${widget.fraudId}';
                };
            """.trimIndent())
            }

            return scriptBuilder.toString()
        }
    }
}

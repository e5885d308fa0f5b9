/*
 * Shows an order satisfaction survey in a WebView and hands it the order data from the fragment
 * arguments through window.postMessage. After the page finishes loading, loadScript re-posts the
 * data every 500 ms until a survey card appears or ten retries pass, then reveals the page and
 * starts noScript. noScript polls the page every 500 ms for the finished state; when it finds it,
 * it runs PAGE_GONE_SCRIPT, which calls back into makeGone and onSurveyCompleted. The runnables
 * share handler, tries and surveyCompleted. onStop cancels the polling.
 */
package com.bralenor.survey

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.common.BaseFragment
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.vallerel.R

import java.net.URL

class SurveyWebFragment : BaseFragment() {

    /**
     * Must be set before loadSurvey runs, because setupScript and the page URL both read it;
     * onAfterViews sets it.
     */
    lateinit var mRootUrl: String
    /**
     * Assigned only when arguments is non-null, so a fragment created without a bundle throws on
     * first access in loadScript.
     */
    private lateinit var surveyScript: String
    /**
     * setupScript wraps the survey script as prefix + object literal + suffix, giving
     * window.postMessage(JSON.stringify({...}),'<origin>').
     */
    private val JAVASCRIPT_PREFIX = "javascript:window.postMessage(JSON.stringify("
    private val JAVASCRIPT_SUFFIX = "),'%s');"
    /**
     * Calls back through the "Android" bridge that loadSurvey registers.
     */
    internal val PAGE_GONE_SCRIPT =
        "document.getElementById('pageContent').style.display = 'none'; " +
                "void(0); " +
                "Android.makeGone(); " +
                "Android.onSurveyCompleted();"

    /**
     * The placeholders must stay in the same order as the arguments in
     * prepareSurveyScriptWithArguments. The amount is unquoted, so it is a JS number, and %.00f
     * drops the decimals: 12.6 becomes 13.
     */
    private val DISPLAY_SCRIPT =
        "{  'actionType': '%s',  'externalOrderId':'%s',  'orderId':'%s',  'orderType':'%s',  " +
                "'placeOrderTime':'%s',  'serviceType':'%s',  'sourceOrganizationURI':'%s',  " +
                "'storeId':'%s',  'storeName':'%s',  'storeDisplayAddress': '%s',  " +
                "'customerEmail':'%s',  'customerName':'%s',  'phone':'%s',  'amount':%.00f}"

    private val endpoint = "/pages/order/survey/#!/satisfaction-survey/"
    /**
     * Lazy, and requireView throws if it is read before the view exists or after it is destroyed.
     */
    internal val mWebView by lazy { requireView().findViewById<WebView>(R.id.infoWebView) }
    private var tries = 0
    private val MAX_TRIES = 10
    /**
     * Written from the JavaScript bridge thread and read on the main thread by noScript.
     */
    @Volatile
    private var surveyCompleted = false
    /**
     * Both runnables post to this one handler, so onStop can remove them.
     */
    internal val handler = Handler(Looper.getMainLooper())

    // Posts the survey data and retries until the survey card has been rendered
    private val loadScript = object : Runnable {
        override fun run() {
            mWebView.evaluateJavascript(
                "${setupScript(surveyScript)}javascript:" +
                        "document.getElementsByClassName('card card--pop').length != 0;"
            ) { result: String ->
                if (result.equals("False", ignoreCase = true) && tries < MAX_TRIES) {
                    tries++
                    handler.postDelayed(this, 500)
                } else {
                    mWebView.loadUrl("javascript:document.getElementById('pageContent')" +
                            ".style.display = 'contents'; " +
                            "void(0);"
                    )
                    // Starts noScript polling, which keeps rescheduling itself until onStop
                    // removes it or the survey completes.
                    noScript.run()
                    view?.setViewVisible()
                }
            }
        }
    }

    // Hides the page once the survey has no card header or shows its confirmation text
    private val noScript = object : Runnable {
        override fun run() {
            // This check is what ends the otherwise endless 500 ms loop.
            if (surveyCompleted) return
            mWebView.evaluateJavascript("javascript:" +
                    "document.getElementsByClassName('card__header').length == 0"
            ) { result ->
                if (result.equals("True", ignoreCase = true)) {
                    mWebView.loadUrl("javascript:$PAGE_GONE_SCRIPT")
                }
            }

            // Runs on every tick, next to the header check, so either condition can trigger
            // PAGE_GONE_SCRIPT.
            mWebView.loadUrl(
                "javascript:document.querySelectorAll('[data-quid]')" +
                        ".forEach(function(value){" +
                        " if(value.innerHTML.includes('Gracias, sus observaciones han sido " +
                        "recibidas.')) { $PAGE_GONE_SCRIPT } })"
            )
            // Self-rescheduling until the survey has been completed.
            handler.postDelayed(this, 500)
        }
    }

    var onCompleted: () -> Unit = {}

    companion object {
        const val ORDER_TYPE = "orderType"
        const val EXTERNAL_ORDER_ID = "externalOrderId"
        const val ORDER_ID = "orderId"
        const val SERVICE_TYPE = "serviceType"
        const val PLACE_ORDER_TIME = "placeOrderTime"
        const val STORE_ID = "storeId"
        const val STORE_NAME = "storeName"
        const val STORE_DISPLAY_ADDRESS = "storeDisplayAddress"
        const val CUSTOMER_EMAIL = "customerEmail"
        const val CUSTOMER_NAME = "customerName"
        const val PHONE = "phone"
        const val AMOUNT = "amount"

        /**
         * Carries the order fields under the keys above, which prepareSurveyScriptWithArguments
         * reads back.
         */
        fun newInstance(bundle: Bundle): SurveyWebFragment = SurveyWebFragment().apply { arguments = bundle }
    }

    private fun loadSurvey() {
        // Runs first so that surveyScript exists before any page callback can start loadScript.
        prepareSurveyScriptWithArguments()

        mWebView.settings.apply {
            javaScriptEnabled = true
            allowContentAccess = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }
        mWebView.clearCache(true)
        mWebView.clearHistory()
        // Exposes the @JavascriptInterface methods makeGone and onSurveyCompleted as
        // window.Android.
        mWebView.addJavascriptInterface(this, "Android")
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                LogUtil.d("SurveyWebFragment", "onProgressChanged -$newProgress")
                super.onProgressChanged(view, newProgress)
            }
        }
        mWebView.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView itself load every navigation inside this view.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

            override fun onPageFinished(view: WebView, url: String) {
                LogUtil.d("SurveyWebFragment", "onPageFinished -$url")
                // Runs on every page finish, and each run starts a fresh loadScript chain.
                loadScript.run()
                super.onPageFinished(view, url)
            }
        }
        // Posting defers the load until after the clients above are attached.
        Handler(Looper.getMainLooper()).post {
            val url = "$mRootUrl$endpoint"
            mWebView.loadUrl(URL(url).toString())
        }
    }

    // Escapes a value placed inside a single-quoted script literal
    private fun escapeForScript(value: String?): String? =
        value?.replace("\\", "\\\\")?.replace("'", "\\'")?.replace("\n", "\\n")?.replace("\r", "\\r")

    /**
     * A null arguments bundle leaves surveyScript unassigned. Each string value is escaped so a
     * quote, for example O'Brien becoming O\'Brien, cannot end the single-quoted literal.
     */
    private fun prepareSurveyScriptWithArguments() {
        arguments?.let { bundle ->

            surveyScript = DISPLAY_SCRIPT.format(
                "satisfaction-survey",
                escapeForScript(bundle.getString(EXTERNAL_ORDER_ID)),
                escapeForScript(bundle.getString(ORDER_ID)),
                escapeForScript(bundle.getString(ORDER_TYPE)),
                escapeForScript(bundle.getString(PLACE_ORDER_TIME)),
                escapeForScript(bundle.getString(SERVICE_TYPE)),
                "order.shop.example",
                escapeForScript(bundle.getString(STORE_ID)),
                escapeForScript(bundle.getString(STORE_NAME)),
                escapeForScript(bundle.getString(STORE_DISPLAY_ADDRESS)),
                escapeForScript(bundle.getString(CUSTOMER_EMAIL)),
                escapeForScript(bundle.getString(CUSTOMER_NAME)),
                escapeForScript(bundle.getString(PHONE)),
                bundle.getDouble(AMOUNT)
            )
        }
    }

    /**
     * The postMessage target origin is mRootUrl with its URI path removed through
     * StringUtil.replace.
     */
    private fun setupScript(script: String): String {
        return "$JAVASCRIPT_PREFIX$script" + JAVASCRIPT_SUFFIX.format(
            StringUtil.replace(mRootUrl, Uri.parse(mRootUrl).path, "")
        )
    }

    @JavascriptInterface
    fun makeGone() {
        // Bridge calls arrive off the main thread, so the view change is marshalled back to it.
        runOnUiThread { view?.setViewGone() }
    }

    override fun onAfterViews(savedInstance: Bundle?) {
        // The view stays hidden until loadScript reveals it.
        makeGone()
        mRootUrl = "https://www.shop.example"
        loadSurvey()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onStop() {
        // Stops both polling chains so that they do not touch the WebView while the fragment is
        // stopped.
        handler.removeCallbacks(loadScript)
        handler.removeCallbacks(noScript)
        super.onStop()
    }

    @JavascriptInterface
    fun onSurveyCompleted() {
        // Both hide paths in noScript can fire, so this guard makes sure onCompleted runs only
        // once.
        if (surveyCompleted) return
        surveyCompleted = true
        onCompleted()
    }
}

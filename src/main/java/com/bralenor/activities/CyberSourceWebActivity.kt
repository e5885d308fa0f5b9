package com.bralenor.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject
import java.net.URLEncoder

/**
 * The card issuer's check that the card gateway asks for while an order is placed: its page opens
 * at the redirect URL, by GET or by POST with the gateway's payload as form fields.
 */
class CyberSourceWebActivity : AppCompatActivity() {

    private val webView: WebView by lazy(ActivitySupplier(this, 2) as () -> WebView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(webView)
        val url = intent.getStringExtra(EXTRA_URL) ?: return finish()
        if (intent.getStringExtra(EXTRA_METHOD).equals("POST", ignoreCase = true)) {
            webView.postUrl(url, formBody(intent.getStringExtra(EXTRA_PAYLOAD)).toByteArray())
        } else {
            webView.loadUrl(url)
        }
    }

    companion object {
        private const val EXTRA_URL = "extra.cybersource.url"
        private const val EXTRA_METHOD = "extra.cybersource.method"
        private const val EXTRA_PAYLOAD = "extra.cybersource.payload"

        fun showActivity(context: Context, url: String?, httpMethod: String?, payloadJson: String?) {
            context.startActivity(
                Intent(context, CyberSourceWebActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_METHOD, httpMethod)
                    .putExtra(EXTRA_PAYLOAD, payloadJson)
            )
        }

        /** The page's web view, the value of the activity's lazy property. */
        @JvmStatic
        fun initLazyValue(activity: CyberSourceWebActivity): WebView = WebView(activity).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
        }

        /** {"a": "1", "b": "x y"} -> "a=1&b=x+y" */
        internal fun formBody(payloadJson: String?): String {
            if (payloadJson.isNullOrBlank() || payloadJson == "null") return ""
            val payload = JSONObject(payloadJson)
            return payload.keys().asSequence().joinToString("&") { key ->
                URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(payload.optString(key), "UTF-8")
            }
        }
    }
}

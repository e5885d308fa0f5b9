/*
 * Wraps a reCAPTCHA check box: bind shows the view and listens to the box, and checking it runs a
 * Play services reCAPTCHA request whose token is stored with its arrival time and passed to the
 * listener. Unchecking, a failed request or a failed validation clears the token by unchecking the
 * box, which routes back through the same checked-change listener. isCaptchaTokenValid is the gate
 * callers use before submitting; it rejects a blank token, an unchecked box or a token older than
 * CAPTCHA_TIMEOUT. onAfterViews must run before bind, since the container and check box are
 * lateinit.
 */
package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsConstants
import com.bralenor.common.BaseLinearLayout
import com.google.android.gms.recaptcha.Recaptcha
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaActionType
import com.google.android.gms.recaptcha.RecaptchaHandle
import com.vallerel.R

/**
 * Captcha View
 */
class ReCaptchaView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseLinearLayout(context, attrs, defStyle) {
    var reCaptchaToken: String = ""
        private set
    private var _analyticsPage: String? = null
    /**
     * Holds -1 until the first token arrives; before that the token check in isCaptchaTokenValid
     * already returns false, so -1 is never used in the age calculation.
     */
    private var _reCaptchaTime = -1L
    private var _reCaptchaListener: ReCaptchaListener? = null

    private lateinit var _container: LinearLayout
    private lateinit var _checkBox: CheckBox

    override fun getLayoutId(): Int = R.layout.view_recaptcha

    companion object {
        private const val CAPTCHA_TIMEOUT = 110000
        private const val SITE_KEY = "YOUR_RECAPTCHA_SITE_KEY"
    }

    interface ReCaptchaListener {
        fun onReCaptchaToken(tokenResult: String)
        fun onReCaptchaCheckBoxSelected(checked: Boolean)
    }

    override fun onAfterViews() {
        _container = getViewById(R.id.recaptcha_ll_check_box_inner_container) as LinearLayout
        _checkBox = getViewById(R.id.recaptcha_cb) as CheckBox
    }

    private fun updateReCaptchaToken(value: String) {
        reCaptchaToken = value
        _reCaptchaListener?.onReCaptchaToken(value)
    }

    fun setContainerAlert() =
            _container.setBackgroundResource(R.drawable.bg_red_border)

    fun setContainerDefault() =
            _container.setBackgroundResource(R.color.white)

    private fun trackErrorUncheckBox(analyticsConstant: String) {
        _analyticsPage?.let {
            Analytics.trackError(it, analyticsConstant)
        }
        // Unchecking fires the listener set in bind, which clears the stored token and reports the
        // unchecked state.
        _checkBox.isChecked = false
    }

    fun isChecked() = _checkBox.isChecked

    /**
     * Shows the view and reacts to the captcha check box being checked or unchecked.
     */
    fun bind(
            analyticsPage: String?,
            reCaptchaListener: ReCaptchaListener? = null
    ) {
        visibility = View.VISIBLE
        _analyticsPage = analyticsPage
        _reCaptchaListener = reCaptchaListener
        _checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            reCaptchaListener?.onReCaptchaCheckBoxSelected(isChecked)
            if (isChecked) {
                setContainerDefault()
                runCaptchaVerification()
            } else
                updateReCaptchaToken("")
        }
    }

    private fun runCaptchaVerification() {
        val client = Recaptcha.getClient(context)
        var handle: RecaptchaHandle? = null
        // The handle from init is kept so the complete listener can close it after both success
        // and failure; it stays null if init itself fails.
        client.init(SITE_KEY)
                .onSuccessTask {
                    handle = it
                    client.execute(it!!, RecaptchaAction(RecaptchaActionType("other")))
                }
                .addOnSuccessListener {
                    _reCaptchaTime = System.currentTimeMillis()
                    updateReCaptchaToken(it.tokenResult)
                }
                .addOnFailureListener { trackErrorUncheckBox(AnalyticsConstants.CAPTCHA_REQUEST_FAILURE) }
                .addOnCompleteListener { handle?.let { client.close(it) } }
    }

    /**
     * Validate the captcha
     */
    fun isCaptchaTokenValid(): Boolean {
        if (reCaptchaToken.isBlank() || !isChecked()) {
            setChecked(false)
            return false
        } else {
            // Treat the captcha as expired once CAPTCHA_TIMEOUT milliseconds have passed.
            if (System.currentTimeMillis() - _reCaptchaTime > CAPTCHA_TIMEOUT) {
                // Example: a token received at 1,000,000 ms and checked at 1,120,000 ms is 120,000
                // ms old, past 110,000, so it is rejected.
                trackErrorUncheckBox("Captcha at Checkout Expired")
                setChecked(false)
                return false
            }
        }
        return true
    }

    fun setChecked(value: Boolean) {
        // Only false has an effect; passing true is ignored.
        if (!value) {
            updateReCaptchaToken("")
            _checkBox.isChecked = value
        }
    }
}

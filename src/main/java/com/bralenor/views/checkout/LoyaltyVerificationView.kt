/*
 * Shows a loyalty verification step built from a LoyaltyVerification model. bind fills in the
 * title, body, e-mail, resend prompt and code hint, and routes resend taps to the listener.
 * bindError shows a message and outlines the code field in red, and code returns the typed text.
 * onAfterViews must have cached the code field before bind, bindError or code are used.
 */
package com.bralenor.views.checkout

import android.content.Context
import android.text.Html
import android.view.View
import com.bralenor.android.sdk.core.models.loyalty.LoyaltyVerification
import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.EditText
import com.bralenor.views.custom.TextView
import com.vallerel.R

class LoyaltyVerificationView(context: Context) : BaseLinearLayout(context) {
    interface LoyaltyVerificationListener {
        fun onResendClicked()
    }

    private lateinit var etCode: EditText

    override fun getLayoutId(): Int = R.layout.view_loyalty_verification

    override fun onAfterViews() {
        etCode = findViewById(R.id.view_loyalty_verification_et)
    }

    fun bind(listener: LoyaltyVerificationListener, loyaltyVerification: LoyaltyVerification, email: String) {
        (getViewById<View>(R.id.view_loyalty_verification_tv_title) as TextView)
            .setText(loyaltyVerification.title)
        (getViewById<View>(R.id.view_loyalty_verification_tv_body) as TextView)
            .setText(loyaltyVerification.body)
        (getViewById<View>(R.id.view_loyalty_verification_tv_email) as TextView).setText(email)
        (getViewById<View>(R.id.view_loyalty_verification_tv_title_resend) as TextView)
            .setText(loyaltyVerification.resendTitle)
        val link = getViewById<TextView>(R.id.view_loyalty_verification_tv_resend)
        // The resend text is parsed as HTML, so markup in the model's resend string is shown as
        // formatted text.
        link.text = Html.fromHtml(loyaltyVerification.resend)
        link.setOnClickListener { listener.onResendClicked() }
        etCode.hint = loyaltyVerification.codeHint
    }

    fun bindError(string: String) {
        val tvError = getViewById<TextView>(R.id.view_loyalty_verification_tv_error)
        tvError.visibility = VISIBLE
        tvError.text = string
        // Focus moves to the title, away from the code field. Nothing here resets the red border,
        // so it stays after later binds.
        getViewById<TextView>(R.id.view_loyalty_verification_tv_title).requestFocus()
        etCode.setBackgroundResource(R.drawable.bg_red_border)
    }

    fun hideResend() {
        getViewById<TextView>(R.id.view_loyalty_verification_tv_title_resend).visibility = GONE
        getViewById<TextView>(R.id.view_loyalty_verification_tv_resend).visibility = GONE
    }

    val code: String
        get() = etCode.text.toString()
}

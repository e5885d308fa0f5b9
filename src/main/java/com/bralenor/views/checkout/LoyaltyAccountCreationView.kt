/*
 * Presents two checkboxes for creating a loyalty account now or later at checkout, plus an info
 * icon, and forwards taps to a LoyaltyAccountClick listener. onAfterViews caches the checkboxes
 * and the later message, so it must have run before bind wires the handlers. Sign Now works as a
 * one-shot action, while Sign Later is a kept choice that callers read through savedData.
 */
package com.bralenor.views.checkout

import android.content.Context
import com.bralenor.analytics.AnalyticsShortcuts
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView
import com.vallerel.R

class LoyaltyAccountCreationView(context: Context) : BaseLinearLayout(context) {
    interface LoyaltyAccountClick {
        fun onSignNowClicked()
        fun onInfoIconClicked()
    }

    private lateinit var signNowCheckBox: CheckBox
    private lateinit var signLaterCheckBox: CheckBox
    private lateinit var laterMsg: TextView
    private var listener: LoyaltyAccountClick? = null

    override fun getLayoutId(): Int {
        return R.layout.view_loyalty_account_creation_ab_test
    }

    override fun onAfterViews() {
        signNowCheckBox = findViewById(R.id.view_account_creation_rb_sign_now)
        signLaterCheckBox = findViewById(R.id.view_account_creation_rb_sign_later)
        laterMsg = findViewById(R.id.view_account_creation_tv_sign_later_msg)
    }

    fun bind(listener: LoyaltyAccountClick, isSignLater: Boolean, noPoints: Boolean, isExpC: Boolean) {
        this.listener = listener
        // isExpC switches in a disclaimer and a different body text. When noPoints is also true,
        // the no-points question mark replaces the regular one and the sub-title is hidden.
        if (isExpC) {
            findViewById<View>(R.id.view_account_creation_tv_body_disclaimer).setViewVisible()
            (findViewById<View>(R.id.view_account_creation_tv_body) as TextView)
                    .setText(if (noPoints) R.string.loyalty_delayed_account_creation_ab_subtitle_exp_c_no_points else R.string.loyalty_delayed_account_creation_ab_subtitle_exp_c)
            if (noPoints) {
                findViewById<View>(R.id.view_account_creation_iv_question_mark).setViewGone()
                findViewById<View>(R.id.view_account_creation_iv_question_mark_no_points).setViewVisible()
                findViewById<View>(R.id.view_account_creation_tv_sub_title).setViewGone()
            }
        }
        // This runs before this bind attaches its change listeners, so on a first bind, restoring
        // the choice tracks no tap.
        if (isSignLater) {
            signLaterCheckBox.isChecked = true
            laterMsg.setViewVisible()
        }
        // The click handler goes on whichever question-mark icon the isExpC and noPoints branch
        // above left visible.
        findViewById<ImageView>(if (noPoints && isExpC) R.id.view_account_creation_iv_question_mark_no_points else R.id.view_account_creation_iv_question_mark)
                .setOnClickListener { listener.onInfoIconClicked() }
        // Both boxes are cleared when Sign Now gets checked, so Sign Now never stays checked and
        // acts like a button. Clearing Sign Later also runs its listener, which hides the later
        // message.
        signNowCheckBox.setOnCheckedChangeListener { compoundButton: CompoundButton?, isSignNowChecked: Boolean ->
            if (isSignNowChecked) {
                AnalyticsShortcuts.trackTap("Checkout", "Sign Me Up Now")
                signLaterCheckBox.isChecked = false
                signNowCheckBox.isChecked = false
                listener.onSignNowClicked()
            }
        }
        signLaterCheckBox.setOnCheckedChangeListener { compoundButton: CompoundButton?, isSignLaterChecked: Boolean ->
            if (isSignLaterChecked) {
                AnalyticsShortcuts.trackTap("Checkout", "I’ll Sign Up Later")
                // Unchecking Sign Now here does not trigger its action, because its listener only
                // acts when the new state is true.
                signNowCheckBox.isChecked = false
                laterMsg.setViewVisible()
            } else {
                laterMsg.setViewGone()
            }
        }
    }

    /**
     * True only while Sign Later is checked. Sign Now never stays checked, so it never shows up
     * here.
     */
    val savedData: Boolean
        get() = signLaterCheckBox.isChecked
}

package com.bralenor.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vallerel.R

/**
 * The tracker's card for a guest whose order can earn points: a text (the campaign's, or the
 * layout's own) and a claim button whose tap runs the given action.
 */
class ClaimRewardsView(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_claim_rewards, this)
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.claim_rewards_tv_message)!!.text = text
    }

    fun bind(onClaim: () -> Unit) {
        findViewById<View>(R.id.claim_rewards_btn_claim)!!.setOnClickListener { onClaim() }
    }
}

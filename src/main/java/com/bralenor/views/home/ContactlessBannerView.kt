/*
 * A banner view, with its layout supplied through BaseLinearLayout, that shows text in one of
 * three ways. bind puts the text as given into the plain banner label. The two onboarding variants
 * drop the text's last character first. One restyles that same label to full width, centred, all
 * caps and gray. The other hides the label and shows a separate container with its own gray title.
 */
package com.bralenor.views.home

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.TextView
import com.vallerel.R

class ContactlessBannerView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId() = R.layout.view_contactless_banner
    override fun onAfterViews() { /* No op */ }

    fun bind(text: String) {
        val tvContactlessBanner: TextView = getViewById(R.id.view_contactless_banner)
        tvContactlessBanner.text = text
    }

    fun bindWithLoyaltyAppOnboarding(text: String) {
        with (getViewById(R.id.view_contactless_banner) as TextView) {
            // Drops the final character whatever it is, so "Pay safely!" shows as "Pay safely".
            // The text needs at least one character.
            val nonExclamationText = text.substring(0, text.length - 1)
            setText(nonExclamationText)

            val layout = layoutParams
            layout.width = LayoutParams.MATCH_PARENT
            layoutParams = layout

            textAlignment = View.TEXT_ALIGNMENT_CENTER
            isAllCaps = true
            changeFont(10)
            setTextColor(Color.GRAY)
        }
    }

    fun bindWithLoyaltyAppOnboardingWithLogo(text: String) {
        with (getViewById(R.id.view_contactless_banner) as TextView) {
            visibility = View.GONE
        }
        with (getViewById(R.id.view_contactless_banner_cl_container) as ConstraintLayout) {
            visibility = View.VISIBLE
        }
        with (getViewById(R.id.view_contactless_tv_title) as TextView){
            val nonExclamationText = text.substring(0, text.length - 1)
            setText(nonExclamationText)
            setTextColor(Color.GRAY)
        }
    }
}

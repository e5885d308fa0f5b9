/*
 * Collapsible promo-code bar that slides vertically. bind wires the submit button and the hint
 * header and starts the bar at its collapsed offset; tapping the header animates between the
 * collapsed and expanded offsets and flips the arrow icon, while submitting trims the typed code,
 * logs an analytics event and passes a formatted, non-empty code to the listener.
 */
package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.common.BaseLinearLayout
import com.vallerel.R
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

class CouponSearchBar(context: Context, attributeSet: AttributeSet) :
    BaseLinearLayout(context, attributeSet) {


    /**
     * Kept as a named lazy delegate so the header is looked up once, on first use after inflation.
     */
    private val headerTextViewDelegate = lazy { findViewById<TextView>(R.id.view_coupons_tv_hint) }
    private val headerTextView by headerTextViewDelegate

    override fun onAfterViews() {}

    fun bind(listener: OnSubmitButtonClicked){
        findViewById<Button>(R.id.view_coupons_btn_promo_code_submit).setOnClickListener{ submitPromoCodeClick(listener)}
        findViewById<TextView>(R.id.view_coupons_tv_hint).setOnClickListener { toggleCollapseClick() }
        // Starts collapsed to match isCollapsedState's initial true value; this jump is not
        // animated.
        translationY = convertDpToPixel(COLLAPSED_TRANSLATION_Y)
    }

    private var isCollapsedState = true

    private fun toggleCollapseClick() {
        changeCollapseState()
    }

    /**
     * The analytics event is logged on every tap, even when the trimmed code is empty and the
     * listener is not called.
     */
    private fun submitPromoCodeClick(clicked: OnSubmitButtonClicked) {
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Coupons", "Submit", "Tap")
        val typedPromoCode = findViewById<EditText>(R.id.view_coupons_et_promo_code).text.toString().trim()
        if (typedPromoCode.isNotEmpty()) {
            val promoCode = CouponUtil.formatPromoCode(typedPromoCode)
            clicked.onSubmitClicked(promoCode)
        }
    }

    interface OnSubmitButtonClicked {
        fun onSubmitClicked(formatPromoCode:String)
    }

    // region Layout management

    override fun getLayoutId() = R.layout.view_coupons_search_bar

    private fun changeCollapseState() {
        /** Set the pixel value according to the current state
         *  If the current state is collapsed we expand the container to the zero value
         *  and vice-versa **/
        val pixelValue = if (isCollapsedState) {
            convertDpToPixel(EXPANDED_TRANSLATION_Y)
        } else {
            convertDpToPixel(COLLAPSED_TRANSLATION_Y)
        }

        // The arrow points up while collapsed, hinting the bar can expand, and down while
        // expanded.
        val arrowHeader = if(isCollapsedState) R.drawable.ic_arrow_top else R.drawable.ic_arrow_down
        headerTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context,arrowHeader),
            null
        )

        animate()
            .translationY(pixelValue)
            .setDuration(ANIMATION_DURATION)
            .setInterpolator(FastOutSlowInInterpolator())
            .start()

        // Toggle the state variables
        isCollapsedState = !isCollapsedState
    }

    /**
     * Scales by densityDpi over the 160 dpi default; on a 480 dpi screen the collapsed 110 dp
     * becomes 110 × 3 = 330 px.
     */
    private fun convertDpToPixel(dp: Float): Float {
        val metrics = resources.displayMetrics
        return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    // endregion

    companion object {
        private const val ANIMATION_DURATION = 300L
        private const val EXPANDED_TRANSLATION_Y = 0f
        private const val COLLAPSED_TRANSLATION_Y = 110f
    }
}

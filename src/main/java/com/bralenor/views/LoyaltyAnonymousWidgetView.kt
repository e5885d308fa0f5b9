package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.TextView
import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.FontUtil
import com.vallerel.R

/**
 * This view is placed on the home page, depending on customer status - it is shown to anonymous customers to show the
 * benefits that loyalty program offers
 */
class LoyaltyAnonymousWidgetView : BaseLinearLayout {
    interface Listener {
        fun onJoinNowButtonTapped()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int = R.layout.view_loyalty_anonymous_widget

    override fun onAfterViews() {
        // Font tweaking on title
        val title1: String = getString(R.string.loyalty_app_onboarding_anonymous_widget_title_1)
        val title2: String = getString(R.string.loyalty_app_onboarding_anonymous_widget_title_2)
        val title3: String = getString(R.string.loyalty_app_onboarding_anonymous_widget_title_3)
        // Runs once when the views are set up, so the title is styled whether or not bind is ever
        // called.
        FontUtil.applyDominosFontToHomepageLoyaltyBanner(context, getViewById(R.id.view_loyalty_anonymous_tv_title) as TextView, title1, title2, title3)

    }

    /**
     * Only the join button is wired, and taps do nothing until bind supplies a listener. Calling
     * bind again replaces the earlier listener.
     */
    fun bind(viewListener: Listener) {
        // set button listener
        (getViewById(R.id.view_loyalty_anonymous_btn_join_now) as Button).setOnClickListener {
            viewListener.onJoinNowButtonTapped()
        }
    }
}

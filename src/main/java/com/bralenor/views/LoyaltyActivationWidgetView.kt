package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.TextView
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseLinearLayout
import com.vallerel.R

/**
 * Home page widget that only reports taps to its Listener. onAfterViews has nothing to set up
 * because all wiring happens in bind.
 */
class LoyaltyActivationWidgetView : BaseLinearLayout {


    /**
     * Listener for this End User Component
     */
    interface Listener {
        /**
         * Hook this up to the button - this will pass the click to the implementing class so that the implementer can
         * handle the tap as they see fit
         */
        fun onActivateButtonTapped()

        /**
         * Hook this up to the 'Terms and Conditions' - this will pass the click to the implementing class so that the implementer
         * can handle the tap as they see fit
         */
        fun onTermsAndConditionsTapped()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int = R.layout.view_loyalty_activation_widget

    override fun onAfterViews() { }

    /**
     * Call this from your activity/fragment/etc. in order to hook up listeners to this View
     */
    fun bind(viewListener: Listener) {
        //set button listener
        (getViewById(R.id.fragment_loyalty_activation_widget_activate_button) as Button).setOnClickListener {
            // Track button 'Activate Rewards' Tapped
            Analytics.trackEvent(
                    Analytics.Builder("Home Page", "Activate Rewards", "Tap")
                            .build()
            )

            // The analytics event is sent before the listener is called, on every tap.
            viewListener.onActivateButtonTapped()
        }


        // Unlike the button, taps on the terms text send no analytics event.
        val termsAndConditionsText = getViewById(R.id.fragment_loyalty_activation_widget_tv_activate_terms) as TextView
        termsAndConditionsText.setOnClickListener {
            viewListener.onTermsAndConditionsTapped()
        }
    }




}

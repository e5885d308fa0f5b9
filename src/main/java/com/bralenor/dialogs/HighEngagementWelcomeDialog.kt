/*
 * Shows a full-width welcome pop-up that greets the current customer by first name, clears the
 * session flag that requests it, and logs a page view. Tapping the content area logs a close event
 * and dismisses. Cancelability is left at the dialog defaults, so the dialog can also be closed
 * without that event being logged.
 */
package com.bralenor.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.Analytics.Builder
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.factory.Factory
import com.bralenor.views.custom.TextView
import com.vallerel.R

class HighEngagementWelcomeDialog : BaseDialogFragment() {

    //========================= Interface and System Events =====================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestWindowFeature must run before content is added to the window, which is why it
        // sits here rather than after the view is built.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_high_engagement_welcome, container, false)

    override fun onAfterViews() {
        val appSession: MobileAppSession = Factory.getAppManager().session

        // The flag is cleared as soon as the views are ready, so it stays off however the pop-up
        // is later closed.
        appSession.setShouldShowHighEngagementModal(false)
        Analytics.trackPageView(Builder("HE Pop Up View")
            .build())

        // The customer's first name fills the format placeholder in the high_engagement_welcome
        // string.
        requireView().findViewById<TextView>(R.id.high_engagement_welcome_tv_welcome).text = getString(
            R.string.high_engagement_welcome,
            CustomerAgent.getCustomer(appSession).getFirstName()
        )
        // The whole layout is the close target, so a tap anywhere on the content logs the X event
        // and dismisses.
        requireView().findViewById<RelativeLayout>(R.id.high_engagement_welcome_rl_view).setOnClickListener{
            Analytics.trackEvent(Builder("HE Pop Up View")
                .eventName("HE Pop Up X")
                .build())
            dismiss()
        }
    }
}

/*
 * Shows a full-width, title-less discount pop-up that can't be cancelled, marks it as shown in the
 * app session, and logs a page view plus an event for each button. onCreate sets the style,
 * onCreateDialog makes the dialog modal, onStart widens its window, and onAfterViews wires the two
 * buttons. The hosting context gets the order-now action only if it implements Listener; onAttach
 * sets that reference and onDetach clears it.
 */
package com.bralenor.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.Analytics.Builder
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.factory.Factory
import com.vallerel.R

class HighEngagement50OffDialog : BaseDialogFragment() {

    //========================= Interface and System Events =====================================

    var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onStart() {
        super.onStart()
        // Safe calls mean nothing happens when there is no dialog or window. MATCH_PARENT makes
        // the pop-up span the screen width, and its height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With both disabled, neither a back press nor a tap outside closes the pop-up, so the
        // close and order-now buttons are this class's only dismiss paths.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_high_engagement_50_off, container, false)
    }

    override fun onAfterViews() {
        // The flag is stored before any click, so it stays set even if the host goes away without
        // a tap.
        Factory.getAppManager().session.setHighEngagement50OffDialogShown(true)
        Analytics.trackPageView(Builder("HE 50 Off Pop Up View")
            .build())

        requireView().findViewById<ImageButton>(R.id.high_engagement_50_off_ib_close).setOnClickListener {
            Analytics.trackEvent(Builder("HE 50 Off Pop Up View")
                .eventName("HE 50 Off Pop Up X")
                .build())
            dismiss()
        }

        requireView().findViewById<Button>(R.id.high_engagement_50_off_button_order_now).setOnClickListener {
            Analytics.trackEvent(Builder("HE 50 Off Pop Up View")
                .eventName("HE 50 Off Order Now")
                .build())
            // The host is notified before dismiss; the null-safe call means a host without
            // Listener just sees the pop-up close.
            listener?.onHighEngagementOrderNow()
            dismiss()
        }
    }

    interface Listener {
        fun onHighEngagementOrderNow()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is Listener) context else null
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference stops a detached host from being called back.
        listener = null
    }
}

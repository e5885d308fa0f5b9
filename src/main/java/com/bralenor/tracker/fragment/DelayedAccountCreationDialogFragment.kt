/*
 * Shows a no-title dialog that logs a page view when its views are ready and, when the earners
 * flag passed through newInstance is set, swaps the subtitle for the earned-points text. The close
 * icon and the main button each log a separate event under the same page name and then dismiss the
 * dialog, so neither one does anything else.
 */
package com.bralenor.tracker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.views.custom.TextView
import com.vallerel.R

public class DelayedAccountCreationDialogFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_create_profile_tracker, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied in onCreate so that it is in place before the framework builds the
        // dialog window.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog)
    }

    override fun onAfterViews() {
        Analytics.trackPageView(
            Analytics.Builder("Congratulations \u2013 Loyalty Sign Up").build())

        // The flag comes only from the arguments bundle written by newInstance, and it defaults to
        // false when the key is absent, which leaves the layout's own subtitle in place.
        val isEarners = requireArguments().getBoolean(EARNERS_KEY, false)

        if (isEarners) {
            requireView().findViewById<TextView>(R.id.dialog_account_creation_sub_title_points)
                .text = getString(R.string.loyalty_delayed_account_creation_ab_later_dialog_subtitle_earned)
        }

        // The close icon and the button below log different event names ("X" and "View Tracker")
        // but both end by dismissing the dialog.
        requireView().findViewById<ImageView>(R.id.dialog_account_creation_close)
            .setOnClickListener { view ->
                Analytics.trackEvent(
                    Analytics.Builder("Congratulations \u2013 Loyalty Sign Up")
                        .eventName("X")
                        .build())
                dismiss()
            }

        requireView().findViewById<Button>(R.id.dialog_account_creation_bt)
            .setOnClickListener { view ->
                Analytics.trackEvent(
                    Analytics.Builder("Congratulations \u2013 Loyalty Sign Up")
                        .eventName("View Tracker")
                        .build())
                dismiss()
            }
    }

    companion object {
        private const val EARNERS_KEY = "is_earners_key"

        /**
         * The flag is kept in the fragment's arguments rather than a field, so it is still there
         * when the framework recreates the fragment and onAfterViews reads it again.
         */
        fun newInstance(isEarners: Boolean): DelayedAccountCreationDialogFragment {
            return DelayedAccountCreationDialogFragment().apply {
                arguments = Bundle().apply { putBoolean(EARNERS_KEY, isEarners) }
            }
        }
    }
}

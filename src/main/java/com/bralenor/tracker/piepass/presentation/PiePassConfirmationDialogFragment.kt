/*
 * Shows a full-screen confirmation dialog with a title, a message, a close button and a continue
 * button. onViewCreated looks up the four widgets into lateinit fields. onAfterViews then swaps in
 * the closed-lobby texts and wires both buttons, so it must run after onViewCreated or reading
 * those fields throws. Each button dismisses the dialog and then records a tracking event with its
 * own name.
 */
package com.bralenor.tracker.piepass.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.tracker.piepass.utils.trackPiePassEvent
import com.vallerel.R

class PiePassConfirmationDialogFragment
    : BaseDialogFragment() {

    private lateinit var piePassConfirmationContinueButton: AppCompatButton
    private lateinit var piePassConfirmationDialogCloseButton: ImageButton
    private lateinit var piePassConfirmationMessageView: TextView
    private lateinit var piePassConfirmationTitleView: TextView

    private fun setupForLobbyClosed() {
        piePassConfirmationTitleView.text =
                getString(R.string.pie_pass_confirmation_title_lobby_closed)
        piePassConfirmationMessageView.text =
                getString(R.string.pie_pass_confirmation_message_lobby_closed)
    }

    override fun onAfterViews() {
        // The title and message are replaced only when the store profile has no lobby access;
        // otherwise the texts from the inflated layout stay.
        if (!session.storeProfile.isLobbyAccess) {
            setupForLobbyClosed()
        }
        piePassConfirmationDialogCloseButton.setOnClickListener {
            dismiss()
            trackPiePassEvent("Orderconfirmation_Exit", "confirmation")
        }
        piePassConfirmationContinueButton.setOnClickListener {
            dismiss()
            trackPiePassEvent("Orderconfirmation_Tracker", "confirmation")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The feature is requested before the DialogFragment installs the returned view as the
        // dialog content, because window features can't be requested once content exists.
        // attachToRoot is false because the dialog attaches the view itself.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_pie_pass_confirmation, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The size is set after super.onStart so that full width and full height override the
        // dialog window's default size.
        dialog?.window?.run {
            setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        piePassConfirmationDialogCloseButton =
                view.findViewById(R.id.piePassConfirmationDialogCloseButton)
        piePassConfirmationContinueButton =
                view.findViewById(R.id.piePassConfirmationContinueButton)
        piePassConfirmationTitleView =
                view.findViewById(R.id.piePassConfirmationTitleView)
        piePassConfirmationMessageView =
                view.findViewById(R.id.piePassConfirmationMessageView)
    }

}

/*
 * Shows a pre-pay informational dialog from its own layout. It inherits the parent dialog's
 * outside-touch setting and its full-width, content-height window size. The continue and close
 * buttons each dismiss the dialog and then record a distinct A/B test event.
 */
package com.bralenor.tracker.piepass.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatButton

import com.bralenor.tracker.piepass.utils.trackPiePassAbTestEvent
import com.vallerel.R

class PiePassPrePayDialogFragment
    : PiePassDialogFragment() {

    private lateinit var piePassPrePayCloseButton: ImageButton
    private lateinit var piePassPrePayContinueButton: AppCompatButton

    // This override does not call super, so the parent never reads the dialog type argument or
    // wires its own buttons, and this dialog needs no arguments.
    override fun onAfterViews() {
        piePassPrePayContinueButton.setOnClickListener {
            dismiss()
            trackPiePassAbTestEvent("Experience C Informational Acknowledgement")
        }

        piePassPrePayCloseButton.setOnClickListener {
            dismiss()
            trackPiePassAbTestEvent("Experience C Informational Exit")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_pie_pass_pre_pay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        piePassPrePayContinueButton = view.findViewById(R.id.piePassPrePayContinueButton)
        piePassPrePayCloseButton = view.findViewById(R.id.piePassPrePayCloseButton)
    }
}

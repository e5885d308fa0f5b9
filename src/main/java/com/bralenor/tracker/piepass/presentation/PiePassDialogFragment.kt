/*
 * Shows a reusable dialog whose title and message come from a PiePassDialogType passed in the
 * fragment arguments. onViewCreated looks up the widgets. onAfterViews reads the type and an
 * optional lobby flag, resolves both strings through the extension functions at the end of the
 * file, and wires the ok and close buttons to dismiss and report a click for that type. The class
 * is open so a subclass can use another layout and still inherit the outside-touch setting and the
 * full-width window sizing.
 */
package com.bralenor.tracker.piepass.presentation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton

import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.tracker.piepass.utils.trackPiePassDialogCloseButtonClick
import com.bralenor.tracker.piepass.utils.trackPiePassDialogOkButtonClick
import com.vallerel.R

open class PiePassDialogFragment
    : BaseDialogFragment() {

    private lateinit var piePassDialogMessageView: TextView
    private lateinit var piePassDialogOkButton: AppCompatButton
    private lateinit var piePassDialogTitleTextView: TextView
    private lateinit var piePassDialogCloseButton: ImageButton

    override fun onAfterViews() {
        // requireArguments throws when no arguments were set, and the cast throws when the key is
        // missing or holds another type, so callers must supply a PiePassDialogType under this
        // key.
        val dialogType =
                requireArguments().get("key-pie-pass-dialog-type") as PiePassDialogType
        piePassDialogTitleTextView.text = getString(dialogType.getTitleResId())
        // A missing flag counts as false, which picks the normal failure message. For example,
        // CHECK_IN_FAILED with the flag true shows the closed-lobby failure message, while
        // EARLY_CHECK_IN ignores the flag.
        val isLobbyClosed = requireArguments().getBoolean("key-pie-pass-dialog-lobby", false)
        piePassDialogMessageView.text =
                getString(dialogType.getMessageResId(isLobbyClosed))

        piePassDialogOkButton.setOnClickListener {
            dismiss()
            trackPiePassDialogOkButtonClick(dialogType)
        }

        piePassDialogCloseButton.setOnClickListener {
            dismiss()
            trackPiePassDialogCloseButtonClick(dialogType)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Taps outside the window no longer cancel the dialog, which leaves the tracked buttons as
        // the way to close it by touch.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_pie_pass, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // The window takes the full width and the height of its content, unlike the
            // confirmation dialog, which fills the screen.
            setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        piePassDialogTitleTextView =
                view.findViewById(R.id.piePassDialogTitleTextView)
        piePassDialogMessageView = view.findViewById(R.id.piePassDialogMessageView)
        piePassDialogOkButton = view.findViewById(R.id.piePassDialogOkButton)
        piePassDialogCloseButton = view.findViewById(R.id.piePassDialogCloseButton)
    }
}

@StringRes
fun PiePassDialogType.getTitleResId(): Int {
    // This when has no else branch, so adding a PiePassDialogType constant fails to compile until
    // both functions map it.
    val titleResId: Int = when (this) {
        PiePassDialogType.EARLY_CHECK_IN -> {
            R.string.pie_pass_inactive_title
        }
        PiePassDialogType.CHECK_IN_FAILED -> {
            R.string.pie_pass_checked_in_failure_title
        }
    }
    return titleResId
}

@StringRes
fun PiePassDialogType.getMessageResId(isLobbyClosed: Boolean): Int {
    val messageStringResId: Int = when (this) {
        PiePassDialogType.EARLY_CHECK_IN -> {
            R.string.pie_pass_inactive_message
        }
        PiePassDialogType.CHECK_IN_FAILED -> {
            if (isLobbyClosed) {
                R.string.pie_pass_checked_in_failure_message_lobby_closed
            } else {
                R.string.pie_pass_checked_in_failure_message
            }
        }
    }
    return messageStringResId
}

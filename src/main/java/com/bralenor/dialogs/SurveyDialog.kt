/*
 * Builds a survey prompt as an AlertDialog around a custom layout and requires the host to
 * implement SurveyDialogListener. The evaluate and no buttons report to that listener before
 * dismissing; the close icon dismisses without reporting. The companion holds address prefix
 * constants and a no-argument factory.
 */
package com.bralenor.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.bralenor.views.custom.TextView
import com.vallerel.R
import kotlin.jvm.JvmStatic

class SurveyDialog : SimpleAlertDialog() {
    /**
     * onAttach runs before onCreateDialog, so it has assigned this by the time click handlers can
     * fire.
     */
    internal lateinit var listener: SurveyDialogListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that doesn't implement the interface fails here with a message naming the
            // context, so the contract breaks at attach time rather than on first click.
            listener = context as SurveyDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SurveyDialogListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The view is inflated with a null parent because the AlertDialog provides the container,
        // and its buttons are wired before it is handed to the builder.
        val view = layoutInflater.inflate(R.layout.dialog_survey, null)
        initView(view)
        return AlertDialog.Builder(activity, R.style.Alert_Dialog_Theme)
            .setView(view)
            .create()
    }

    private fun initView(view: View) {
        view.findViewById<Button>(R.id.evaluate_btn).setOnClickListener { v ->
            listener.onDialogPositiveClick(this)
            dismiss()
        }
        view.findViewById<TextView>(R.id.no_btn).setOnClickListener { v ->
            listener.onDialogNegativeClick(this)
            dismiss()
        }
        // Closing notifies neither callback, so the host sees no positive or negative choice.
        view.findViewById<ImageView>(R.id.close).setOnClickListener { v -> dismiss() }
    }

    interface SurveyDialogListener {
        fun onDialogPositiveClick(dialog: SimpleAlertDialog)

        fun onDialogNegativeClick(dialog: SimpleAlertDialog)
    }

    companion object {
        const val SURVEY_URL = "https://survey.example/"

        const val MEDALLIA_SURVEY_URL = "https://survey3.medallia.com/?sample-app&id="
        const val MEDALLIA_SURVEY_URL_ES = "https://survey3.medallia.com/?sample-app-es&id="

        const val QUALTRICS_SURVEY_URL = "https://brand.qualtrics.com/jfe/form/SV_PLACEHOLDER?id_unico="

        @JvmStatic
        fun newInstance(): SurveyDialog {
            return SurveyDialog()
        }
    }

    // Lifecycle calls below swallow any failure from the superclass instead of crashing
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Each wrapper only calls super inside runCatching and ignores the returned Result, so
        // these overrides add no other behavior.
        runCatching {
            super.onActivityCreated(savedInstanceState)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        runCatching {
            super.onCancel(dialog)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        runCatching {
            super.onDismiss(dialog)
        }
    }

    override fun onStart() {
        runCatching {
            super.onStart()
        }
    }
}

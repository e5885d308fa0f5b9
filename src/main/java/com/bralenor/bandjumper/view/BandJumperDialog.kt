/*
 * Shows an alert dialog whose message is plain text built before the dialog exists. The
 * companion's show() gathers lines from a CampaignCustomer, joins them and hands the fragment a
 * single string. onCreateDialog only reads that string back, so a dialog that the fragment manager
 * recreates shows the same text without needing the CampaignCustomer again.
 */
package com.bralenor.bandjumper.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bralenor.bandjumper.model.CampaignCustomer
import com.bralenor.utils.FormatUtil
import com.vallerel.R

/**
 * The campaign's "learn more" dialog: how the bonus works, its end date and each order entry of
 * the campaign with its state. The text is built when it is shown and kept in the arguments.
 */
class BandJumperDialog : DialogFragment() {

    /**
     * The OK button gets no listener, so pressing it only dismisses the dialog, which AlertDialog
     * does by default.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.band_jumper_dialog_title)
            .setMessage(requireArguments().getString(ARG_MESSAGE))
            .setPositiveButton(R.string.band_jumper_dialog_ok, null)
            .create()

    companion object {
        const val TAG = "BandJumperDialog"
        private const val ARG_MESSAGE = "message"

        // The first line always states the points available; the end date and the entries are
        // added only when present, so a customer with neither gives a one-line message.
        fun show(host: Fragment, fragmentManager: FragmentManager, campaignCustomer: CampaignCustomer) {
            val lines = mutableListOf(
                host.getString(R.string.band_jumper_dialog_how, campaignCustomer.pointsAvailable.toString())
            )
            campaignCustomer.endAt?.let {
                lines.add(host.getString(R.string.band_jumper_dialog_ends, FormatUtil.formatDateBandJumper(it, false)))
            }
            // Each entry becomes one line: a status of exactly "COMPLETED" picks the done text,
            // and any other status, null included, picks the open text; the label falls back from
            // description to code to an empty string.
            campaignCustomer.displayAttributes?.displayEntries?.forEach { entry ->
                val state = if (entry.status == "COMPLETED") R.string.band_jumper_dialog_done else R.string.band_jumper_dialog_open
                lines.add(host.getString(state, entry.description ?: entry.code ?: ""))
            }
            BandJumperDialog().apply {
                // The lines are joined with newlines, so three lines become one string with two
                // line breaks.
                arguments = Bundle().apply { putString(ARG_MESSAGE, lines.joinToString("\n")) }
            }.show(fragmentManager, TAG)
        }
    }
}

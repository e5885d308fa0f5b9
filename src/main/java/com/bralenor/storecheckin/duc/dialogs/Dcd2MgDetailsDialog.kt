/*
 * Shows a full-width, untitled details dialog with two prepared texts and a close button. onCreate
 * and onCreateDialog both drop the title, onCreateView inflates the layout, onStart widens the
 * window, and onAfterViews fills the views. The setup helpers call requireView, so they rely on
 * the view already existing.
 */
package com.bralenor.storecheckin.duc.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.utils.makePartLink
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.vallerel.R

class Dcd2MgDetailsDialog : BaseDialogFragment() {
    
    private companion object {
        @Deprecated(message = "Change the suffix of the deep link according to the new campaign")
        const val LINK = "https://cache.brand.example/mobile/dcd2mg_terms.html"
    }

    /**
     * Builds the instruction text by deleting one string resource from another, then colouring a
     * third inside the result. For example, with "Find a free pizza. Get details." and the deleted
     * part " Get details.", the text becomes "Find a free pizza.", and the span runs from index 0
     * to 0 plus the note's length, 18.
     */
    private fun setUpFirstText() {

        val textView: TextView = requireView().findViewById(R.id.dcd_2_mg_details_tv)

        val defaultString = getString(R.string.dcd_2_mg_instruction)
        val noteString = getString(R.string.dcd_2_mg_instruction_find_free_pizza)
        val noteStringToBeDeleted = getString(R.string.dcd_2_mg_instruction_get_details)

        // The removal is exact and case-sensitive because ignoreCase is false; trim drops any
        // spaces left at either end.
        val final = defaultString.replace(noteStringToBeDeleted,"",false).trim()
        val spannableString = SpannableString(final)
        // indexOf finds only the first occurrence, so only that copy turns red.
        val startIndex = final.indexOf(noteString)
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dcd_2_mg_red
                )
            ),
            startIndex,
            startIndex + noteString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannableString
    }

    /**
     * Passes the whole legal text, the part to link, its colour and a click action to
     * makePartLink; the action opens LINK with openOnlyBrowserImplicitIntent.
     */
    private fun setUpLegalText() {
        val fullOption = getString(R.string.dcd_2_mg_details_6)
        val partOfText = getString(R.string.dcd_2_mg_details_6_hyper_link)
        val view = requireView().findViewById<TextView>(R.id.dcd_2_mg_details_tv_legal)
        view.makePartLink(
            fullOption,
            partOfText,
            R.color.dcd_2_mg_blue
        ) {
            openOnlyBrowserImplicitIntent(requireContext(), LINK)
        }

    }




    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature has to be requested before content is set on the dialog, so it is
        // requested right after the base class creates it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog does, so the size is set here: full screen width,
        // and height fitted to the content.
        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_dcd_2_mg_details, container, false)
    }

    override fun onAfterViews() {
        setUpFirstText()
        setUpLegalText()

        val closeButton = requireView().findViewById<ImageButton>(R.id.dcd_2_mg_details_ib_close)

        closeButton.setOnClickListener { dismiss() }
    }
}

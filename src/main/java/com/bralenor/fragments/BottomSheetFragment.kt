/*
 * Builds the sheet entirely from its arguments: the group name becomes the title, and each string
 * in the list becomes one inflated row, in list order. A tap reports the group and the chosen
 * name, then dismisses the sheet. The listener passed to newInstance is kept only in a field, so
 * after the fragment is recreated it is null. The tap then falls back to a parent fragment or
 * activity that implements Listener; if there is none, the sheet just closes.
 */
package com.bralenor.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallerel.R

/**
 * A bottom sheet listing the choices of one group (a special instruction type); a tap hands the
 * group and the chosen name to the listener and closes the sheet.
 */
class BottomSheetFragment : BottomSheetDialogFragment() {

    interface Listener {
        fun onBottomSheetItemSelected(instructionType: String, instruction: String)
    }

    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false)
        // requireArguments throws when the sheet was not created through newInstance; a missing
        // type shows as an empty title.
        val instructionType = requireArguments().getString(ARG_TYPE).orEmpty()
        view.findViewById<TextView>(R.id.bottom_sheet_tv_title).text = instructionType
        val items = view.findViewById<LinearLayout>(R.id.bottom_sheet_ll_items)
        // A missing list gives a sheet with no rows.
        requireArguments().getStringArrayList(ARG_ITEMS).orEmpty().forEach { instruction ->
            val item = inflater.inflate(R.layout.view_bottom_sheet_item, items, false) as TextView
            item.text = instruction
            item.setOnClickListener {
                (listener ?: parentFragment as? Listener ?: activity as? Listener)
                    ?.onBottomSheetItemSelected(instructionType, instruction)
                dismiss()
            }
            items.addView(item)
        }
        return view
    }

    companion object {
        private const val ARG_TYPE = "instruction_type"
        private const val ARG_ITEMS = "instructions"

        @JvmStatic
        fun newInstance(instructionType: String, instructions: ArrayList<String>, listener: Listener) =
            BottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TYPE, instructionType)
                    putStringArrayList(ARG_ITEMS, instructions)
                }
                this.listener = listener
            }
    }
}

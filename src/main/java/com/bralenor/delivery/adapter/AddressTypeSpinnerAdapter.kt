/*
 * Wraps a fixed array of type names in an ArrayAdapter with the platform's spinner layouts.
 * updateSelectedIndex stores the row to mark and redraws the list, and getDropDownView applies
 * that mark as each dropdown row is drawn.
 */
package com.bralenor.delivery.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView

/**
 * The address types of the dropdown in AddressTypesAbView; the row of the selected type is checked.
 */
class AddressTypeSpinnerAdapter(context: Context, addressTypes: Array<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, addressTypes) {

    /**
     * Starts at 0, so the first type is checked until updateSelectedIndex is called. An index
     * outside the array checks no row.
     */
    private var selectedIndex = 0

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    fun updateSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    /**
     * Dropdown rows are reused, so the checked state is set both on and off for every row. A view
     * that is not a CheckedTextView is returned unchanged.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        (view as? CheckedTextView)?.isChecked = position == selectedIndex
        return view
    }
}

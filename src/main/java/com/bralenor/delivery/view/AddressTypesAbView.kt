/*
 * Provides an address-type drop-down: a title-and-icon button that hides itself and opens a
 * Spinner when tapped, and comes back when a choice is made or the window regains focus. bind must
 * run after onAfterViews has looked up the child views, and before any tap, because it sets the
 * list and listener that later code reads. selectionIndex is the shared state. The spinner
 * callback writes it, and updateTitleIcon reads it to choose the title text and the icon.
 */
package com.bralenor.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import com.bralenor.common.BaseLinearLayout
import com.bralenor.delivery.adapter.AddressTypeSpinnerAdapter
import com.bralenor.utils.setViewInvisible
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView
import com.vallerel.R

class AddressTypesAbView : BaseLinearLayout {
    interface Listener {
        fun onAddressTypeSelected(index: Int)
    }

    private lateinit var addressTitle: TextView
    private lateinit var addressIcon: ImageView
    private lateinit var arrowIcon: ImageView
    private lateinit var addressList: Array<String>
    private lateinit var spinner: Spinner
    private lateinit var container: LinearLayout
    private lateinit var listener: Listener
    private lateinit var spinnerAdapter : AddressTypeSpinnerAdapter
    /**
     * Set only while the popup is shown, so a later regain of window focus knows the popup needs
     * closing.
     */
    private var isSpinnerOpen = false
    /**
     * Index into addressList. It must stay below the array's size, or updateTitleIcon throws when
     * it reads the title.
     */
    var selectionIndex = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * updateTitleIcon runs here with the current selectionIndex, so the array must already be long
     * enough for it.
     */
    fun bind(listAddress: Array<String>, listener: Listener) {
        this.listener = listener
        addressList = listAddress
        // update button name , initial
        updateTitleIcon()
        // update spinner
        spinnerAdapter = AddressTypeSpinnerAdapter(context, listAddress)
        spinner.adapter = spinnerAdapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The listener is told before selectionIndex changes. A Spinner commonly reports
                // its initial position once after layout, so the listener may receive 0 without a
                // user tap.
                listener.onAddressTypeSelected(position)
                selectionIndex = position
                // Closing redraws the title with the new index; picking position 1 shows
                // addressList[1] and the apartment icon.
                onCloseSpinner()
                spinnerAdapter.updateSelectedIndex(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // The title's visibility serves as the open or closed flag: visible means closed, so a tap
        // opens the list.
        arrowIcon.setOnClickListener {
            if (addressTitle.visibility == View.VISIBLE) {
                onOpenSpinner()
            } else onCloseSpinner()
        }

        container.setOnClickListener {
            if (addressTitle.visibility == View.VISIBLE) {
                onOpenSpinner()
            } else onCloseSpinner()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_address_types_ab
    }

    override fun onAfterViews() {
        container = findViewById(R.id.view_address_types_main)
        arrowIcon = findViewById(R.id.view_address_types_iv_dropdown)
        spinner = findViewById(R.id.view_address_types_sp)
        addressTitle = findViewById(R.id.view_address_types_item_tv)
        addressIcon = findViewById(R.id.view_address_types_item_iv)
    }

    // setup when close spinner
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        //setup when click outside spinner
        if (hasWindowFocus && isSpinnerOpen) {
            // Dismissing the popup returns focus to the window, so tapping outside the list
            // restores the title and icon.
            onCloseSpinner()
        }
        super.onWindowFocusChanged(hasWindowFocus)
    }

    fun onCloseSpinner() {
        // A rotation of 360 degrees looks the same as no rotation, which undoes the 180-degree
        // flip applied on open.
        arrowIcon.rotationX = 360f
        // show button when close spinner
        updateTitleIcon()
        addressTitle.setViewVisible()
        addressIcon.setViewVisible()
        isSpinnerOpen = false
    }

    private fun onOpenSpinner() {
        arrowIcon.rotationX = 180f
        // performClick opens the Spinner's drop-down list as if the user had tapped the Spinner
        // itself.
        spinner.performClick()
        // hide button when open spinner
        addressTitle.setViewInvisible()
        addressIcon.setViewInvisible()
        isSpinnerOpen = true
    }

    private fun updateTitleIcon() {
        addressTitle.text = addressList[selectionIndex]
        // Index 0 gets the house icon and every other index gets the apartment icon; with three
        // types, indexes 1 and 2 share the apartment icon.
        val imageId = if (selectionIndex == 0) {
            R.drawable.ic_address_house_blue
        } else R.drawable.ic_address_apartment_blue
        addressIcon.setImageResource(imageId)
    }

}

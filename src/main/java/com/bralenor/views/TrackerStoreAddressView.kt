/*
 * Fills the store card's address and phone texts from bind, and sends each press of its call
 * button to the given callback through callStore. Bind can run again: it overwrites both texts and
 * replaces the button's click listener.
 */
package com.bralenor.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vallerel.R

/**
 * The tracker's store card: the store's address and phone number, and a call button whose press
 * goes to the callback.
 */
class TrackerStoreAddressView(context: Context) : LinearLayout(context) {

    fun interface TrackerStoreViewCallback {
        fun onCallStore()
    }

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_tracker_store_address, this)
    }

    fun bind(storeAddress: String?, storePhoneNumber: String?, callStoreListener: TrackerStoreViewCallback) {
        // The !! throws if the inflated layout lacks this id. A null address shows as empty text.
        findViewById<TextView>(R.id.tracker_store_address_tv_address)!!.text = storeAddress
        findViewById<TextView>(R.id.tracker_store_address_tv_phone)!!.text = storePhoneNumber
        setupClickListeners(callStoreListener)
    }

    private fun setupClickListeners(callStoreListener: TrackerStoreViewCallback) {
        findViewById<View>(R.id.tracker_store_address_btn_call)!!.setOnClickListener { view ->
            callStore(callStoreListener, view)
        }
    }

    companion object {
        @JvmStatic
        fun callStore(callStoreListener: TrackerStoreViewCallback, view: View?) {
            callStoreListener.onCallStore()
        }
    }
}

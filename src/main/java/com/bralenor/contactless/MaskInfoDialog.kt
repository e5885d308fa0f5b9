package com.bralenor.contactless

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bralenor.common.kt.BaseDialogFragment
import com.vallerel.R

/**
 * Tells a carryout customer, once the order is placed, that the store asks for a mask inside.
 */
class MaskInfoDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_mask_info, container, false)

    override fun onAfterViews() {
        requireView().findViewById<View>(R.id.mask_info_button_ok).setOnClickListener { dismiss() }
    }
}

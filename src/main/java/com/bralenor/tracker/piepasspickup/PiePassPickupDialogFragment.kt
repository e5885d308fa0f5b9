package com.bralenor.tracker.piepasspickup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bralenor.common.kt.BaseDialogFragment
import com.vallerel.R

/**
 * Shown on the tracker when a carryout order is placed for pickup from the store's shelf: says
 * where the order will wait. The got-it (primary) and close (secondary) buttons close it.
 */
class PiePassPickupDialogFragment : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun onPrimaryButtonClick(fragment: PiePassPickupDialogFragment, view: View) = fragment.dismiss()

        @JvmStatic
        fun onSecondaryButtonClick(fragment: PiePassPickupDialogFragment, view: View) = fragment.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_pie_pass_pickup_confirmation, container, false)

    override fun onAfterViews() {
        requireView().findViewById<View>(R.id.piePassPickupGotItButton).setOnClickListener(PiePassPickupClickListener(this, 0))
        requireView().findViewById<View>(R.id.piePassPickupCloseButton).setOnClickListener(PiePassPickupClickListener(this, 1))
    }
}

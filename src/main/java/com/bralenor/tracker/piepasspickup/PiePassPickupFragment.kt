package com.bralenor.tracker.piepasspickup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bralenor.common.kt.BaseFragment
import com.vallerel.R

/**
 * The tracker's store panel for an order placed for pickup from the store's shelf: says where
 * the order will wait.
 */
class PiePassPickupFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pie_pass_pickup, container, false)

    override fun onAfterViews() {
    }
}

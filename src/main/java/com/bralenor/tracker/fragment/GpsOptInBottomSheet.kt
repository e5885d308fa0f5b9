/*
 * Shows a bottom sheet that lists minute values as rows. Tapping a row passes that value to the
 * activity-scoped GpsOptInViewModel through saveMinute and closes the sheet. Because the view
 * model belongs to the activity, the screen that opened the sheet sees the chosen value without a
 * callback.
 */
package com.bralenor.tracker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.tracker.adapters.GpsOptInBottomSheetAdapter
import com.bralenor.tracker.viewmodel.GpsOptInViewModel
import com.bralenor.views.custom.FontUtil
import com.vallerel.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The minute labels ride in the arguments, so a sheet rebuilt after a rotation or a restore still
 * lists them.
 */
class GpsOptInBottomSheet() : BottomSheetDialogFragment() {

    /**
     * The list is copied into an ArrayList so that getStringArrayList in minutesList can read it
     * back from the arguments. The no-argument constructor is still needed so the framework can
     * recreate the fragment.
     */
    constructor(minutesList: List<String>) : this() {
        arguments = bundleOf(MINUTES_LIST to ArrayList(minutesList))
    }

    /**
     * This is read from the arguments on every access. The !! throws if the sheet was built
     * through the bare no-argument constructor without a list.
     */
    private val minutesList: List<String>
        get() = requireArguments().getStringArrayList(MINUTES_LIST)!!

    private lateinit var gpsOptInViewModel: GpsOptInViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tracker_opt_in_push_sms_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        FontUtil.applyDominosFont(view)
        // Using activity scope gives the same GpsOptInViewModel instance that GpsOptInFragment
        // obtains, so a saved minute shows up there.
        gpsOptInViewModel = ViewModelProvider(activity!!).get(GpsOptInViewModel::class.java)
        // this.view is the view that onCreateView just returned, the same object as the view
        // parameter.
        val recyclerView: RecyclerView = this.view!!.findViewById(R.id.fragment_tracker_opt_in_push_sms_bottom_sheet_rv)
        recyclerView.apply {
            addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
            // Picking a minute value stores it and closes the sheet
            adapter = GpsOptInBottomSheetAdapter(minutesList) {
                gpsOptInViewModel.saveMinute(it)
                dismiss()
            }
            layoutManager = LinearLayoutManager(context)
        }
    }

    companion object {
        private const val MINUTES_LIST = "minutesList"

        /**
         * This does the same as the list constructor: the labels are stored in the arguments.
         */
        fun newInstance(minutesList: List<String>): GpsOptInBottomSheet {
            return GpsOptInBottomSheet(minutesList)
        }
    }
}

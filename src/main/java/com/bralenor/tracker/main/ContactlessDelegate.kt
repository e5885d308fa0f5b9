/*
 * Adds a ContactLessTrackerView to the tracker's contactless container when three things hold: the
 * order has contactless text that is not blank, it has dialog data, and OrderUtil does not class
 * its service method as carryout. Setup runs from the constructor. The view's learn-more callback
 * builds a DynamicDialog from the DialogData that the view passes back. That dialog is shown
 * through the activity's fragment manager under the tag "TrackerActivity".
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.contactless.DynamicDialog
import com.bralenor.contactless.dto.DialogData
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.views.ContactLessTrackerView
import com.vallerel.R

/**
 * Contactless delivery
 * Desc: delegate class to show up the UI for contactless
 */
class ContactlessDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?
) {

    init {
        setUpUi()
    }

    private fun setUpUi() {
        placeOrderTrackerInfo ?: return
        val contactlessText = placeOrderTrackerInfo.contactlessText
        if (!contactlessText.isNullOrBlank() &&
            placeOrderTrackerInfo.dialogContactlessData != null &&
            !OrderUtil.isCarryOutOrder(ServiceMethod.fromNameString(placeOrderTrackerInfo.orderDto.serviceMethod))
        ) {
            val flContactLessContainer = activity.findViewById<FrameLayout>(R.id.tracker_fl_contactless)
            flContactLessContainer.visibility = View.VISIBLE
            val contactLessTrackerView = ContactLessTrackerView(activity)
            // The non-null assertions rest on the checks in the condition above, which read the
            // same fields of the same object.
            contactLessTrackerView.bindData(placeOrderTrackerInfo.dialogContactlessData!!, placeOrderTrackerInfo.contactlessText!!,
                object : ContactLessTrackerView.Listener {
                    override
                    fun onLearnMoreClicked(dialogData: DialogData) {
                        DynamicDialog.newInstance(dialogData).show(
                            activity.supportFragmentManager,
                            "TrackerActivity"
                        )
                    }
                })
            // addView appends, so each delegate built against this container adds one more view.
            flContactLessContainer.addView(contactLessTrackerView)
        }
    }
}

/*
 * Fixed view that only inflates view_tracker_saved_as_easy_order and needs no setup once its views
 * exist.
 */
package com.bralenor.views

import android.content.Context
import com.bralenor.common.BaseLinearLayout
import com.vallerel.R

class TrackerOrderSavedAsEasyOrder(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId(): Int {
        return R.layout.view_tracker_saved_as_easy_order
    }

    override fun onAfterViews() {
    }
}

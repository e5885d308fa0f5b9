/*
 * Renders one carryout service button inside a store locator row. getLayoutId supplies
 * view_locator_carryout_item as its layout, and bind fills in the icon and label for a
 * ServiceType. The adapter calls bind right after making the button visible.
 */
package com.bralenor.carryout.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bralenor.carryout.adapter.ServiceType
import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.TextView
import com.vallerel.R

class LocatorCarryoutServiceView : BaseLinearLayout {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * DCD, IN_STORE and PICK_UP_WINDOW each map to their own icon and string. INFO and CLOSE fall
     * back to a generic icon and an empty label, though the adapter never binds them.
     */
    fun bind(serviceType: ServiceType) {
        findViewById<ImageView>(R.id.view_locator_carryout_item_ic).setImageResource(
            when (serviceType) {
                ServiceType.DCD -> R.drawable.ic_cardside_delivery_blue
                ServiceType.IN_STORE -> R.drawable.ic_store_pickup_blue
                ServiceType.PICK_UP_WINDOW -> R.drawable.ic_puw_carryout_blue
                else -> R.drawable.dominos_icon
            }
        )
        findViewById<TextView>(R.id.view_locator_carryout_item_tv_service).text =
            when (serviceType) {
                ServiceType.DCD -> getString(R.string.drive_up_carryout)
                ServiceType.IN_STORE -> getString(R.string.store_pickup)
                ServiceType.PICK_UP_WINDOW -> getString(R.string.pick_up_window_carryout)
                else -> ""
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_locator_carryout_item
    }

    /**
     * Nothing needs setting up once the views exist, since all content comes from bind.
     */
    override fun onAfterViews() {

    }
}

/*
 * Displays a saved-address row with a location description and a street line. bindOtherAddress
 * turns the same row into the "use other address" entry: it swaps in a white marker icon, sets the
 * description text and removes the street line.
 */
package com.bralenor.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.setViewGone
import com.bralenor.views.custom.TextView
import com.vallerel.R

class SavedAddressAbView : BaseLinearLayout {
    private lateinit var locationDescription: TextView
    private lateinit var locationStreetAddress: TextView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getLayoutId(): Int {
        return R.layout.view_saved_address_ab
    }

    /**
     * These lookups must finish before bindOtherAddress runs, because it writes to both
     * late-initialized fields.
     */
    override fun onAfterViews() {
        locationDescription =
            getViewById(R.id.saved_address_view_tv_ab_location_des) as TextView
        locationStreetAddress =
            getViewById(R.id.saved_address_view_tv_ab_street_address) as TextView
    }

    fun bindOtherAddress() {
        (getViewById(R.id.saved_address_view_ab_iv_marker) as ImageView)
            .setImageResource(
                R.drawable.ic_map_marker_white
            )
        locationDescription.text = getString(R.string.use_other_address_name)
        // Gone rather than invisible, so the row collapses to the single description line.
        locationStreetAddress.setViewGone()
    }
}

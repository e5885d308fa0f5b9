/*
 * A header row that shows a title, plus an optional section number and an optional dipping-cup
 * message; each bind call looks the views up in its inflated layout.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.setViewVisible
import com.vallerel.R

class SectionHeader : BaseLinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int {
        return R.layout.view_product_builder_section_header
    }

    override fun onAfterViews() {
    }

    /**
     * The title is always overwritten, but the number and the dipping-cup message are only ever
     * switched to visible here, so a null number or a false flag leaves those views as the layout
     * or an earlier call left them.
     */
    fun bind(number: Int?, title: String, showDippingCupMsg: Boolean = false) {
        if (number != null) {
            val tvNumber = findViewById<TextView>(R.id.product_builder_section_header_tv_number)
            tvNumber.text = getString(R.string.header_number, number.toString())
            tvNumber.visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.product_builder_section_header_tv_title).text = title

        if (showDippingCupMsg) {
            findViewById<View>(R.id.product_builder_section_header_tv_dip_cup_msg).setViewVisible()
        }
    }
}

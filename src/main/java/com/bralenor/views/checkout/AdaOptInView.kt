/*
 * Wraps a checkout opt-in checkbox in a tappable container. The container's click handler flips
 * the box and rewrites the prompt, and callers read the result through isChecked.
 */
package com.bralenor.views.checkout

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.bralenor.common.BaseLinearLayout
import com.vallerel.R

class AdaOptInView(context: Context, attributeSet: AttributeSet)
    : BaseLinearLayout(context, attributeSet) {

    /**
     * Resolved lazily on first use, so the click handler and isChecked share one lookup of the
     * checkbox.
     */
    private val adaOptInCheckBox: CheckBox by lazy { getViewById<CheckBox>(R.id.checkout_ada_opt_in_cb) }

    val isChecked get() = adaOptInCheckBox.isChecked

    override fun getLayoutId(): Int = R.layout.view_checkout_ada_opt_in

    override fun onAfterViews() {
        val tvAsk = getViewById<TextView>(R.id.checkout_ada_opt_in_tv_ask)
        // Tapping anywhere in the container toggles the checkbox and updates the prompt text
        getViewById<RelativeLayout>(R.id.checkout_ada_opt_in_container).setOnClickListener {
            if (adaOptInCheckBox.isChecked) {
                adaOptInCheckBox.isChecked = false
                tvAsk.text = getString(R.string.pie_pass_pickup_checkbox_unchecked)
            } else {
                adaOptInCheckBox.isChecked = true
                // The checked state keeps the unchecked prompt and adds the checked text on a new
                // line, so the unchecked text shows in both states.
                tvAsk.text = "${getString(R.string.pie_pass_pickup_checkbox_unchecked)}\n" +
                        getString(R.string.pie_pass_pickup_checkbox_checked)
            }
        }
    }
}

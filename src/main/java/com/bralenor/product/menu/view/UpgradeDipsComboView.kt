/*
 * Shows a dips upgrade button that, once tapped, hides this view and then notifies the listener
 * given to bind.
 */
package com.bralenor.product.menu.view

import android.content.Context
import android.widget.Button
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.setViewGone
import com.vallerel.R

class UpgradeDipsComboView(
    context: Context
) : BaseLinearLayout(context) {

    /**
     * Calling bind again replaces the earlier click handler.
     */
    fun bind(listener: Listener) {
        (getViewById(R.id.view_upgrade_dips_bt) as Button).setOnClickListener {
            setViewGone()
            listener.onUpgradeButtonClicked()
        }
    }

    override fun getLayoutId(): Int = R.layout.view_upgrade_dips_combo

    override fun onAfterViews() {
        // Currently nothing to do
    }

    interface Listener {
        fun onUpgradeButtonClicked()
    }
}

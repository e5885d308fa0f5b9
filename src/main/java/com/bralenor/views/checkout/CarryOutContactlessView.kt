/*
 * Shows a carry-out payment title whose text depends on whether the lobby is open. bind sets the
 * title, and onAfterViews does nothing.
 */
package com.bralenor.views.checkout

import android.content.Context
import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.TextView
import com.vallerel.R

class CarryOutContactlessView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId(): Int = R.layout.view_contactless_carryout

    fun bind(isLobbyOpen: Boolean) {
        val tvTitle = getViewById<TextView>(R.id.view_contactless_carryout_tv_title)
        tvTitle.text = if(isLobbyOpen) {
            getString(R.string.carryout_lobby_open_payment)
        } else {
            // Uses getText rather than getString, which keeps any styling spans in the
            // closed-lobby string resource.
            tvTitle.context.getText(R.string.carryout_lobby_closed_payment)
        }
    }

    override fun onAfterViews() {
    }
}

/*
 * Binds a contactless tracker banner, setting its title text and turning the learn-more label into
 * an underlined link that hands the given DialogData back to the caller's Listener when tapped.
 */
package com.bralenor.tracker.views

import android.content.Context
import android.graphics.Paint
import android.widget.TextView

import com.bralenor.common.BaseLinearLayout
import com.bralenor.contactless.dto.DialogData
import com.vallerel.R

class ContactLessTrackerView(mContext: Context) : BaseLinearLayout(mContext) {

    fun bindData(dialogData: DialogData, displayText: String, listener: Listener) {
        findViewById<TextView>(R.id.contactless_tracker_tv_title).text = displayText

        findViewById<TextView>(R.id.contactless_tracker_tv_learn_more).run {
            // Using "or" adds the underline flag while keeping any paint flags already set on the
            // label.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { listener.onLearnMoreClicked(dialogData) }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.view_contactless_tracker
    }

    override fun onAfterViews() {
        // Do nothing
    }

    interface Listener {
        fun onLearnMoreClicked(dialogData: DialogData)
    }
}

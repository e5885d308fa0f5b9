/*
 * Relative layout view showing view_tracker_review_store. bind attaches the given
 * OnReviewStoreClicked to tracker_button_review, so clicks reach the caller only after bind has
 * been called.
 */
package com.bralenor.views

import android.content.Context
import android.widget.Button
import com.bralenor.common.BaseRelativeLayout
import com.vallerel.R

class TrackerReviewStoreView(context: Context) : BaseRelativeLayout(context) {
    interface OnReviewStoreClicked {
        fun onClicked()
    }

    fun bind(listener: OnReviewStoreClicked) {
        (getViewById(R.id.tracker_button_review) as Button).setOnClickListener {
            listener.onClicked()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_tracker_review_store
    }

    override fun onAfterViews() {
    }
}

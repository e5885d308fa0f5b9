/*
 * Hosts the tracker feedback fragment and shows a rating sheet over it when the feedback view
 * model supplies questions. Construction creates a TrackerFeedbackFragment from the tracker info
 * and the current tracker status, stores it on the activity, and puts it in the feedback
 * container. Each question list from the view model is added as a FeedbackRatingFragment on the
 * back stack in the large map container, and a submitted rating pops that entry. When the back
 * stack becomes empty, whether by that pop or by the back button, the reference is cleared and the
 * large container is hidden again.
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.fragments.tracker.FeedbackRatingFragment
import com.bralenor.fragments.tracker.TrackerFeedbackFragment
import com.bralenor.model.FeedbackQuestionModel
import com.bralenor.model.TrackerInfo
import com.vallerel.R
import androidx.lifecycle.ViewModelProvider

/**
 * Handle Customer Surveys, Feedback UI and Logic on the Order Tracker screen.
 */
class FeedBackDelegate(private val activity: TrackerActivity, trackerInfo: TrackerInfo) {

    /**
     * Holds the rating fragment currently pushed; it is null when none is shown, which lets the
     * rating-submitted observer skip popping.
     */
    private var feedbackRatingFragment: FeedbackRatingFragment? = null

    init {
        activity.trackerFeedbackFragment = TrackerFeedbackFragment.newInstance(
            trackerInfo,
            activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus
        )
        activity.findViewById<FrameLayout>(R.id.tracker_fl_feedback).visibility = View.VISIBLE
        val transition = activity.supportFragmentManager.beginTransaction()
        // Replace, rather than add, removes any fragment already in the feedback container before
        // this one is placed.
        transition.replace(R.id.tracker_fl_feedback, activity.trackerFeedbackFragment!!, TrackerFeedbackFragment.TAG)
        transition.commit()

        val feedBackVM = ViewModelProvider(activity).get(TrackerFeedBackViewModel::class.java)
        // The first element of the pair is the question list; the second says whether the
        // questions arrived before the tracker status.
        feedBackVM.questionData.observe(activity, Observer {
            showFeedBackRatingFragment(it.first, it.second)
        })
        feedBackVM.ratingSubmittedData.observe(activity, Observer {
            // pop feedback rating fragment from backstack transaction
            if (feedbackRatingFragment != null) activity.supportFragmentManager.popBackStack()
        })

        // This listener checks the total entry count, so back stack entries pushed from elsewhere
        // keep the container visible until they too are gone.
        activity.supportFragmentManager.addOnBackStackChangedListener {
            if (activity.supportFragmentManager.backStackEntryCount == 0) {
                feedbackRatingFragment = null
                activity.findViewById<FrameLayout>(R.id.tracker_fl_tracker_delivery_extra_map_big).visibility = View.GONE
            }
        }
    }

    private fun showFeedBackRatingFragment(
        questionList: List<FeedbackQuestionModel>,
        isBeforeTrackerStatusArrive: Boolean
    ) {
        // fragment instance will be reset with new feedback questions
        feedbackRatingFragment = FeedbackRatingFragment.newInstance(questionList, isBeforeTrackerStatusArrive)

        activity.findViewById<FrameLayout>(R.id.tracker_fl_tracker_delivery_extra_map_big).visibility = View.VISIBLE
        activity.supportFragmentManager.beginTransaction().apply {
            // slide up fragment from bottom
            setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down, R.anim.slide_in_up, R.anim.slide_out_down)
            // add back stack with arbitrary string ID
            add(
                R.id.tracker_fl_tracker_delivery_extra_map_big,
                feedbackRatingFragment!!,
                "FeedbackRatingFragment"
            )
            // The back stack entry lets the back button or popBackStack remove the sheet, playing
            // the slide-out-down animation.
            addToBackStack("FeedbackRatingFragment")
            commit()
        }
    }
}

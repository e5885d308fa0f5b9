package com.bralenor.fragments.tracker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bralenor.ecommerce.order.models.tracker.Feedback
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.model.FeedbackQuestionModel
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.main.TrackerFeedBackViewModel
import com.vallerel.R

/**
 * The tracker's feedback entry: loads the order's feedback questions and, once there are some,
 * shows a button that hands them to the rating sheet (through the activity's feedback view model);
 * the ratings given there are sent to the back end.
 */
class TrackerFeedbackFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(inflater.context).apply { setText(R.string.tracker_feedback_rate); visibility = View.GONE }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val trackerInfo = requireArguments().getParcelable<TrackerInfo>(ARG_TRACKER_INFO) ?: return
        val status = requireArguments().getSerializable(ARG_ORDER_STATUS) as TrackerOrderStatus?
        val viewModel = ViewModelProvider(requireActivity()).get(TrackerFeedBackViewModel::class.java)
        viewModel.loadFeedBackQuestionsData.observe(viewLifecycleOwner) { questions ->
            val models = questions.orEmpty().keys.map { FeedbackQuestionModel(it) }
            view.visibility = if (models.isEmpty()) View.GONE else View.VISIBLE
            view.setOnClickListener { viewModel.onQuestionClicked(models, status?.orderStatus != OrderStatus.COMPLETE) }
        }
        // the ratings come back in the questions' order; they go to the back end with the order's key
        viewModel.ratingSubmittedData.observe(viewLifecycleOwner) { (ratings, _) ->
            val questions = viewModel.loadFeedBackQuestionsData.value.orEmpty().keys
            viewModel.submitFeedback(Factory.getAppManager().session, Feedback().apply {
                storeId = trackerInfo.storeId
                orderId = trackerInfo.orderId
                this.ratings = questions.zip(ratings).toMap()
            })
        }
        viewModel.loadFeedbackQuestions(Factory.getAppManager().session, trackerInfo)
    }

    companion object {
        const val TAG = "TrackerFeedbackFragment"
        private const val ARG_TRACKER_INFO = "tracker_info"
        private const val ARG_ORDER_STATUS = "order_status"

        @JvmStatic
        fun newInstance(trackerInfo: TrackerInfo, orderStatus: TrackerOrderStatus) = TrackerFeedbackFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_TRACKER_INFO, trackerInfo)
                putSerializable(ARG_ORDER_STATUS, orderStatus)
            }
        }
    }
}

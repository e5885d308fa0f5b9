/*
 * Builds a feedback form in code, with a title and a five-star bar for each question from the
 * arguments, followed by a submit button. On submit, each bar's whole-star value is written back
 * into its question, and the ratings are passed in question order to the activity-scoped
 * TrackerFeedBackViewModel, together with the before-arrival flag. The arguments must come from
 * newInstance, because onCreateView reads both keys with requireArguments.
 */
package com.bralenor.fragments.tracker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bralenor.model.FeedbackQuestionModel
import com.bralenor.tracker.main.TrackerFeedBackViewModel
import com.vallerel.R
import java.util.ArrayList

/**
 * The feedback sheet: one star rating a question and a submit button, which hands the ratings (in
 * question order) to the activity's feedback view model.
 */
class FeedbackRatingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        @Suppress("UNCHECKED_CAST")
        val questions = requireArguments().getSerializable(ARG_QUESTIONS) as ArrayList<FeedbackQuestionModel>
        val isBeforeArrive = requireArguments().getBoolean(ARG_BEFORE_ARRIVE)
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(0xFFFFFFFF.toInt()) }
        // map adds each question's views in order and keeps its bar, so bars[i] always belongs to
        // questions[i].
        val bars = questions.map { question ->
            root.addView(TextView(context).apply { text = question.question })
            // Ratings move in whole stars from 0 to 5 and start from the question's current
            // rating.
            RatingBar(context).apply { numStars = 5; stepSize = 1f; rating = question.rating.toFloat() }.also { root.addView(it) }
        }
        root.addView(Button(context).apply {
            setText(R.string.tracker_feedback_submit)
            setOnClickListener {
                // The chosen ratings are written back into the question objects held by the
                // arguments, so they also stay on those objects after submit.
                questions.forEachIndexed { i, question -> question.rating = bars[i].rating.toInt() }
                // The model is scoped to the activity, so other fragments of the same activity get
                // the same instance and see the submission.
                ViewModelProvider(requireActivity()).get(TrackerFeedBackViewModel::class.java)
                    .onRatingSubmitted(questions.map { it.rating }, isBeforeArrive)
            }
        })
        return root
    }

    companion object {
        private const val ARG_QUESTIONS = "questions"
        private const val ARG_BEFORE_ARRIVE = "before_arrive"

        @JvmStatic
        fun newInstance(questions: List<FeedbackQuestionModel>, isBeforeTrackerStatusArrive: Boolean) = FeedbackRatingFragment().apply {
            arguments = Bundle().apply {
                // The list is copied into an ArrayList because putSerializable needs a
                // Serializable list and onCreateView casts to ArrayList.
                putSerializable(ARG_QUESTIONS, ArrayList(questions))
                putBoolean(ARG_BEFORE_ARRIVE, isBeforeTrackerStatusArrive)
            }
        }
    }
}

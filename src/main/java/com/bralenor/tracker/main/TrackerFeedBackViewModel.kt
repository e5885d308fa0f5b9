/*
 * Backs the tracker feedback UI. It loads feedback questions and submits feedback through the
 * feedback data source on a background scope. It also relays UI events to observers as LiveData.
 * Background results are published with postValue. The click and rating handlers assign value
 * directly, so they must be called on the main thread. Each relayed pair carries the caller's list
 * together with its isBeforeArrive flag, unchanged.
 */
package com.bralenor.tracker.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.common.BaseViewModel
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.tracker.Feedback
import com.bralenor.ecommerce.order.models.tracker.FeedbackQuestion
import com.bralenor.model.FeedbackQuestionModel
import com.bralenor.model.TrackerInfo
import kotlinx.coroutines.launch

class TrackerFeedBackViewModel : BaseViewModel() {
    private val _loadFeedBackQuestionsLiveData = MutableLiveData<Map<String, FeedbackQuestion>>()
    val loadFeedBackQuestionsData: LiveData<Map<String, FeedbackQuestion>> = _loadFeedBackQuestionsLiveData

    private val _questionLiveData = MutableLiveData<Pair<List<FeedbackQuestionModel>, Boolean>>()
    val questionData: LiveData<Pair<List<FeedbackQuestionModel>, Boolean>> = _questionLiveData

    private val _ratingSubmittedLiveData = MutableLiveData<Pair<List<Int>, Boolean>>()
    val ratingSubmittedData: LiveData<Pair<List<Int>, Boolean>> = _ratingSubmittedLiveData

    /**
     * The question map is keyed by string and posted exactly as the data source returns it; the
     * launched Job is returned to the caller.
     */
    fun loadFeedbackQuestions(session: Session, trackerInfo: TrackerInfo) = bgViewModelScope.launch {
        val feedbackMap = DataProvider.getFeedbackDataSource()
            .getFeedbackQuestions(session.market, session.locale, trackerInfo.storeId, trackerInfo.orderId)
        _loadFeedBackQuestionsLiveData.postValue(feedbackMap)
    }

    /**
     * Observers of questionData receive the same list and flag that were passed in.
     */
    fun onQuestionClicked(modelList: List<FeedbackQuestionModel>, isBeforeArrive: Boolean) {
        _questionLiveData.value = Pair(modelList, isBeforeArrive)
    }

    fun onRatingSubmitted(ratedList: List<Int>, isBeforeArrive: Boolean) {
        _ratingSubmittedLiveData.value = Pair(ratedList, isBeforeArrive)
    }

    /**
     * Nothing is published when this finishes, so observers cannot tell whether the submit
     * succeeded.
     */
    fun submitFeedback(session: Session, feedback: Feedback) = bgViewModelScope.launch {
        DataProvider.getFeedbackDataSource().submitFeedback(session.market, session.locale, feedback)
    }
}

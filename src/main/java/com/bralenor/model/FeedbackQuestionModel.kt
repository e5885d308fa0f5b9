package com.bralenor.model

import java.io.Serializable

/**
 * One feedback question shown on the tracker, and the rating given to it.
 */
data class FeedbackQuestionModel(val question: String, var rating: Int = 0) : Serializable

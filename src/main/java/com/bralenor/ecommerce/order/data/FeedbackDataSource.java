package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.tracker.Feedback;
import com.bralenor.ecommerce.order.models.tracker.FeedbackQuestion;

import java.util.Locale;
import java.util.Map;

/**
 * Questions about a tracked order, and the customer's answers to them.
 */
public interface FeedbackDataSource {
    Map<String, FeedbackQuestion> getFeedbackQuestions(Market market, Locale locale, String storeId, String orderId);

    void submitFeedback(Market market, Locale locale, Feedback feedback);
}

/*
 * Both requests go through the RestTemplate held by a SpringRestTemplateHandler, with market and
 * locale headers added first. The user agent is set on that handler rather than on each request's
 * headers.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.FeedbackDataSource;
import com.bralenor.ecommerce.order.data.HttpDataSource;
import com.bralenor.ecommerce.order.models.tracker.Feedback;
import com.bralenor.ecommerce.order.models.tracker.FeedbackQuestion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Locale;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

/**
 * The tracker's feedback service: the questions about a tracked order (keyed by their text), and
 * the customer's answers. A failed load gives null; a refused answer is dropped.
 */
public class SpringFeedbackDataSource extends HttpDataSource implements FeedbackDataSource {
    private final SpringRestTemplateHandler mRestTemplateHandler;

    public SpringFeedbackDataSource(final RestTemplate restTemplate, final String baseUrl) {
        super(baseUrl);
        mRestTemplateHandler = new SpringRestTemplateHandler(restTemplate);
    }

    @Override
    public Map<String, FeedbackQuestion> getFeedbackQuestions(Market market, Locale locale, String storeId, String orderId) {
        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);
        try {
            // The GET carries headers only and no body; the response body is read as a raw String
            // and parsed below, not by a RestTemplate converter.
            final String response = mRestTemplateHandler.getRestTemplate().exchange(
                    getURL("feedback/stores/" + storeId + "/orders/" + orderId + "/questions"),
                    HttpMethod.GET, new HttpEntity<String>(headers), String.class).getBody();
            // The anonymous TypeToken keeps the generic Map<String, FeedbackQuestion> type past
            // erasure; with Map.class the values would come back as Gson's own maps. An empty body
            // parses to null.
            return new Gson().fromJson(response, new TypeToken<Map<String, FeedbackQuestion>>() { }.getType());
        } catch (final Exception e) {
            // Any failure, whether network or parsing, ends as null, so callers must check for it.
            return null;
        }
    }

    @Override
    public void submitFeedback(Market market, Locale locale, Feedback feedback) {
        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);
        // The body is a String; without this header it would go out as plain text rather than
        // JSON.
        headers.setContentType(MediaType.APPLICATION_JSON);
        try {
            mRestTemplateHandler.getRestTemplate().exchange(getURL("feedback"), HttpMethod.POST,
                    new HttpEntity<>(new Gson().toJson(feedback), headers), String.class);
        } catch (final Exception e) {
            // nothing waits for the answer
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        mRestTemplateHandler.setUserAgent(userAgent);
    }
}

/*
 * Builds the launch intent for a web screen and, once its views exist, replaces the screen title
 * with the one carried in that intent. The builder sets the toolbar flag up front, while the URL,
 * title and order are each added only when their put method is called.
 */
package com.bralenor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;

/**
 * A web page (claiming loyalty points for an order, the contactless service) under a title,
 * with the toolbar.
 */
public class ClaimPointsWebActivity extends WebActivity {
    public static final String EXTRA_TITLE = "extra.claimPoints.title";
    public static final String EXTRA_ORDER = "extra.claimPoints.order";

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        // The parent's setup runs before the title is read. A missing or null title extra leaves
        // the screen's existing title unchanged.
        super.onAfterViews(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
    }

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, ClaimPointsWebActivity.class);
            // Set in the constructor, so every intent from this builder carries the toolbar flag
            // even if no put method is called.
            intent.putExtra(EXTRA_SHOW_TOOLBAR, true);
        }

        public IntentBuilder putUrl(String url) {
            intent.putExtra(EXTRA_URL, url);
            return this;
        }

        public IntentBuilder putTitle(String title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public IntentBuilder putOrder(OrderDTO order) {
            intent.putExtra(EXTRA_ORDER, order);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}

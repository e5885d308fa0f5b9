package com.bralenor.activities;

import android.content.Context;
import android.content.Intent;

/**
 * A text page (terms, privacy policy) shown from its URL, with the toolbar.
 */
public class TextWebActivity extends WebActivity {

    public static void openActivity(Context context, String url) {
        Intent intent = new Intent(context, TextWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SHOW_TOOLBAR, true);
        context.startActivity(intent);
    }
}

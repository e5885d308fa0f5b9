/*
 * openActivity packs a URL and a toolbar flag into the start intent, and onAfterViews reads both
 * back, shows either the toolbar or the close button, and on first creation adds a WebFragment
 * that carries the URL as its argument.
 */
package com.bralenor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralenor.common.BaseActivity;
import com.bralenor.fragments.WebFragment;
import com.vallerel.R;

/**
 * Shows a web page (the URL of the start intent) in a {@link WebFragment}. With the toolbar
 * hidden, a close button ends the screen.
 */
public class WebActivity extends BaseActivity {
    protected static final String EXTRA_URL = "extra.web.url";
    /**
     * Absent from the intent, this flag reads as true, so the toolbar shows by default.
     */
    protected static final String EXTRA_SHOW_TOOLBAR = "extra.web.showToolbar";

    public static void openActivity(Context context, String url, boolean showToolbar) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SHOW_TOOLBAR, showToolbar);
        context.startActivity(intent);
    }

    public static void onCloseClick(WebActivity activity, View view) {
        activity.finish();
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        boolean showToolbar = getIntent().getBooleanExtra(EXTRA_SHOW_TOOLBAR, true);
        getToolbarView().setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        View close = getViewById(R.id.web_close_button);
        // The close button's visibility is always the opposite of the toolbar's, so exactly one
        // way out is on screen.
        close.setVisibility(showToolbar ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new ActivityClickDispatcher(this, 3));
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            WebFragment fragment = new WebFragment();
            Bundle args = new Bundle();
            // A missing URL extra reaches the fragment as null.
            args.putString(WebFragment.ARG_TEXT_URL_KEY, getIntent().getStringExtra(EXTRA_URL));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.web_fragment_container, fragment, WebFragment.TAG).commit();
        }
    }
}

package com.bralenor.news.activity

import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.common.kt.BaseActivity
import com.vallerel.R

class NewsFeedActivity : BaseActivity() {
    override val applicationConfiguration: ApplicationConfiguration? get() = ApplicationConfiguration()

    override fun onAfterViews() {
        setContentView(R.layout.activity_news_feed)
        setUpToolBar(R.drawable.ic_home_white)
    }

    /**
     * Logged in onStart rather than onCreate, so returning to this screen records another page
     * view.
     */
    override fun onStart() {
        super.onStart()
        Analytics.trackPageView(
            Analytics.Builder("Newsfeed", "/home/newsfeed")
                .subgroup("News Feed Loaded")
                .build()
        )
    }
}

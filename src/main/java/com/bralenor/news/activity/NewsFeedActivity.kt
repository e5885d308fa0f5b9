/*
 * Shows the news feed as a list of cards and routes card taps to a web view or a link.
 * onAfterViews connects the list to the view model's cards and then asks for them to load. Each
 * emission switches the loading indicator and rebuilds the adapter, and the adapter calls back
 * into onCardClicked. A page view is tracked every time the screen starts.
 */
package com.bralenor.news.activity

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.activities.WebActivity
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.common.kt.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.news.adapter.NewsFeedCardAdapter
import com.bralenor.news.model.NewsFeedCard
import com.bralenor.news.viewmodel.NewsFeedViewModel
import com.vallerel.R

class NewsFeedActivity : BaseActivity(), NewsFeedCardAdapter.CardNewsListener {
    /**
     * The getter builds a new configuration on every read.
     */
    override val applicationConfiguration: ApplicationConfiguration? get() = ApplicationConfiguration()

    override fun onAfterViews() {
        setContentView(R.layout.activity_news_feed)
        setUpToolBar(R.drawable.ic_home_white)
        // The feed's cards fill the list under the toolbar once the view model has loaded them.
        val cards = findViewById<RecyclerView>(R.id.news_feed_rv_cards)
        cards.layoutManager = LinearLayoutManager(this)
        val viewModel = ViewModelProvider(this).get(NewsFeedViewModel::class.java)
        // The emitted value destructures into a status and the card list. Every status other than
        // IN_PROGRESS hides the loading indicator, and each emission replaces the old adapter with
        // a fresh one.
        viewModel.newsFeedCardsLiveData.observe(this) { (status, list) ->
            if (status == LoadingDataStatus.IN_PROGRESS) showLoading() else hideLoading()
            cards.adapter = NewsFeedCardAdapter(list, this)
        }
        viewModel.loadNewsFeedCards()
    }

    /** A card opens its link: in the app's web view, or as a link (the app's own for a deep link). */
    override fun onCardClicked(newsFeedCard: NewsFeedCard) {
        val url = newsFeedCard.url ?: return
        if (newsFeedCard.webView == true) {
            WebActivity.openActivity(this, url, true)
        } else {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // setPackage keeps the intent inside this app, so a deep link resolves only to this
            // app's own activities. When deepLinkUrl is false or null, any app may handle the
            // link.
            if (newsFeedCard.deepLinkUrl == true) intent.setPackage(packageName)
            startActivity(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        Analytics.trackPageView(
            Analytics.Builder("Newsfeed", "/home/newsfeed")
                .subgroup("News Feed Loaded")
                .build()
        )
    }
}

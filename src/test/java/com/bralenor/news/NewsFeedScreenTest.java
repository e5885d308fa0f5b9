/*
 * Sets a pending news-feed deep link on DeepLinkManager, builds home, then builds the activity
 * home starts as the news feed. The card list is laid out at a fixed size so its rows exist as
 * child views. The test checks the cards from the stub's feed and their titles through the title
 * helper. It also checks that tapping a card starts an intent for the card's link, aimed at this
 * app's package.
 */
package com.bralenor.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.BackendApp;
import com.bralenor.deeplink.DeepLinkManager;
import com.bralenor.loadingscreen.HomeActivity;
import com.bralenor.news.activity.NewsFeedActivity;
import com.vallerel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** The news feed as a push's news-feed link opens it from home, with the back end's feed. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theNewsFeedLinkOpensTheFeedWhichListsItsCurrentCardsAndOpensTheirLinks() throws Exception {
        // The link is set before home is built, so home can act on it when it starts and open the
        // feed.
        DeepLinkManager.getInstance().setup(Uri.parse("https://order.pizza-shop.example/newsfeed"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewsFeedActivity feed = Robolectric.buildActivity(NewsFeedActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        BackendApp.settle();
        RecyclerView cards = feed.findViewById(R.id.news_feed_rv_cards);
        // Without a measure and layout pass the RecyclerView has no child views and getChildAt
        // returns null; 1080 by 1920 gives room for both rows.
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);

        assertEquals(2, cards.getAdapter().getItemCount()); // the ended card is left out
        assertEquals("Two medium pizzas, one price", title(cards, 0));
        assertEquals("Order ahead for carryout", title(cards, 1));
        cards.getChildAt(0).performClick();
        Intent link = shadowOf(feed).getNextStartedActivity();
        assertEquals("https://order.pizza-shop.example/?nav_app=coupons", link.getDataString());
        // An intent with its package set resolves only within that package, so the link stays in
        // the app.
        assertEquals(feed.getPackageName(), link.getPackage());
    }

    private static String title(RecyclerView cards, int row) {
        // The row is a child index, valid only for rows that are laid out.
        return ((TextView) cards.getChildAt(row).findViewById(R.id.news_feed_small_card_tv_title)).getText().toString();
    }
}

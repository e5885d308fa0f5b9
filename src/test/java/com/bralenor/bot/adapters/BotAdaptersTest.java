/*
 * Puts each reply adapter into a real RecyclerView, clicks the row at one position, and records
 * every listener call as "voice|display|action". The carousel button at position 1 carries a
 * payload, title and type, so it arrives as "5550101010|Call the store|phone_number". The plain
 * suggestion "Checkout" arrives as both voice and display, with nothing after the last bar.
 */
package com.bralenor.bot.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.bot.ChatRequestListener;
import com.bralenor.bot.models.BotButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tapped reply option reaches the chat: a card's button with its payload and action, a
 * suggestion as itself.
 */
@RunWith(RobolectricTestRunner.class)
public class BotAdaptersTest {
    /**
     * Calls are appended in the order they arrive, so the final assertion checks both their
     * content and their order.
     */
    private final List<String> heard = new ArrayList<>();
    private final ChatRequestListener listener = new ChatRequestListener() {
        @Override
        public void onChatRequest(String voice, String display, String action) {
            heard.add(voice + "|" + display + "|" + action);
        }

        // Hyperlink requests are not recorded here.
        @Override
        public void onChatRequestHyperLink(String url) {
        }
    };

    @Test
    public void tappedOptionsReachTheChat() {
        BotButton call = new BotButton();
        call.setTitle("Call the store");
        call.setPayload("5550101010");
        call.setType("phone_number");
        // The blank BotButton occupies position 0, so the tap at position 1 reaches the configured
        // button.
        tap(new BotCarouselMenuAdapter(Arrays.asList(new BotButton(), call), listener), 1);
        tap(new BotMenuAdapter(Arrays.asList("Checkout", "Menu"), listener), 0);
        assertEquals(Arrays.asList("5550101010|Call the store|phone_number", "Checkout|Checkout|"), heard);
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so getChildAt would
     * return null without the exact 480x800 pass. Child index equals adapter position here only
     * because the list is unscrolled and starts at its first row.
     */
    private static void tap(RecyclerView.Adapter<?> adapter, int position) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(position).performClick();
    }
}

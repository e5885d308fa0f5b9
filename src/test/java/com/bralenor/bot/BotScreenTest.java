/*
 * Opens home, taps its chat button, and builds BotActivity from the intent that home started, then
 * talks to the stub server's assistant through the real chat views. BackendApp.settle follows each
 * action that reaches the back end, before the screen is read. The test sends an empty message,
 * then an order that fills the cart, then a request whose reply offers a call button, and it
 * expects that button to start a phone call. The find helper locates replies and buttons by their
 * visible words rather than by id.
 */
package com.bralenor.bot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.App;
import com.bralenor.BackendApp;
import com.bralenor.LaunchState;
import com.bralenor.loadingscreen.HomeActivity;
import com.vallerel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** The chat bot as home opens it, against the back-end replacement's assistant. */
@RunWith(RobolectricTestRunner.class)
public class BotScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // LaunchState.start returns the running stub server, which tearDown stops.
        server = LaunchState.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homesChatButtonOpensTheBotWhichTakesRequestsRefusesAnEmptyOneAndDialsTheStore() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.dom_button_ib_button).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        BotActivity bot = Robolectric.buildActivity(BotActivity.class, opened).setup().get();
        BackendApp.settle();
        RecyclerView chat = bot.findViewById(R.id.bot_chat_main_rv);
        EditText message = bot.findViewById(R.id.bot_chat_message_et);
        // This is the chat's size before any message is sent, and the empty send below must leave
        // it unchanged.
        int turns = chat.getAdapter().getItemCount();

        // The message field is still empty, so the assertion shows that an empty request adds no
        // chat turn.
        message.onEditorAction(EditorInfo.IME_ACTION_SEND);
        BackendApp.settle();
        assertEquals(turns, chat.getAdapter().getItemCount());

        message.setText("medium pepperoni");
        bot.findViewById(R.id.bot_chat_send_ib).performClick();
        BackendApp.settle();
        assertTrue(shows(chat, "Added Medium Pepperoni to your order. Anything else?"));
        // A cart badge of "1" shows that the assistant's reply put exactly one item in the order.
        assertEquals("1", ((TextView) bot.findViewById(R.id.bot_chat_tv_cart_count)).getText().toString());

        message.setText("call my store");
        message.onEditorAction(EditorInfo.IME_ACTION_SEND);
        BackendApp.settle();
        // The permission is granted before the tap, and the tap is expected to start an
        // ACTION_CALL intent for tel:5550101010 rather than anything needing a further prompt.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE);
        find(chat, "Call the store").performClick();
        Intent call = shadowOf(bot).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101010", call.getDataString());
    }

    private static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /**
     * Searches depth-first, checking the view itself before its children, and returns the first
     * match or null. contentEquals compares only the characters, so styled text with the same
     * words still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.bralenor.bot;

/**
 * Hears what the customer taps in the chat: a reply option (what the bot is sent, what the chat
 * shows, and the option's action) or a link in a reply.
 */
public interface ChatRequestListener {
    void onChatRequest(String voice, String display, String action);

    void onChatRequestHyperLink(String url);
}

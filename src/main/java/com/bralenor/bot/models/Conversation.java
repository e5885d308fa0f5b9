package com.bralenor.bot.models;

import lombok.Getter;
import lombok.Setter;

/**
 * One chat turn sent to the bot: who sends it and what. In the chat list, a turn without a user
 * is the customer's own message.
 */
@Getter
@Setter
public class Conversation {
    private User user;
    private String query;

    public Conversation() {
    }

    public Conversation(User user, String query) {
        this.user = user;
        this.query = query;
    }
}

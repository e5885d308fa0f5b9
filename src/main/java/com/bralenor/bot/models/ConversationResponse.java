package com.bralenor.bot.models;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The bot's answer: the text shown and the text spoken, reply options, product cards, whether the
 * conversation ends, and the cart it builds. One with no text and no cards is still loading.
 */
@Getter
@Setter
public class ConversationResponse extends Conversation {
    private String display;
    private String voice;
    private List<String> suggestions;
    private List<BotMedia> media;
    private boolean endOfConversation;
    private Data data;
}

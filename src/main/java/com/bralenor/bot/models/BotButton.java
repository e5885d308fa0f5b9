package com.bralenor.bot.models;

import lombok.Getter;
import lombok.Setter;

/**
 * A card's button: its title, what a tap sends to the bot, and its action type (such as
 * account_link or phone_number).
 */
@Getter
@Setter
public class BotButton {
    private String title;
    private String payload;
    private String type;
}

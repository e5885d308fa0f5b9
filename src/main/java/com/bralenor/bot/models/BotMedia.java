package com.bralenor.bot.models;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A card in the bot's answer: a title, description and image, with its buttons.
 */
@Getter
@Setter
public class BotMedia {
    private String title;
    private String description;
    private String image;
    private List<BotButton> buttons;
}

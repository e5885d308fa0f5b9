package com.bralenor.bot.models;

import lombok.Getter;
import lombok.Setter;

/**
 * Who talks to the bot: the conversation's id and, for a signed-in customer, the access token.
 */
@Getter
@Setter
public class User {
    private String id;
    private String token;
}

package com.bralenor.bot.models;

import lombok.Getter;
import lombok.Setter;

/**
 * The cart that the conversation builds: its id and how many items it holds.
 */
@Getter
@Setter
public class Data {
    private String cartId;
    private int cartItemCount;
}

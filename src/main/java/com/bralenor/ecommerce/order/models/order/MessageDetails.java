package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * What a message about a past order's line says: the product it had and the one it has now.
 */
@Getter
@Setter
public class MessageDetails implements Serializable {
    @SerializedName("OldMessage")
    private MessageProduct oldMessage;
    @SerializedName("NewMessage")
    private MessageProduct newMessage;

    @Getter
    @Setter
    public static class MessageProduct implements Serializable {
        @SerializedName("Code")
        private String code;
    }
}

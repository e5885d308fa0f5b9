package com.bralenor.bot.data;

import com.bralenor.bot.models.ConversationResponse;
import com.bralenor.ecommerce.order.manager.callback.Callback;

public interface BotConversationCallback extends Callback {
    void onSuccess(ConversationResponse conversationResponse);

    /** The customer's sign-in was refused. */
    void onInvalidOAuth();

    /** The bot service could not be reached or refused the request. */
    void onRequestFailure();

    /** Nothing was sent (a blank message) or nothing came back. */
    void onFailure();
}

/*
 * Declares hooks for card operations: listing all cards, fetching one card by id, creating a card
 * from a request, and deleting a card by id.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.creditcard.CreateCardRequest;

public interface CardCallback  extends Callback {
    void onGetAllCards();

    void getCardById(String cardId);

    void onCreateCard(CreateCardRequest createCardRequest);

    void onDeleteCard(String cardId);
}

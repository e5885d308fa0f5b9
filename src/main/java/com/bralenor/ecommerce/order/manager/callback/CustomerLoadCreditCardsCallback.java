/*
 * Reports the result of loading a customer's saved credit cards on top of AuthCallback, with
 * SUCCESS and FAILURE status codes and onCardSuccess carrying the card list.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.creditcard.CardInformation;

import java.util.List;

/**
 * <p>Customer callback for retrieving credit cards</p>
 */
public interface CustomerLoadCreditCardsCallback extends AuthCallback {

    int SUCCESS = 0;
    int FAILURE = -1;

    enum OptionalFailure {
        UNAUTHORIZED_FAILURE, REQUEST_FAILURE, UNAUTHENTICATED_FAILURE
    }


    void onCardSuccess(List<CardInformation> cardData);

    void onCardFailure();


}

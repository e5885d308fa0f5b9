package com.bralenor.ecommerce.order.models.customer;

import com.bralenor.ecommerce.order.models.creditcard.CardInformation;
import com.bralenor.ecommerce.order.models.order.EasyOrder;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.HistoricalProducts;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A signed-in customer: besides the profile, the token their calls carry (with the client and
 * scopes it was asked for), and what was loaded for them: saved cards, past orders, their easy
 * order and the products they order most. Only the profile comes from and goes to the back end.
 */
@Getter
@Setter
public class AuthorizedCustomer extends Customer {
    private transient OAuthToken oauthToken;
    private transient String clientID;
    private transient List<String> authorizationScope;
    private transient List<CardInformation> cardInformationList;
    private transient List<CreditCardPayment> creditCardList;
    private transient List<HistoricalOrder> historicalOrderList;
    private transient EasyOrder easyOrder;
    private transient HistoricalProducts historicalProducts;
}

/*
 * Defines the abstract card-storage operations over HTTP: create, delete, list, and fetch a single
 * saved card for a customer. Root URL handling is inherited from HttpDataSource, and concrete
 * subclasses supply the requests.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.creditcard.CardInformation;
import com.bralenor.ecommerce.order.models.creditcard.CardInformationResponse;
import com.bralenor.ecommerce.order.models.creditcard.CreateCardRequest;

import java.util.Locale;

public abstract class CardDataSource extends HttpDataSource {

    /**
     * CardDataSource constructor.
     *
     * @param rootURL the root url the data source should use.
     */
    public CardDataSource(final String rootURL) {
        super(rootURL);
    }

    /**
     * Each operation takes the customer token with a market and locale; a subclass can pass market
     * and locale to addMarketToHeader, which throws on a null market and falls back to the
     * market's locale when the locale is null.
     */
    public abstract CardInformation createCard(CreateCardRequest request,
                                               String customerToken,
                                               Market market,
                                               Locale locale);

    public abstract void deleteCard(String tokenId,
                                    String customerToken,
                                    Market market,
                                    Locale locale);

    public abstract CardInformationResponse getAllCards(String customerToken,
                                                        Market market,
                                                        Locale locale);

    public abstract CardInformation getCardById(String tokenId,
                                                String customerToken,
                                                Market market,
                                                Locale locale);
}

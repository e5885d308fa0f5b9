/*
 * Checks the Gson instances in Gsons that read back-end JSON into models: the credit-card error
 * reader, the menu coupon reader and the historical-order reader built for a market code. Each
 * test passes a literal JSON string to fromJson and asserts on the object it gets back. The cases
 * therefore also show which JSON shapes each reader accepts.
 */
package com.bralenor.ecommerce.order.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralenor.ecommerce.order.error.ErrorType;
import com.bralenor.ecommerce.order.models.coupon.CouponTags;
import com.bralenor.ecommerce.order.models.dto.HistoricalOrderList;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;

import org.junit.Test;

/**
 * The adapters the data sources read the back end's answers with.
 */
public class GsonsTest {

    @Test
    public void cardErrorAnswersNameTheirErrorType() {
        // The error type is read both from an object's code field and from a bare string.
        assertEquals(ErrorType.DUPLICATE_CREDIT_CARD_NAME, Gsons.CREDIT_CARD_ERROR_DESERIALIZER_GSON
                .fromJson("{\"code\":\"DuplicateCreditCardName\"}", ErrorType.class));
        assertEquals(ErrorType.CARD_ON_FILE_LIMIT_EXCEEDED, Gsons.CREDIT_CARD_ERROR_DESERIALIZER_GSON
                .fromJson("\"CardOnFileLimitExceeded\"", ErrorType.class));
        // An unrecognised code becomes UNKNOWN instead of failing the parse.
        assertEquals(ErrorType.UNKNOWN, Gsons.CREDIT_CARD_ERROR_DESERIALIZER_GSON
                .fromJson("{\"code\":\"SomethingElse\"}", ErrorType.class));
    }

    @Test
    public void couponTagsTakeAStringOrAnArray() {
        // A tag such as Days may arrive as one string or as an array, and both become a list of
        // named entries.
        CouponTags one = Gsons.MENU_COUPON_DESERIALIZER_GSON.fromJson("{\"Days\":\"Mon\"}", CouponTags.class);
        CouponTags two = Gsons.MENU_COUPON_DESERIALIZER_GSON.fromJson(
                "{\"Days\":[\"Mon\",\"Tue\"],\"ExpiresAt\":[\"23:00\"]}", CouponTags.class);
        assertEquals("Mon", one.getDays().get(0).getName());
        assertEquals(2, two.getDays().size());
        assertEquals("23:00", two.getExpiresAt().get(0).getName());
    }

    @Test
    public void pastOrdersAreReadWithTheirPaymentsAndProductCounts() {
        // Two orders. The first has a PlacedAt, a card payment, a gift-card payment and two
        // 14SCPEP. The second has no PlacedAt, one 2LCOKE and one 14SCPEP.
        String json = "{\"HistoricalOrders\":["
                + "{\"PlacedAt\":\"2024-11-03T20:00:00\",\"Order\":{\"OrderID\":\"902\",\"StoreID\":\"7101\","
                + "\"ServiceMethod\":\"Carryout\",\"Products\":[{\"Code\":\"14SCPEP\",\"Qty\":2}],"
                + "\"Payments\":[{\"Type\":\"CreditCard\",\"CardID\":\"card-1\",\"Expiration\":\"0830\"},"
                + "{\"Type\":\"GiftCard\",\"Number\":\"6001\",\"SecurityCode\":\"12\"}]}},"
                + "{\"Order\":{\"OrderID\":\"901\",\"Products\":[{\"Code\":\"2LCOKE\",\"Qty\":1},"
                + "{\"Code\":\"14SCPEP\",\"Qty\":1}]}}]}";
        HistoricalOrderList list = Gsons.getHistoricalOrderGson("mx").fromJson(json, HistoricalOrderList.class);
        HistoricalOrder order = list.getHistoricalOrders().get(0);
        assertEquals("902", order.getOrderId());
        assertEquals("2024-11-03T20:00:00", order.getPlaceOrderTime());
        CreditCardPayment card = (CreditCardPayment) order.getPaymentList().get(0);
        // The four-digit Expiration 0830 splits into month 8 and year 30.
        assertEquals(8, card.getExpirationMonth());
        assertEquals(30, card.getExpirationYear());
        // This card payment, given by CardID, is expected to read as reusable.
        assertTrue(card.isReusable());
        // The gift card's SecurityCode is what getPin returns.
        assertEquals("12", ((GiftCardPayment) order.getPaymentList().get(1)).getPin());
        // Frequencies add quantities across orders: 14SCPEP has 2 + 1 = 3 and comes first. The
        // distinct products are 14SCPEP and 2LCOKE, hence 2.
        assertEquals("14SCPEP", list.getProductFrequencies().get(0).getProductKey());
        assertEquals(3, list.getProductFrequencies().get(0).getFrequency());
        assertEquals(2, list.getProducts().size());
    }
}

/*
 * Turns one JSON payment object into a Payment subclass chosen by its "Type" value, compared
 * without case. An if-else chain handles credit card, gift card, door credit, door debit and
 * PayPal, and sends any other value to a cash payment; separate checks after the chain then
 * replace that object for six more types named by PaymentType. Only the credit card, gift card and
 * PayPal paths read further fields, and the credit card path also looks up a nickname in the given
 * card list. Every path assigns an object, so the result is never null unless a read throws.
 */
package com.bralenor.ecommerce.order.models.payment;

import com.bralenor.ecommerce.order.util.DeserializerUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

public class PaymentFactory implements Serializable {

    private static final String TYPE = "Type";
    private static final String NUMBER_N_LOWER = "number";
    private static final String NUMBER = "Number";
    private static final String EXPIRATION = "Expiration";
    private static final String POSTAL_CODE = "PostalCode";
    private static final String CARD_TYPE = "CardType";
    private static final String NICK_NAME = "nickName";
    private static final String CARD_ID = "CardID";
    private static final String SECURITY_CODE = "SecurityCode";
    private static final String CREDIT_CARD = "CreditCard";
    private static final String GIFT_CARD = "GiftCard";
    private static final String DOOR_CREDIT = "DoorCredit";
    private static final String DOOR_DEBIT = "DoorDebit";
    private static final String PAY_PAL = "PayPal";


    /**
     * cards is iterated only for credit card payments, so it must be non-null when Type is
     * CreditCard; other types ignore it.
     */
    public static Payment getPayment(final JsonObject paymentElement, final List<Card> cards) {

        Payment paymentObject = null;
        String type = DeserializerUtil.getAsString(paymentElement, TYPE);

        if (StringUtil.equalsIgnoreCase(type, CREDIT_CARD)) {

            CreditCardPayment creditCardPayment = new CreditCardPayment();
            paymentObject = creditCardPayment;

            paymentObject.setTypeOfPayment(PaymentType.CREDIT_CARD);

            creditCardPayment.setCardNumber(DeserializerUtil.getAsString(paymentElement, NUMBER));
            // Falls back to the lowercase "number" key when "Number" is absent or blank.
            if (StringUtil.isBlank(creditCardPayment.getCardNumber())) {
                creditCardPayment.setCardNumber(DeserializerUtil.getAsString(paymentElement, NUMBER_N_LOWER));
            }

            creditCardPayment.setCardId(DeserializerUtil.getAsString(paymentElement, CARD_ID));

            // A credit card counts as reusable only when it has a stored card id.
            paymentObject.setReusable(StringUtil.isNotEmpty(creditCardPayment.getCardId()));
            String expiration = DeserializerUtil.getAsString(paymentElement, EXPIRATION);
            if (StringUtil.isNotEmpty(expiration)) {
                // The first two characters are the month and the rest the year, e.g. "0527" gives
                // month 5 and year 27; a value shorter than two characters or containing
                // non-digits throws instead.
                String expirationMonth = expiration.substring(0, 2);
                String expirationYear = expiration.substring(2);
                creditCardPayment.setExpirationMonth(Integer.parseInt(expirationMonth));
                creditCardPayment.setExpirationYear(Integer.parseInt(expirationYear));
            }
            creditCardPayment.setPostalCode(DeserializerUtil.getAsString(paymentElement, POSTAL_CODE));
            creditCardPayment.setCardType(CreditCardType.fromNameString(DeserializerUtil.getAsString(paymentElement, CARD_TYPE)));


            // The JSON nickname is the default; a card in the list whose id matches ignoring case
            // overrides it, and with several matches the last one wins.
            creditCardPayment.setName(DeserializerUtil.getAsString(paymentElement, NICK_NAME));
            for (Card card : cards) {
                if (StringUtil.equalsIgnoreCase(card.id, creditCardPayment.getCardId())) {
                    creditCardPayment.setName(card.nickname);
                }
            }


        } else if (StringUtil.equalsIgnoreCase(type, GIFT_CARD)) {
            // Gift cards are never marked reusable, and the security code is kept as the PIN.
            GiftCardPayment giftCardPayment = new GiftCardPayment();
            paymentObject = giftCardPayment;
            paymentObject.setReusable(false);
            paymentObject.setTypeOfPayment(PaymentType.GIFT_CARD);
            giftCardPayment.setCardNumber(DeserializerUtil.getAsString(paymentElement, NUMBER));
            giftCardPayment.setPin(DeserializerUtil.getAsString(paymentElement, SECURITY_CODE));
        } else if (StringUtil.equalsIgnoreCase(type, DOOR_CREDIT)) {
            paymentObject = new DoorCreditPayment();
            paymentObject.setReusable(true);
            paymentObject.setTypeOfPayment(PaymentType.DOOR_CREDIT);
        } else if (StringUtil.equalsIgnoreCase(type, DOOR_DEBIT)) {
            paymentObject = new DoorDebitPayment();
            paymentObject.setReusable(true);
            paymentObject.setTypeOfPayment(PaymentType.DOOR_DEBIT);
        } else if (StringUtil.equalsIgnoreCase(type, PAY_PAL)) {
            PayPalPayment payPalPayment = new PayPalPayment();
            paymentObject = payPalPayment;
            paymentObject.setReusable(true);
            paymentObject.setTypeOfPayment(PaymentType.PAY_PAL);
            payPalPayment.setPostalCode(DeserializerUtil.getAsString(paymentElement, POSTAL_CODE));
        } else {
            // Every unmatched type, such as Check or Bizum, lands here as cash; the checks below
            // may still replace it.
            paymentObject = new CashPayment();
            paymentObject.setReusable(true);
            paymentObject.setTypeOfPayment(PaymentType.CASH);
        }

        // These run after the chain, so for their types the chain has already built a cash payment
        // that is discarded here; e.g. "Wow" falls to the else branch, then the WOW check swaps in
        // a WowPayment. The six names are distinct, so at most one replacement happens.
        if (StringUtil.equalsIgnoreCase(type, PaymentType.VALES_CDMX.getName())) {
            paymentObject = new ValesCdmxPayment();
            paymentObject.setReusable(true);
            paymentObject.setTypeOfPayment(PaymentType.VALES_CDMX);
        }

        if (StringUtil.equalsIgnoreCase(type, PaymentType.OPEN_PAY.getName())) {
            paymentObject = new OpenPayPayment();
            paymentObject.setReusable(true);
            paymentObject.setTypeOfPayment(PaymentType.OPEN_PAY);
        }

        if (StringUtil.equalsIgnoreCase(type, PaymentType.VISA_CYBERSOURCE.getName())) {
            paymentObject = new CybersourcePayment();
            paymentObject.setReusable(true);
            paymentObject.setTypeOfPayment(PaymentType.VISA_CYBERSOURCE);
        }

        if (StringUtil.equalsIgnoreCase(type, PaymentType.WOW.getName())) {
            paymentObject = new WowPayment();
            paymentObject.setReusable(true);
            paymentObject.setTypeOfPayment(PaymentType.WOW);
        }

        if (StringUtil.equalsIgnoreCase(type, PaymentType.STORE_CREDIT.getName())) {
            paymentObject = new StoreCreditPayment();
            paymentObject.setReusable(true);
            paymentObject.setTypeOfPayment(PaymentType.STORE_CREDIT);
        }

        if (StringUtil.equalsIgnoreCase(type, PaymentType.STORE_DEBIT.getName())) {
            paymentObject = new StoreDebitPayment();
            paymentObject.setReusable(true);
            paymentObject.setTypeOfPayment(PaymentType.STORE_DEBIT);
        }

        return paymentObject;
    }
}

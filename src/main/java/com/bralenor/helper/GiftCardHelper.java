package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.GiftCardManager;
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.utils.GiftCardUtil;

import java.util.List;

/**
 * The gift cards among the session's payments, measured against the priced order total.
 */
public class GiftCardHelper {

    private final MobileAppSession session;

    public GiftCardHelper(MobileAppSession session) {
        this.session = session;
    }

    public boolean isGiftCardApplied() {
        return !getGiftCards().isEmpty();
    }

    /** Gift cards are applied and leave nothing of the priced total to pay. */
    public boolean isGiftCardCoversTotalAmount() {
        return isGiftCardApplied() && session.getOrderData().getAmountsBreakdown() != null
                && giftCardManager().getRemainingOrderBalanceAfterGiftCards() <= 0;
    }

    public boolean isGiftCardAmountExceedsTotalPrice(double totalPrice) {
        return giftCardManager().getTotalAmountOfGiftCards() > totalPrice;
    }

    /**
     * Where the gift cards come to more than the priced total, lowers their amounts, the last card
     * first, until they come to the total.
     */
    public void lowerGiftCardAmountIfAny() {
        AmountsBreakdown amounts = session.getOrderData().getAmountsBreakdown();
        if (amounts == null) {
            return;
        }
        double excess = giftCardManager().getTotalAmountOfGiftCards() - amounts.getTotal();
        List<GiftCardPayment> giftCards = getGiftCards();
        for (int i = giftCards.size() - 1; i >= 0 && excess > 0.005; i--) {
            GiftCardPayment giftCard = giftCards.get(i);
            double lowered = Math.min(giftCard.getAmount(), excess);
            giftCard.setAmount(Math.round((giftCard.getAmount() - lowered) * 100) / 100.0);
            excess -= lowered;
        }
    }

    private List<GiftCardPayment> getGiftCards() {
        return GiftCardUtil.getGiftCardPaymentList(session);
    }

    private GiftCardManager giftCardManager() {
        return DominosSDK.getManagerFactory().getGiftCardManager(session);
    }
}

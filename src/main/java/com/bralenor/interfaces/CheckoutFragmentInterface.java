/*
 * Declares callbacks for tip errors and tip amount changes, contactless selection, adding or
 * removing a holdout product and coupon, loading a holdout coupon and checking campaign
 * activation.
 */
package com.bralenor.interfaces;

public interface CheckoutFragmentInterface {

    void onContactlessSelected(boolean fromScan);

    void onTipError(boolean error);

    void onTipsAmountChanged(double tipAmount);

    void addProductAndCouponToOrder(String couponId, String productCode);

    void removeHoldoutProductAndCouponFromOrder();

    void checkCampaignActivationService(String tenderType, double amount, boolean tendersOnly);

    void loadHoldoutCoupon(String mCoupon);
}

/*
 * Nine independent boolean flags, each with a plain getter and setter, hold the upsell progress
 * for one order. A new instance starts with every flag false. Nothing in the class ties one flag
 * to another, so callers must keep them consistent, for example marking an offer displayed before
 * marking it answered.
 */
package com.bralenor.model;

/**
 * What the customer has seen and answered of the cart's upsell offers during this order.
 */
public class UpsellStatus {
    /**
     * The general offer has three flags, displayed, answered and dismissed, and the class does not
     * stop answered and dismissed from both being true.
     */
    private boolean upsellDisplayed;
    private boolean upsellAnswered;
    private boolean upsellDismissed;
    /**
     * Each inline offer pairs a displayed flag with an answered flag, except the inline size
     * offer, which has only an answered flag.
     */
    private boolean inlineDippingUpsellDisplayed;
    private boolean inlineDippingUpsellAnswered;
    private boolean inlineLoyaltySizeUpsellDisplayed;
    private boolean inlineLoyaltySizeUpsellAnswered;
    private boolean inlineSizeUpsellAnswered;
    /**
     * Kept apart from the offer flags; once true it stays true until
     * setUserRejectedExtraCheese(false) is called.
     */
    private boolean userRejectedExtraCheese;

    public boolean isUpsellDisplayed() {
        return upsellDisplayed;
    }

    public void setUpsellDisplayed(boolean upsellDisplayed) {
        this.upsellDisplayed = upsellDisplayed;
    }

    public boolean isUpsellAnswered() {
        return upsellAnswered;
    }

    public void setUpsellAnswered(boolean upsellAnswered) {
        this.upsellAnswered = upsellAnswered;
    }

    public boolean isUpsellDismissed() {
        return upsellDismissed;
    }

    public void setUpsellDismissed(boolean upsellDismissed) {
        this.upsellDismissed = upsellDismissed;
    }

    public boolean isInlineDippingUpsellDisplayed() {
        return inlineDippingUpsellDisplayed;
    }

    public void setInlineDippingUpsellDisplayed(boolean inlineDippingUpsellDisplayed) {
        this.inlineDippingUpsellDisplayed = inlineDippingUpsellDisplayed;
    }

    public boolean isInlineDippingUpsellAnswered() {
        return inlineDippingUpsellAnswered;
    }

    public void setInlineDippingUpsellAnswered(boolean inlineDippingUpsellAnswered) {
        this.inlineDippingUpsellAnswered = inlineDippingUpsellAnswered;
    }

    public boolean isInlineLoyaltySizeUpsellDisplayed() {
        return inlineLoyaltySizeUpsellDisplayed;
    }

    public void setInlineLoyaltySizeUpsellDisplayed(boolean inlineLoyaltySizeUpsellDisplayed) {
        this.inlineLoyaltySizeUpsellDisplayed = inlineLoyaltySizeUpsellDisplayed;
    }

    public boolean isInlineLoyaltySizeUpsellAnswered() {
        return inlineLoyaltySizeUpsellAnswered;
    }

    public void setInlineLoyaltySizeUpsellAnswered(boolean inlineLoyaltySizeUpsellAnswered) {
        this.inlineLoyaltySizeUpsellAnswered = inlineLoyaltySizeUpsellAnswered;
    }

    public boolean isInlineSizeUpsellAnswered() {
        return inlineSizeUpsellAnswered;
    }

    public void setInlineSizeUpsellAnswered(boolean inlineSizeUpsellAnswered) {
        this.inlineSizeUpsellAnswered = inlineSizeUpsellAnswered;
    }

    public boolean isUserRejectedExtraCheese() {
        return userRejectedExtraCheese;
    }

    public void setUserRejectedExtraCheese(boolean userRejectedExtraCheese) {
        this.userRejectedExtraCheese = userRejectedExtraCheese;
    }
}

package com.bralenor.deeplink.actions;

/**
 * Collects the phone number and order id of a tracker link.
 */
public class DeepLinkTrackerActionBuilder {

    private String phoneNumber;
    private String oid;

    public DeepLinkTrackerActionBuilder setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public DeepLinkTrackerActionBuilder setOid(String oid) {
        this.oid = oid;
        return this;
    }

    public DeepLinkTrackerAction createDeepLinkTrackerAction() {
        return new DeepLinkTrackerAction(phoneNumber, oid);
    }
}

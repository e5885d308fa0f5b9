package com.bralenor.ecommerce.order.util;

import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.CampusBaseAddressDTO;

/**
 * Helpers for the addresses the store locator is asked about and answers with.
 */
public final class CustomerAddressUtil {
    private CustomerAddressUtil() {
    }

    /**
     * The second address line the locator reads: "City, Region PostalCode", leaving out what is
     * blank.
     */
    public static String getCityRegionLine(CustomerAddress address) {
        final StringBuilder line = new StringBuilder(StringUtil.defaultString(address.getCity()));
        if (StringUtil.isNotBlank(address.getRegion())) {
            line.append(line.length() > 0 ? ", " : "").append(address.getRegion());
        }
        if (StringUtil.isNotBlank(address.getPostalCode())) {
            line.append(line.length() > 0 ? " " : "").append(address.getPostalCode());
        }
        return line.toString();
    }

    /**
     * A unit number was entered that the street line doesn't already hold.
     */
    public static boolean isAddressMissingApartmentNumber(String unitNumber, String street) {
        return StringUtil.isNotBlank(unitNumber) && !StringUtil.containsIgnoreCase(street, unitNumber);
    }

    /**
     * The address to deliver to: the one the customer entered, with the street, city, region and
     * postal code the locator resolved filling in what was left blank; the entered one as is when
     * the locator gave none. The session's delivery address becomes the result.
     */
    public static CustomerAddress getUpdatedDeliveryAddress(Session session, CustomerAddress entered,
                                                            CustomerAddress located) {
        if (located == null) {
            session.setCurrentDeliveryAddress(entered);
            return entered;
        }
        if (StringUtil.isBlank(entered.getStreet())) {
            entered.setStreet(located.getStreet());
        }
        if (StringUtil.isBlank(entered.getCity())) {
            entered.setCity(located.getCity());
        }
        if (StringUtil.isBlank(entered.getRegion())) {
            entered.setRegion(located.getRegion());
        }
        if (StringUtil.isBlank(entered.getPostalCode())) {
            entered.setPostalCode(located.getPostalCode());
        }
        session.setCurrentDeliveryAddress(entered);
        return entered;
    }

    public static CustomerAddress getCustomerAddressFromCampusBaseAddress(CampusBaseAddressDTO campusAddress) {
        final CustomerAddress address = new CustomerAddress();
        if (campusAddress != null) {
            address.setStreet(campusAddress.getStreet());
            address.setCity(campusAddress.getCity());
            address.setRegion(campusAddress.getRegion());
            address.setPostalCode(campusAddress.getPostalCode());
        }
        return address;
    }
}

/*
 * Host callback that sends the enrollment email; it may throw UnauthorizedCustomerException.
 */
package com.bralenor.wow_plus;

import com.bralenor.ecommerce.order.exception.customer.UnauthorizedCustomerException;

public interface WowPlusListener {
    void sendEmailWowPlus() throws UnauthorizedCustomerException;
}

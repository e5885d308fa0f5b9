package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.exception.customer.UnauthorizedCustomerException;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;

/**
 * <p>Responsible for retrieving and mutating customer data</p>
 */
public final class CustomerAgent {

    private CustomerAgent() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Returns instance of {@link AuthorizedCustomer}
     *
     * @param session current user session
     * @return {@link AuthorizedCustomer}
     *
     * @throws UnauthorizedCustomerException when {@link Session} does not hold an {@link AuthorizedCustomer}
     */
    public static AuthorizedCustomer getAuthorizedCustomer(Session session) throws UnauthorizedCustomerException {

        // A plain Customer fails the cast, and that failure surfaces as the declared
        // UnauthorizedCustomerException.
        try {
            return (AuthorizedCustomer)getCustomer(session);
        } catch(ClassCastException e) {
            throw new UnauthorizedCustomerException();
        }
    }

    /**
     * Using instance of Session, retrieves the customer data
     * @param session {@link Session} for current user
     * @return {@link Customer} data
     */
    public static Customer getCustomer(Session session) {
        Customer customer;

        // A MultiCustomerSession holds its own customer. Any other session uses the single
        // persisted customer.
        boolean isMultiCustomerSession = session instanceof MultiCustomerSession;

        // retrieve customer from session
        if (isMultiCustomerSession) {
            customer = ((MultiCustomerSession) session).getCustomer();
        }
        // retrieve customer from persisted data
        else {
            customer = DataProvider.getCustomerDataSource().getPersistedEntity();
        }

        // If customer data does not exist create new object
        if (customer == null) {
            // Never returns null. A missing customer is replaced by a new empty one, stored in the
            // same place it was looked up.
            customer = new Customer();

            if (isMultiCustomerSession) {
                ((MultiCustomerSession) session).setCustomer(customer);
            } else {
                DataProvider.getCustomerDataSource().persistEntity(customer);
            }
        }

        return customer;
    }

    /**
     * Sets the customer data in {@link Session}
     * @param session values to check if customer data has to be persisted
     * @param customer data
     */
    public static void setCustomer(Session session, Customer customer) {
        // Same routing as getCustomer: held in the session for MultiCustomerSession, persisted
        // otherwise.
        if (session instanceof MultiCustomerSession) {
            ((MultiCustomerSession) session).setCustomer(customer);
        } else {
            DataProvider.getCustomerDataSource().persistEntity(customer);
        }
    }

}

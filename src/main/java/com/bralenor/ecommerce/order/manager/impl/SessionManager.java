package com.bralenor.ecommerce.order.manager.impl;

/**
 * Base of the managers: each works on the session it was made for.
 */
abstract class SessionManager {
    private final Session session;

    SessionManager(Session session) {
        this.session = session;
    }

    protected Session getSession() {
        return session;
    }
}

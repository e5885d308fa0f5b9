/*
 * Holds one session and one settings object, both fixed at construction and returned unchanged;
 * details are not stored but fetched through the session.
 */
package app.context;

import session.Session2;

import details.Details;

import settings.Settings2;

public final class ContextHolder {
    /**
     * If this is null, getDetails throws a NullPointerException.
     */
    private final Session2 session;
    private final Settings2 settings;

    public ContextHolder(Session2 session, Settings2 settings) {
        this.session = session;
        this.settings = settings;
    }

    public final Session2 getSession() {
        return this.session;
    }

    /* Read from the session on every call. */
    public final Details getDetails() {
        return this.session.getDetails();
    }

    public final Settings2 getSettings() {
        return this.settings;
    }
}

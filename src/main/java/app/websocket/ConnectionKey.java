/*
 * Immutable value key built from a name, origin and URI, where two keys are equal only when all
 * three match; nulls are allowed in each field.
 */
package app.websocket;

import java.net.URI;

public final class ConnectionKey {

    private final String name;
    private final String origin;
    private final URI uri;

    public ConnectionKey(String name, String origin, URI uri) {
        this.name = name;
        this.origin = origin;
        this.uri = uri;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        ConnectionKey that = (ConnectionKey) o;

        // Each field comparison is null-safe: two nulls count as equal, while a null and a
        // non-null never do.
        if ((name != null) ? (!name.equals(that.name)) : (that.name != null)) {
            return false;
        }
        if ((origin != null) ? (!origin.equals(that.origin)) : (that.origin != null)) {
            return false;
        }

        return (uri != null) ? (uri.equals(that.uri)) : (that.uri == null);
    }

    @Override
    public final int hashCode() {
        int hash = 31;
        int nameHash = (name != null) ? (name.hashCode()) : (0);

        // Combines as ((nameHash * 31) + originHash) * 31 + uriHash, with null fields counted as
        // 0; hashes 1, 2 and 3 give (31 + 2) * 31 + 3 = 1026.
        hash = (((nameHash * hash) + ((origin != null) ? (origin.hashCode()) : (0))) * hash) + ((uri != null)
                ? (uri.hashCode())
                : (0));

        return hash;
    }

    /**
     * Only the name is exposed; origin and URI take part in equality and hashing alone.
     */
    public final String getName() {
        return name;
    }
}

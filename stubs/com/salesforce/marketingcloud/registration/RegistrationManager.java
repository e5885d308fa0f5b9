// Stand-in for the Salesforce Marketing Cloud SDK (not served on Maven Central): the contact's
// tags and attributes, changed through an editor and kept on this device only.
package com.salesforce.marketingcloud.registration;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class RegistrationManager {

    private final Set<String> tags = new LinkedHashSet<>();
    private final Map<String, String> attributes = new HashMap<>();

    public Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    public Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }

    public Editor edit() {
        return new Editor();
    }

    public final class Editor {
        private final Set<String> added = new LinkedHashSet<>();
        private final Set<String> removed = new LinkedHashSet<>();
        private final Map<String, String> values = new HashMap<>();

        public Editor addTags(Collection<String> names) {
            added.addAll(names);
            return this;
        }

        public Editor removeTags(Collection<String> names) {
            removed.addAll(names);
            return this;
        }

        public Editor setAttribute(String key, String value) {
            values.put(key, value);
            return this;
        }

        public boolean commit() {
            synchronized (RegistrationManager.this) {
                tags.removeAll(removed);
                tags.addAll(added);
                attributes.putAll(values);
            }
            return true;
        }
    }
}

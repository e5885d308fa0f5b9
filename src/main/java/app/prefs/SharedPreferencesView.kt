package app.prefs

import android.content.SharedPreferences

/**
 * A view to get access to the SharedPreferences to migrate.
 */
class SharedPreferencesView(
    private val prefs: SharedPreferences,
    private val keys: MutableSet<String>?
) {
    /**
     * Returns the preferences to migrate, restricted to [keys] when given,
     * with string sets turned into lists.
     */
    fun filteredPreferences(): Map<String, Any?> {
        return prefs.getAll()
            .filterTo(mutableMapOf()) { entry -> keys == null || entry.key in keys }
            .mapValues { entry ->
                if (entry.value is Set<*>) {
                    val stringSet = entry.value as Set<String>
                    stringSet.toList()
                } else {
                    entry.value
                }
            }
    }
}

package app.prefs

import androidx.datastore.core.DataMigration
import android.content.Context
import android.content.SharedPreferences
import java.io.IOException

/**
 * Migrates data from [SharedPreferences] by means of [migrate].
 *
 * @param sharedPreferencesName SharedPreferences from which to migrate.
 */
class SharedPreferencesMigration<T>(
    private val context: Context,
    private val sharedPreferencesName: String,
    keysToMigrate: Set<String>,
    /**
     * Decides whether or not [migrate] should occur.
     */
    private val shouldRunMigration: suspend (T) -> Boolean,
    private val migrate: suspend (SharedPreferencesView, T) -> T
) : DataMigration<T> {

    constructor(
        context: Context,
        sharedPreferencesName: String,
        shouldRunMigration: suspend (T) -> Boolean,
        migrate: suspend (SharedPreferencesView, T) -> T
    ) : this(context, sharedPreferencesName, defaultKeys(), shouldRunMigration, migrate)

    private val sharedPrefs = lazy {
        context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
    }

    /**
     * The list of keys to be migrated. We override the default with a null list so that we
     * can treat the default case as using all the keys. This simplifies many conditionals.
     */
    private val keysToMigrate: MutableSet<String>? = if (
        keysToMigrate === defaultKeys()
    ) {
        null
    } else {
        keysToMigrate.toMutableSet()
    }

    /**
     * Delete all keys that have been migrated. If no unmigrated keys remain afterward,
     * we delete the file itself.
     *
     * This can block the calling thread, so this should be called in a background thread
     * if the main thread is not to be blocked.
     *
     * @throws IOException when unable to delete the migrated keys.
     */
    override suspend fun cleanUp() {
        val editor = sharedPrefs.value.edit()
        keysToMigrate?.let { keys ->
            for (key in keys) {
                editor.remove(key)
            }
        } ?: editor.clear()

        if (!editor.commit()) {
            throw IOException("Unable to delete migrated keys from SharedPreferences.")
        }

        if (sharedPrefs.value.getAll().isEmpty()) {
            deleteSharedPreferencesFile(context, sharedPreferencesName)
        }

        keysToMigrate?.clear()
    }

    /**
     * Maps the old SharedPreferences data into object of type T.
     *
     * @param currentData Current typed data.
     * @return The value of type T returned from mapping the old shared preferences.
     */
    override suspend fun migrate(currentData: T): T {
        return migrate(SharedPreferencesView(sharedPrefs.value, keysToMigrate), currentData)
    }

    override suspend fun shouldMigrate(currentData: T): Boolean {
        return if (shouldRunMigration(currentData)) {
            // If keysToMigrate is null, we want all keys to be considered for migration.
            val shouldRun = keysToMigrate?.let { keys ->
                val prefs = sharedPrefs.value
                (keys.isNotEmpty()) && (keys.any { key -> prefs.contains(key) })
            } ?: !sharedPrefs.value.getAll().isEmpty()

            shouldRun
        } else {
            false
        }
    }
}

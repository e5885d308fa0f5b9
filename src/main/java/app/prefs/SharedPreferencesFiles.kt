package app.prefs

import android.content.Context
import android.os.Build
import java.io.File
import java.io.IOException

/** The one set that stands for "every key": compared by identity. */
private val MIGRATE_ALL_KEYS: Set<String> = mutableSetOf()

internal fun defaultKeys(): Set<String> = MIGRATE_ALL_KEYS

/** Deletes the preferences file [name] (and its backup). */
internal fun deleteSharedPreferencesFile(context: Context, name: String) {
    if (Build.VERSION.SDK_INT >= 24) {
        if (!context.deleteSharedPreferences(name)) {
            throw IOException("Unable to delete SharedPreferences: $name")
        }
    } else {
        val prefsDir = File(context.applicationInfo.dataDir, "shared_prefs")
        val prefsFile = File(prefsDir, "$name.xml")
        val backupFile = File(prefsFile.path + ".bak")
        prefsFile.delete()
        backupFile.delete()
        if (prefsFile.exists() || backupFile.exists()) {
            throw IOException("Unable to delete SharedPreferences: $name")
        }
    }
}

/*
 * Tests migrating a preferences file named "old" into a map, either whole or limited to named
 * keys. migration builds one of two variants: with keys null it moves every preference, otherwise
 * only the named ones. shouldRun is what its should-run lambda answers, and the migrate lambda
 * adds the filtered preferences to the data it is given. Each test calls shouldMigrate, migrate
 * and cleanUp in that order, then reads prefs and the file to see what cleanUp removed.
 */
package app.prefs

import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesMigrationTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("old", Context.MODE_PRIVATE)
    /**
     * The XML file behind those preferences, so a test can check whether cleanUp deleted it.
     */
    private val file = File(context.applicationInfo.dataDir, "shared_prefs/old.xml")

    private fun migration(keys: Set<String>? = null, shouldRun: Boolean = true) =
        if (keys == null) SharedPreferencesMigration<Map<String, Any?>>(context, "old", { shouldRun }, { view, data -> data + view.filteredPreferences() })
        else SharedPreferencesMigration<Map<String, Any?>>(context, "old", keys, { shouldRun }, { view, data -> data + view.filteredPreferences() })

    @Test
    fun migratesAllPreferencesAndDeletesTheFile() = runBlocking {
        // commit writes synchronously, so the file exists before the next assert.
        assertTrue(prefs.edit().putInt("count", 3).putStringSet("tags", setOf("a")).commit())
        assertTrue(file.exists())
        val migration = migration()

        assertTrue(migration.shouldMigrate(emptyMap()))
        // The stored string set comes back as a list, and the existing seen entry is kept beside
        // the moved ones.
        assertEquals(mapOf("seen" to true, "count" to 3, "tags" to listOf("a")), migration.migrate(mapOf("seen" to true)))
        migration.cleanUp()

        assertTrue(prefs.all.isEmpty())
        // With every key moved, cleanUp deletes the file as well as its entries.
        assertFalse(file.exists())
    }

    @Test
    fun namedKeysMoveAloneAndTheRestStays() = runBlocking {
        prefs.edit().putString("token", "t").putString("other", "o").commit()
        // "gone" is named but never stored, so it is simply absent from the result.
        val migration = migration(setOf("token", "gone"))

        assertTrue(migration.shouldMigrate(emptyMap()))
        assertEquals(mapOf("token" to "t"), migration.migrate(emptyMap()))
        migration.cleanUp()

        assertEquals(mapOf("other" to "o"), prefs.all)
        // Only token was removed; other stays, and the file stays with it.
        assertTrue(file.exists())
    }

    @Test
    fun noMigrationWithoutItsKeysOrWhenTheDataSaysNo() = runBlocking {
        // An empty file gives nothing to migrate.
        assertFalse(migration().shouldMigrate(emptyMap()))
        prefs.edit().putString("other", "o").commit()
        // Stored preferences that hold none of the named keys also answer false.
        assertFalse(migration(setOf("token")).shouldMigrate(emptyMap()))
        // Here "other" is stored and keys is null, so only the should-run lambda's false stops the
        // migration.
        assertFalse(migration(shouldRun = false).shouldMigrate(emptyMap()))
    }
}

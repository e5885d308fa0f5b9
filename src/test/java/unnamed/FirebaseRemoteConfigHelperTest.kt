/*
 * Seeds Firebase Remote Config with defaults of four types, runs the helper's fetch and activate
 * to the end, and checks that the session's storage keeps each value with its type.
 */
package unnamed

import com.bralenor.MobileAppSession
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FirebaseRemoteConfigHelperTest {

    @Test
    fun theLoadTaskStoresTheRemoteValuesTypedInTheSession() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            mapOf("tipsEnabled" to true, "maxTipPercent" to 20, "minOrder" to 7.5, "banner" to "Two for one"))
        val session = MobileAppSession(RuntimeEnvironment.getApplication())

        assertTrue(runBlocking { FirebaseRemoteConfigHelper(session).fetchAndActivate() })

        val values = session.remoteConfigStorage.values
        assertEquals(true, values["tipsEnabled"])
        // Compared as objects, so this passes only when the value is stored as an Int; a stored
        // Long 20 would not equal it.
        assertEquals(20, values["maxTipPercent"])
        assertEquals(7.5, values["minOrder"])
        assertEquals("Two for one", values["banner"])
    }
}

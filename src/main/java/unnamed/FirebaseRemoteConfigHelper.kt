/*
 * Keeps the app session's remote config values in step with Firebase Remote Config. The
 * constructor sets a 30-second fetch timeout on the shared instance. fetchAndActivate fetches and
 * activates, then copies every active key into the session's storage after parseValue converts
 * each one to a typed value. A null session or storage means values are only logged, and any
 * failure during fetch or activate returns false.
 */
package unnamed

import android.util.Log
import com.bralenor.MobileAppSession
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import kotlinx.coroutines.tasks.await

class FirebaseRemoteConfigHelper(mobileAppSession: MobileAppSession)
{
	private val tag = "FirebaseRemoteConfigHelper"
	private val remoteConfig = FirebaseRemoteConfig.getInstance()
	private val gson = Gson()
	private var mobileAppSession: MobileAppSession? = mobileAppSession

	init
	{
		remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
			fetchTimeoutInSeconds = 30
		})
	}

	// Converts a remote config string into a Boolean, Int, Double, JSON object or leaves it as text.
	private fun parseValue(value: String): Any
	{
		return when
		{
			value.equals("true", ignoreCase = true) -> true
			value.equals("false", ignoreCase = true) -> false
			// Int is tried before Double, so "42" stays an Int, while "3000000000" overflows Int
			// and becomes a Double.
			value.toIntOrNull() != null -> value.toInt()
			value.toDoubleOrNull() != null -> value.toDouble()
			value.startsWith("{") && value.endsWith("}") -> gson.fromJson(value, Any::class.java)
			else -> value
		}!!
	}

	suspend fun fetchAndActivate(): Boolean
	{
		try
		{
			// A cache expiration of 0 asks for fresh values rather than reusing cached ones.
			remoteConfig.fetch(0).await()
			remoteConfig.activate().await()

			Log.d(tag, "Config params updated: ${remoteConfig.info.lastFetchStatus}")

			for (key in remoteConfig.all.keys)
			{
				val rawValue = remoteConfig.getValue(key).asString()
				// If parsing throws, for example on malformed JSON such as "{x}", the raw string
				// is stored instead.
				val parsedValue = try { parseValue(rawValue) } catch (e: Exception) { rawValue }

				mobileAppSession?.remoteConfigStorage?.values?.set(key, parsedValue)
				Log.d(tag, "Key: $key, Value: $rawValue")
			}
			return true
		} catch (e: Exception)
		{
			Log.e(tag, "Failed to fetch config: ${e.message}")
			return false
		}
	}
}

/*
 * Persists one access token as a JSON string under a fixed key in a SharedPreferences file, opened
 * once in the constructor and shared by all three methods. save serializes the token, load parses
 * it back, and clear removes the entry, so a later load returns null.
 */
package app.auth

import android.content.SharedPreferences
import com.facebook.AccessToken
import org.json.JSONException
import org.json.JSONObject

class AccessTokenStore {

    private val sharedPreferences: SharedPreferences

    init {
        // Mode 0 is MODE_PRIVATE, so only this app can read the stored token.
        val preferences =
            AnalyticsCore.getApplicationContext().getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0)
        val tokenCachingStrategyFactory = TokenCachingStrategyFactory()
        sharedPreferences = preferences
    }

    fun clear() {
        sharedPreferences.edit().remove("com.facebook.AccessTokenManager.CachedAccessToken").apply()
        val analyticsCore = AnalyticsCore.instance
    }

    fun load(): AccessToken? {
        var accessToken: AccessToken? = null
        // The result is null when the key is absent, its value is null, or the JSON fails to
        // parse, since a corrupt entry is swallowed.
        if (sharedPreferences.contains("com.facebook.AccessTokenManager.CachedAccessToken")) {
            val string = sharedPreferences.getString("com.facebook.AccessTokenManager.CachedAccessToken", null)
            if (string != null) {
                try {
                    val jsonObject = JSONObject(string)
                    val parcelCreator = AccessToken.CREATOR
                    accessToken = TokenCachingStrategyFactory.createAccessTokenFromJson(jsonObject)
                } catch (e: JSONException) {
                }
            }
        } else {
            val analyticsCore = AnalyticsCore.instance
        }
        return accessToken
    }

    fun save(accessToken: AccessToken) {
        try {
            // apply writes asynchronously; if serialization throws JSONException, the previous
            // entry stays unchanged.
            sharedPreferences
                .edit()
                .putString("com.facebook.AccessTokenManager.CachedAccessToken", accessToken.toJSONObject().toString())
                .apply()
        } catch (e: JSONException) {
        }
    }
}

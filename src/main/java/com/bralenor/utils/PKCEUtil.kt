package com.bralenor.utils

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom

object PKCEUtil {
    private var verifier: String = ""

    /**
     * Create Code challenge against verifier using SHA 256 and then Base64 hash
     * @param codeVerifier -> verifier used for creating code challenge
     * @return code challenge created
     */
    private fun generateCodeChallenge(codeVerifier: String): String {
        val bytes: ByteArray = codeVerifier.toByteArray(charset("US-ASCII"))
        val messageDigest: MessageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(bytes, 0, bytes.size)
        val digest: ByteArray = messageDigest.digest()
        // The challenge is the SHA-256 digest of the verifier, base64url encoded without padding.
        // The 32 digest bytes give 43 characters.
        return Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    /**
     * Generate Random Verification code containing 32 bytes, encoded using Base64
     * @return Random verification code
     */
    private fun generateCodeVerifier(): String {
        val secureRandom = SecureRandom()
        val bytes = ByteArray(32)
        secureRandom.nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }


    /**
     * Each call makes a new verifier and overwrites the stored one, so codeVerifier matches only
     * the challenge from the latest call.
     */
    fun getCodeChallenge(): String {
        verifier = generateCodeVerifier()
        val challenge = generateCodeChallenge(verifier)
        return challenge
    }

    val codeVerifier: String
        get() = verifier
}

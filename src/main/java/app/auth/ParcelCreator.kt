/*
 * Rebuilds Facebook SDK objects from a Parcel and allocates typed arrays for them, with one
 * creator instance per class, chosen by an integer code. Both methods map each code to the same
 * class, so a creator built with 2 yields AuthenticationTokenClaims objects and
 * AuthenticationTokenClaims arrays.
 */
package app.auth

import android.os.Parcel
import android.os.Parcelable
import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.AuthenticationTokenClaims
import com.facebook.AuthenticationTokenHeader
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.Profile

/**
 * Parcelable creator shared by several Facebook SDK data classes; [type] selects the class.
 */
class ParcelCreator(private val type: Int) : Parcelable.Creator<Any?> {
    override fun createFromParcel(source: Parcel): Any? =
        when (type) {
            // Codes outside 0 to 5 fall through to Profile.
            0 -> AccessToken(source)
            5 -> GraphRequest.ParcelableResourceWithMimeType<Any?>(source)
            1 -> AuthenticationToken(source)
            2 -> AuthenticationTokenClaims(source)
            3 -> AuthenticationTokenHeader(source)
            4 -> FacebookRequestError(source)
            else -> Profile(source)
        }

    /**
     * The cast only changes the static type, and the array keeps its element type at runtime, so
     * storing an object of another class in it throws ArrayStoreException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> =
        when (type) {
            0 -> arrayOfNulls<AccessToken>(size)
            5 -> arrayOfNulls<GraphRequest.ParcelableResourceWithMimeType<*>>(size)
            1 -> arrayOfNulls<AuthenticationToken>(size)
            2 -> arrayOfNulls<AuthenticationTokenClaims>(size)
            3 -> arrayOfNulls<AuthenticationTokenHeader>(size)
            4 -> arrayOfNulls<FacebookRequestError>(size)
            else -> arrayOfNulls<Profile>(size)
        } as Array<Any?>
}

/* Stand-in for the Places SDK's client (see Places): the app keeps one and calls none of its requests. */
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}

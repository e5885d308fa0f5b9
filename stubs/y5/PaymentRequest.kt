// Stand-in for the payment SDK's fraud-check request (the SDK is not served): with no fraud service
// here, the request gives this device session a new id and hands it to the callback.
package y5

import android.content.Context
import java.util.UUID
import z5.DeunaEnvironment

class PaymentRequest(
    context: Context,
    apiKey: String,
    environment: DeunaEnvironment,
    callback: (String?) -> Unit,
    headers: Map<String, String>
) {
    init {
        callback(UUID.randomUUID().toString())
    }
}

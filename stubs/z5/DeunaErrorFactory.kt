// Stand-in for the DeUna checkout SDK's errors (the SDK is not served): the error that a payment
// without an order token gets.
package z5

class DeunaError(val type: String, val message: String)

object DeunaErrorFactory {
    fun missingToken() = DeunaError("MISSING_ORDER_TOKEN", "No order token was given")
}

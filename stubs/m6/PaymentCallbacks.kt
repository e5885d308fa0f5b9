// Stand-in for the DeUna checkout SDK's payment callbacks (the SDK is not served): the handlers
// that the app sets for the payment view being ready, an error and the view closing.
package m6

import z5.DeunaError

class PaymentCallbacks {
    var readyHandler: (() -> Unit)? = null
        private set
    var errorHandler: ((DeunaError) -> Unit)? = null
        private set
    var closeHandler: (() -> Unit)? = null
        private set

    fun onReady(handler: () -> Unit) {
        readyHandler = handler
    }

    fun onError(handler: (DeunaError) -> Unit) {
        errorHandler = handler
    }

    fun onClose(handler: () -> Unit) {
        closeHandler = handler
    }
}

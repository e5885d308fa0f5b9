// Stand-in for the DeUna checkout SDK's payment view settings (the SDK is not served): the SDK
// entry, the order and user tokens, the callbacks and how the view is presented. The app hands
// null or empty values for the rest.
package k6

import m6.PaymentCallbacks
import y5.PaymentConfig
import z5.DeunaPresentationMode

class DeunaModalConfig(
    val paymentConfig: PaymentConfig,
    val widgetSettings: WidgetSettings?,
    val orderToken: String,
    val callbacks: PaymentCallbacks,
    val userToken: String?,
    val locale: String?,
    val paymentMethods: List<Any>,
    val checkoutModules: List<Any>,
    val styleId: String?,
    val target: String?,
    val presentationMode: DeunaPresentationMode,
    val extras: Map<String, Any>?
)

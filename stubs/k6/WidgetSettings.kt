// Stand-in for the payment SDK's widget settings (the SDK is not served).
package k6

import z5.DeunaEnvironment

class WidgetSettings(val hidePayButton: Boolean, val fraudCredentials: FraudCredentials?)

class FraudCredentials(val apiKey: String, val environment: DeunaEnvironment)

// Stand-in for the OpenPay Android SDK's entry (not served), made with the merchant id, the
// anti-fraud public key and whether it is the production environment.
// Its device collector gives the device a fraud-check session id; with no fraud service here, each
// setup gives a new id.
package mx.openpay.android

import android.app.Activity
import java.util.UUID

class Openpay(val merchantId: String?, val apiKey: String?, val production: Boolean) {

    fun getDeviceCollectorDefaultImpl(): DeviceCollector = DeviceCollector()

    class DeviceCollector {
        fun setup(activity: Activity): String = UUID.randomUUID().toString().replace("-", "")
    }
}

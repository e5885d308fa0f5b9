// Stand-in for the payment SDK's bridge start-up task (the SDK is not served): tells the bridge the
// widget's state (0: no connection, 1: page loaded).
package d6

import z5.JsBridge

class BridgeInitializer(private val bridge: JsBridge, private val state: Int) : Runnable {
    override fun run() {
        bridge.initialize(state)
    }
}

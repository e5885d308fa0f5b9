// Stand-in for the payment SDK's bridge type (the SDK is not served): an object that the widget's
// page reaches under [name], told the widget's state (0: no connection, 1: page loaded).
package z5

abstract class JsBridge(val name: String) {
    abstract fun initialize(state: Int)
}

// Stand-in for the payment SDK's list of hosts that open in custom tabs (the SDK is not served):
// empty unless the app adds hosts.
package z5

private val customTabHosts = mutableListOf<String>()

fun getCustomTabHosts(): MutableList<String> = customTabHosts

// Stand-in for the payment SDK's browser choice (the SDK is not served).
package b6

enum class BrowserType {
    CUSTOM_TABS,
    WEB_VIEW
}

// Stand-in for the payment SDK's widget action (the SDK is not served): what opened the widget.
package a6

enum class WidgetAction {
    systemAction
}

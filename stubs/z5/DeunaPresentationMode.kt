// Stand-in for the DeUna checkout SDK's presentation mode (the SDK is not served): how the payment
// view is shown.
package z5

enum class DeunaPresentationMode {
    MODAL
}

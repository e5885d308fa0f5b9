// Stand-in for the DeUna checkout SDK's environment setting (the SDK is not served): which DeUna
// servers a payment talks to.
package z5

enum class DeunaEnvironment {
    PRODUCTION
}

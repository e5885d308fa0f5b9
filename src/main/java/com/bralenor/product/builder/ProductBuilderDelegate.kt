/*
 * Turns an add-to-order error code into an AlertType and shows that alert on the builder screen.
 * For the voice half-topping case it also logs an analytics error.
 */
package com.bralenor.product.builder

import com.bralenor.analytics.Analytics
import com.bralenor.utils.AlertType

/**
 * Written as an extension on the activity so it can use productWizardHelper and
 * supportFragmentManager.
 */
internal fun ProductBuilderActivity.displayToppingsErrorDialog(errorStatusCode: String?) {
    val alertType = getAddProductToOrderAlertType(errorStatusCode)
    if (alertType == AlertType.RIGHT_SIDE_LEFT_SIDE_NOT_VOICE_SUPPORTED) {
        // Logged under "Pizza Builder Details" when the product code is S_PIZZA, and under "Pizza
        // Details" otherwise.
        Analytics.trackError(if (productWizardHelper.product.code == "S_PIZZA") "Pizza Builder Details" else "Pizza Details", "Half toppings are not supported by voice")
    }
    this.generateSimpleAlertDialog(alertType)
        .show(supportFragmentManager)
}

/**
 * Null and unknown codes fall back to the whole-pizza alert. For example, null gives
 * TOO_MANY_TOPPINGS_WHOLE.
 */
fun getAddProductToOrderAlertType(errorStatusCode: String?): AlertType =
    when (errorStatusCode) {
        "TOO_MANY_TOPPINGS_LEFT_ERROR_CODE" -> AlertType.TOO_MANY_TOPPINGS_LEFT
        "TOO_MANY_TOPPINGS_WHOLE_ERROR_CODE" -> AlertType.TOO_MANY_TOPPINGS_WHOLE
        "TOO_MANY_TOPPINGS_RIGHT_ERROR_CODE" -> AlertType.TOO_MANY_TOPPINGS_RIGHT
        "TOO_MANY_TOPPINGS_PASTA_ERROR_CODE" -> AlertType.TOO_MANY_TOPPINGS_PASTA
        "TOO_MANY_TOPPINGS_SAUCE_ERROR_CODE" -> AlertType.TOO_MANY_TOPPINGS_SAUCE
        "TOO_MANY_TOPPINGS_SAND_ERROR_CODE" -> AlertType.TOO_MANY_TOPPINGS_SAND
        "TOO_MANY_TOPPINGS_SAND_SLICE_ERROR_CODE" -> AlertType.TOO_MANY_TOPPINGS_SAND_SLICE
        "TOO_MANY_SAUCES_SAND_SLICE_ERROR_CODE" -> AlertType.TOO_MANY_SAUCES_SAND_SLICE
        "TOO_MANY_DIPPING_CUPS_ERROR_CODE" -> AlertType.TOO_MANY_DIPPING_CUPS
        "RIGHT_SIDE_LEFT_SIDE_NOT_VOICE_SUPPORTED" -> AlertType.RIGHT_SIDE_LEFT_SIDE_NOT_VOICE_SUPPORTED
        else -> {
            AlertType.TOO_MANY_TOPPINGS_WHOLE
        }
    }

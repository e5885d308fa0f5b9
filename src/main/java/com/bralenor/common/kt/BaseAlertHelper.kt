/*
 * Builds a SimpleAlertDialog from AlertHelper's info for the type, title and extra text; the
 * caller must still show it.
 */
package com.bralenor.common.kt

import android.content.Context
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType

fun generateSimpleAlertDialog(context: Context, alertType: AlertType, infoExtra: String? = null, title: String? = null): SimpleAlertDialog = run {
    SimpleAlertDialog.newInstance(AlertHelper.createAlertInfo(alertType, title, infoExtra, context), alertType, null)
}

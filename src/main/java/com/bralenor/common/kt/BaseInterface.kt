package com.bralenor.common.kt

import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.utils.AlertType

/**
 * This interface has been implemented by the base classes in this package.
 * It provides showing and hiding the loading view and creating simple alert dialogs.
 */
interface BaseInterface {
  /**
   * This method shows the loading view.
   */
  fun showLoading()

  /**
   * This method hides the loading view.
   */
  fun hideLoading()

  /**
   * The overloads differ only in which optional texts are given; the base classes pass null for
   * the ones left out.
   */
  fun generateSimpleAlertDialog(alertType: AlertType): SimpleAlertDialog
  fun generateSimpleAlertDialog(alertType: AlertType, infoExtra: String?): SimpleAlertDialog
  fun generateSimpleAlertDialog(alertType: AlertType, infoExtra: String?, title: String?): SimpleAlertDialog
}

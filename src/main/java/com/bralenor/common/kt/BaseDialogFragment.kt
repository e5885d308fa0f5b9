package com.bralenor.common.kt

import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.utils.AlertType
import com.bralenor.views.custom.FontUtil

import androidx.lifecycle.ViewModelProvider

/**
 * This is the base for all fragment dialogs that sit under the BaseActivity class.
 * If there is a fragment dialog that derives from a fragment dialog from a slightly different class then
 * a new base class should be implemented for that instance.
 *
 * The BaseDialogFragment class implements the [BaseInterface] class.
 *
 * There is an abstract method called [onAfterViews] which is called once the host activity has been created.
 *
 * The [appConfiguration] is a lazy and is able to obtain the [ApplicationConfiguration] from the
 * [BaseActivity] as this fragment dialog has to be run as a child to a [BaseActivity].
 *
 * @constructor creates a [BaseDialogFragment] to create the correct instance of anything within the fragment dialog.
 */
abstract class BaseDialogFragment : DialogFragment(), BaseInterface {

  // shared view model of the host activity
  private val baseViewModel: BaseActivityViewModel by lazy {
    // Created on first use; requireActivity() throws if that first use comes before the dialog is
    // attached.
    ViewModelProvider(requireActivity()).get(BaseActivityViewModel::class.java)
  }

  /**
   * The cast fails if the host is not a BaseActivity or the dialog is detached; the lazy keeps the
   * first value for the dialog's lifetime.
   */
  protected val session: MobileAppSession by lazy {
    (activity as BaseActivity).session
  }

  // application configuration that pulls from the base activity
  protected val appConfiguration: ApplicationConfiguration by lazy {
    (activity as BaseActivity).appConfiguration
  }

  /**
   * Runs [onAfterViews] and then applies the Dominos font to the fragment dialog.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    // Order matters: the host is created first, then subclasses run onAfterViews, and only then is
    // the font applied.
    super.onActivityCreated(savedInstanceState)
    onAfterViews()

    FontUtil.applyDominosFont(this)
  }

  override fun showLoading() {
    baseViewModel.showLoading()
  }

  override fun hideLoading() {
    baseViewModel.hideLoading()
  }

  override fun generateSimpleAlertDialog(alertType: AlertType): SimpleAlertDialog {
    // requireContext() throws when detached; each overload forwards, passing null for any text not
    // given.
    return generateSimpleAlertDialog(requireContext(), alertType, null)
  }

  override fun generateSimpleAlertDialog(alertType: AlertType, infoExtra: String?): SimpleAlertDialog {
    return generateSimpleAlertDialog(requireContext(), alertType, infoExtra)
  }

  override fun generateSimpleAlertDialog(alertType: AlertType, infoExtra: String?, title: String?): SimpleAlertDialog {
    return generateSimpleAlertDialog(requireContext(), alertType, infoExtra, title)
  }

  /**
   * Called once the host activity has been created, before the Dominos font is applied.
   */
  protected abstract fun onAfterViews()
}

package com.bralenor.common.kt

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.utils.AlertType
import com.bralenor.views.custom.FontUtil

import androidx.lifecycle.ViewModelProvider

/**
 * This is the base for all fragments that sit under the BaseActivity class.
 * If there is a fragment that derives from a fragment from a slightly different class then a new base
 * class should be implemented for that instance.
 *
 * The BaseFragment class implements the [BaseInterface] class.
 *
 * There is an abstract method called [onAfterViews] which is called once the host activity has been created.
 *
 * The [appConfiguration] is a lazy and is able to obtain the [ApplicationConfiguration] from the
 * [BaseActivity] as this fragment has to be run as a child to a [BaseActivity].
 *
 * @constructor creates a [BaseFragment] to create the correct instance of anything within the fragment.
 */
abstract class BaseFragment : Fragment(), BaseInterface {

  // shared view model of the host activity
  private val baseViewModel: BaseActivityViewModel by lazy {
    // Created on first use; requireActivity() throws if that first use comes before the fragment
    // is attached.
    ViewModelProvider(requireActivity()).get(BaseActivityViewModel::class.java)
  }

  /**
   * The cast fails if the host is not a BaseActivity or the fragment is detached; the lazy keeps
   * the first value for the fragment's lifetime.
   */
  val session: MobileAppSession by lazy {
    (activity as BaseActivity).session
  }

  // application configuration that pulls from the base activity
  protected val appConfiguration: ApplicationConfiguration by lazy {
    (activity as BaseActivity).appConfiguration
  }

  /**
   * Runs [onAfterViews] and then applies the Dominos font to the fragment.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    // Order matters: the host is created first, then subclasses run onAfterViews, and only then is
    // the font applied.
    super.onActivityCreated(savedInstanceState)
    onAfterViews()

    FontUtil.applyDominosFont(this)
  }

  /**
   * Called once the host activity has been created, before the Dominos font is applied.
   */
  protected abstract fun onAfterViews()


  /**
   * This returns a [View] on a certain id in [Integer] form from the fragment's view.
   *
   * @param id is the [Integer] id of the [View]
   * @param <T> the [View] type that is expected from findViewById which can be inferred.
   * @return the found [View]
   */
  fun <T : View> getViewById(id: Int): T {
    // requireView() throws outside the view's lifetime, and the cast to T is unchecked, so a wrong
    // type fails where the result is used.
    return requireView().findViewById(id)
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
}

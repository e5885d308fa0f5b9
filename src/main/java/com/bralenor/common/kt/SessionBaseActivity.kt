package com.bralenor.common.kt

import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.core.models.ApplicationConfiguration

/**
 * This class extends onto our existing [BaseActivity] for activities that take their
 * configuration from the session.
 *
 * Any code written in this activity should be placed in the [BaseActivity] if it can.
 *
 * @constructor creates a [SessionBaseActivity] for other activities to extend.
 */
abstract class SessionBaseActivity : BaseActivity() {

  /**
   * This returns the [ApplicationConfiguration] of the session, falling back to the cached
   * configuration and then to a default [ApplicationConfiguration].
   *
   * @return an [ApplicationConfiguration] object which represents the configuration for this api.
   */
  override val applicationConfiguration: ApplicationConfiguration? get() {
    // Never returns null despite the nullable type. Fallback order: the session's configuration,
    // then the cached one, then a new default ApplicationConfiguration.
    return if (session.applicationConfiguration == null) {
      ConfigProvider.getCachedConfiguration() ?: ApplicationConfiguration()
    } else session.applicationConfiguration
  }
}

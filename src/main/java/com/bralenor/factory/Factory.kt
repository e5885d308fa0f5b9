/*
 * Singleton holding app-wide collaborators: remote configuration, the app manager, check-in
 * repositories and the target offers manager. Each is assigned once during setup and must be set
 * before any read, since unset lateinit properties throw on access.
 */
package com.bralenor.factory

import com.bralenor.config.RemoteConfiguration
import com.bralenor.targetoffers.TargetOffersManager
import com.bralenor.tracker.duc.presentation.DucCheckInRepository
import com.bralenor.tracker.piepass.presentation.PiePassCheckInRepository

object Factory {
    @get:JvmName("remoteConfiguration")
    lateinit var remoteConfiguration: RemoteConfiguration
    @get:JvmName("appManager")
    lateinit var appManager: AppManager
    @get:JvmName("ducCheckInRepository")
    internal lateinit var ducCheckInRepository: DucCheckInRepository
    @get:JvmName("piePassCheckInRepository")
    lateinit var piePassCheckInRepository: PiePassCheckInRepository
    lateinit var targetOffersManager: TargetOffersManager

    // Callers read these in getter form as well as in property form.
    fun getRemoteConfiguration() = remoteConfiguration
    fun getAppManager() = appManager
    internal fun getDucCheckInRepository() = ducCheckInRepository
    fun getPiePassCheckInRepository() = piePassCheckInRepository
}

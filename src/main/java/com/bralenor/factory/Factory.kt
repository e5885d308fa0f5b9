package com.bralenor.factory

import com.bralenor.config.RemoteConfiguration
import com.bralenor.targetoffers.TargetOffersManager
import com.bralenor.tracker.duc.presentation.DucCheckInRepository
import com.bralenor.tracker.piepass.presentation.PiePassCheckInRepository

/**
 * Same lateinit rule: assign each property before its first read, or reading it throws
 * UninitializedPropertyAccessException.
 */
object Factory {
    lateinit var remoteConfiguration: RemoteConfiguration
    lateinit var appManager: AppManager
    lateinit var ducCheckInRepository: DucCheckInRepository
    lateinit var piePassCheckInRepository: PiePassCheckInRepository
    lateinit var targetOffersManager: TargetOffersManager
}

/*
 * Adds nothing beyond BaseViewModel, giving the settings screen its own view-model type.
 */
package com.bralenor.activities.viewmodel

import com.bralenor.common.BaseViewModel

class SettingsViewModel : BaseViewModel()

/*
 * Hosts the analytics log screen by adding a new AnalyticsLogsFragment as its content in the base
 * class's onAfterViews hook.
 */
package com.bralenor.config.networklogs.activities

import android.os.Bundle
import com.bralenor.common.BaseActivity
import com.bralenor.config.networklogs.fragments.AnalyticsLogsFragment

/**
 * An activity to display/share analytics logs.
 */
class NetworkLogsActivity : BaseActivity() {
    override fun onAfterViews(savedInstanceState: Bundle?) {
        addContentFragment(AnalyticsLogsFragment.newInstance(), "AnalyticsLogsFragment")
    }
}

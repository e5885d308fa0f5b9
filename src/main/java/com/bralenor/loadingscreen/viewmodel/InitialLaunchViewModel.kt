package com.bralenor.loadingscreen.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.launcher.PrimaryLoadTaskCallback
import com.bralenor.launcher.fbRemoteConfigLoadTask
import com.bralenor.launcher.launchDarklyLoadTask
import com.bralenor.launcher.loadPrimaryLoadTasks
import com.bralenor.model.TrackerInfo
import kotlinx.coroutines.launch

/**
 * Used for loading the app's data on cold launches.
 */
class InitialLaunchViewModel : BaseViewModel() {

    // backing live data
    private val _deeplinkFailureLiveData = MutableLiveData<Uri>()

    val deeplinkFailureData: LiveData<Uri>
        get() = _deeplinkFailureLiveData

    private val _fatalConfigStatusLiveData = MutableLiveData<Int?>()

    val fatalConfigStatusData: LiveData<Int?>
        get() = _fatalConfigStatusLiveData

    private val _initSuccessStateLiveData = MutableLiveData<TrackerOrderStatus?>()

    val initSuccessStateData: LiveData<TrackerOrderStatus?>
        get() = _initSuccessStateLiveData

    private val _launchDarklyLoadedLiveData = MutableLiveData<Pair<Bundle, Boolean>>()

    val launchDarklyLoadedLiveData: LiveData<Pair<Bundle, Boolean>>
        get() = _launchDarklyLoadedLiveData

    private val _onLoadingComplete = MutableLiveData<Boolean>()

    val onLoadingComplete: LiveData<Boolean>
        get() = _onLoadingComplete

    /**
     * Initializes the application's data in the background.
     *
     * When the launch intent carries tracker info, only the LaunchDarkly and remote config
     * load tasks run and report through [launchDarklyLoadedLiveData] and [fatalConfigStatusData].
     *
     * Otherwise the primary load tasks run; if the load is successful, [initSuccessStateData] gets
     * triggered, otherwise one of [fatalConfigStatusData] or
     * [deeplinkFailureData] will be alerted with their error data
     *
     * @param context the current context
     * @param session the current app session
     * @param launchIntent the launch intent for the initial launch activity
     */
    fun initializeAppDataInBG(context: Context, session: MobileAppSession, launchIntent: Intent?) {
        // for tracker info
        if (launchIntent?.hasExtra("EXTRA_TRACKER_INFO") == true) {
            // The !! relies on the hasExtra check above; an extra under this key that is not a
            // TrackerInfo would still throw here.
            val trackerInfo = launchIntent.getParcelableExtra<TrackerInfo>("EXTRA_TRACKER_INFO")!!

            // store ID is only passed for carside orders
            val storeId = when (trackerInfo.serviceMethod) {
                // Only carside orders pass a store ID to the LaunchDarkly load; every other
                // service method passes null.
                ServiceMethod.CARSIDE -> trackerInfo.storeId
                else -> null
            }
            // This branch skips the primary load tasks entirely, so initSuccessStateData and
            // deeplinkFailureData never fire on it.
            bgViewModelScope.launch {
                val eCommError = launchDarklyLoadTask(context, session, storeId)
                // extras!! holds because the intent had an extra; the Boolean is true when the
                // LaunchDarkly task returned an error.
                _launchDarklyLoadedLiveData.postValue(launchIntent.extras!! to (eCommError != null))
                // Runs only after the LaunchDarkly post; posts null when the remote config task
                // returns no error.
                _fatalConfigStatusLiveData.postValue(fbRemoteConfigLoadTask(session)?.status)
            }
        } else {
            // launchIntent?.data is null when there is no intent or it carries no URI; results
            // arrive through the PrimaryLoadTask callbacks.
            loadPrimaryLoadTasks(context, session, launchIntent?.data, bgViewModelScope, PrimaryLoadTask())
        }
    }

    fun onLoadingComplete() {
        // postValue lets this be called off the main thread; if it is posted repeatedly before
        // dispatch, observers see only the last value.
        _onLoadingComplete.postValue(true)
    }

    /**
     * A wrapper variant of [PrimaryLoadTaskCallback]
     */
    private inner class PrimaryLoadTask : PrimaryLoadTaskCallback {
        /**
         * Each callback posts rather than sets, so it is valid from whichever thread the load task
         * calls it on.
         */
        override fun deeplinkFailure(deeplinkUri: Uri) {
            _deeplinkFailureLiveData.postValue(deeplinkUri)
        }

        override fun fatalConfigStatus(status: Int) {
            _fatalConfigStatusLiveData.postValue(status)
        }

        override fun success(trackerOrderStatus: TrackerOrderStatus?) {
            _initSuccessStateLiveData.postValue(trackerOrderStatus)
        }
    }
}

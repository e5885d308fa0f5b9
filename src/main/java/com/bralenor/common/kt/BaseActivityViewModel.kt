/*
 * Holds the loading-dialog status as LiveData; show and hide use postValue, so they can be called
 * from any thread and observers receive values on the main thread.
 */
package com.bralenor.common.kt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.common.BaseViewModel

class BaseActivityViewModel : BaseViewModel() {

    private val _loadingLiveData = MutableLiveData<LoadingDialogStatus>()

    val loadingStatusData: LiveData<LoadingDialogStatus>
        get() = _loadingLiveData

    fun hideLoading() {
        _loadingLiveData.postValue(LoadingDialogStatus.HIDE)
    }

    fun showLoading() {
        _loadingLiveData.postValue(LoadingDialogStatus.SHOW)
    }
}

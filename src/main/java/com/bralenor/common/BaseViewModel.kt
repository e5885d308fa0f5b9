/*
 * Gives subclasses a coroutine scope on the IO dispatcher, tied to one job that is cancelled when
 * the view model is cleared.
 */
package com.bralenor.common

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseViewModel : ViewModel() {

    private val viewModelJob by lazy { Job() }

    protected val bgViewModelScope by lazy { CoroutineScope(Dispatchers.IO + viewModelJob) }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }
}

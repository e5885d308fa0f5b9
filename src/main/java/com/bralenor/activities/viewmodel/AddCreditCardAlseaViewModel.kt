package com.bralenor.activities.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.common.BaseViewModel

class AddCreditCardAlseaViewModel : BaseViewModel() {

    /**
     * 2 * 60 * 1000 = 120,000 ms.
     */
    private val inactivityTime = 2 * 60 * 1000L // Inactivity time to show pop up = 2 minutes

    private val _shouldShowDialog = MutableLiveData(false)
    val shouldShowDialog: LiveData<Boolean>
        get() = _shouldShowDialog

    /**
     * Lazy, but init reads it at once, so counting starts when the view model is created.
     */
    val timer: CountDownTimer by lazy {
        object : CountDownTimer(inactivityTime, 1000) {
            override fun onTick(p0: Long) {
                // Nothing on tick
            }

            override fun onFinish() {
                // setValue, not postValue, so this callback must run on the main thread.
                _shouldShowDialog.value = true
            }

        }
    }

    init {
        timer.start()
    }

    fun dialogDismissed() {
        // Cancel then start restarts the full two minutes rather than resuming.
        timer.cancel()
        timer.start()
    }

    fun onTouchEvent() {
        timer.cancel()
        timer.start()
    }

    /** The count stops with the add-card screen, so its alert never shows once the screen is left. */
    override fun onCleared() {
        timer.cancel()
        super.onCleared()
    }

    fun dialogShown() {
        // Clears the flag so observers do not show the dialog again when they re-subscribe.
        _shouldShowDialog.value = false
    }
}

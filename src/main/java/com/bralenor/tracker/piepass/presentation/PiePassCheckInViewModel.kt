/*
 * Turns check-in and info taps into either a repository request or a one-shot view event. It
 * exposes the repository's check-in state unchanged for the fragment to render.
 */
package com.bralenor.tracker.piepass.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.factory.Factory
import com.bralenor.helper.PushHelper
import com.bralenor.tracker.piepass.utils.trackPiePassCheckInButtonClick
import com.bralenor.tracker.piepass.utils.trackPiePassEvent

class PiePassCheckInViewModel : BaseViewModel() {

    /**
     * Written only here and exposed read-only through piePassViewLiveData.
     */
    private val _piePassViewLiveData = MutableLiveData<PiePassViewState>()

    val piePassViewLiveData: LiveData<PiePassViewState>
        get() = _piePassViewLiveData
    val checkInStateLiveData = Factory.piePassCheckInRepository.checkInStateLiveData

    fun onCheckInButtonClicked(session: MobileAppSession) {
        trackPiePassCheckInButtonClick()

        // The tap is already tracked. While check-in is not enabled it only raises the early
        // check-in dialog, and no request is sent.
        if (!Factory.piePassCheckInRepository.isCheckInEnabled()) {
            _piePassViewLiveData.value = PiePassViewState.INACTIVE_DIALOG
            return
        }

        // A push object is attached only when the notification setting is on; otherwise the
        // request is sent with null.
        val pushNotifyObj = if (PushHelper.isNotificationSettingEnabled()) {
            PushHelper.getPushNotifyObject(session)
        } else null

        Factory.piePassCheckInRepository.sendCheckInRequest(pushNotifyObj)
    }

    fun onInformationButtonClicked() {
        _piePassViewLiveData.value = PiePassViewState.INFORMATIVE_POPUP
        trackPiePassEvent("Informational")
    }
}

/*
 * Passes Firebase push events to the Marketing Cloud SDK. Only Marketing Cloud pushes are handled
 * here. A PiePass check-in confirmation campaign first notifies the check-in repository, and then
 * the SDK handles the message.
 */
package com.bralenor.notification

import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.factory.Factory
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.messages.push.PushMessageManager

class DominosFirebaseMessagingService : FirebaseMessagingService() {

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    if (PushMessageManager.isMarketingCloudPush(remoteMessage)) {
      MarketingCloudSdk.requestSdk { sdk ->
        if (PushUtil.isPiePassCheckInConfirmationCampaign(remoteMessage.data)) {
          LogUtil.d("SF-PUSH", "Received SF PiePass Silent Push")
          Factory.piePassCheckInRepository.onReceivedCheckInConfirmation()
        }

        sdk.pushMessageManager.handleMessage(remoteMessage)
      }
    }
  }

  override fun onNewToken(token: String) {
    // The token is saved in the app manager at once, while the SDK copy is set only when
    // requestSdk calls back.
    Factory.appManager.pushToken = token
    MarketingCloudSdk.requestSdk { sdk ->
      sdk.pushMessageManager.pushToken = token
    }
  }
}

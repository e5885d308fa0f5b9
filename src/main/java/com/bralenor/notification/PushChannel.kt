package com.bralenor.notification

/**
 * GENERAL uses Appboy's default notification channel id
 * "com_appboy_default_notification_channel".
 */
enum class PushChannel(val channelName: String, val channelId: String) {
  /**
   * Android identifies channels by id, so changing channelId creates a new channel.
   */
  PIZZA_TRACKER("Pizza Tracker", "com.bralenor.tracker.channel"),
  GENERAL("General", "com_appboy_default_notification_channel")
}

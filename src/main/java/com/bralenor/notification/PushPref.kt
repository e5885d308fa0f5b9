/*
 * Push preference kinds, each paired with its attribute name string.
 */
package com.bralenor.notification

enum class PushPref(val attributeName: String) {
  TRACKER("TrackerPush"),
  MARKETING("MarketingPush")
}

/*
 * Push subscription states; their ordinal values follow the declared order.
 */
package com.bralenor.notification

enum class PushValue {
  SUBSCRIBED, OPTED_IN, UNSUBSCRIBED
}

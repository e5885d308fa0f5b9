/*
 * Lists the two loading-dialog states, SHOW and HIDE, as enum constants.
 */
package com.bralenor.common.kt

enum class LoadingDialogStatus {
  SHOW,
  HIDE
}

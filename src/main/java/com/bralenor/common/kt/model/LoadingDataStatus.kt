/*
 * Lists five loading states: in progress, finished, failed, warning and success.
 */
package com.bralenor.common.kt.model

enum class LoadingDataStatus {
  IN_PROGRESS,
  ON_FINISH,
  FAILED,
  WARNING,
  SUCCESS
}

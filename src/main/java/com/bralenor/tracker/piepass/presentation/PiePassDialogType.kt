/*
 * Selects which title and message strings PiePassDialogFragment displays.
 */
package com.bralenor.tracker.piepass.presentation

enum class PiePassDialogType {
    EARLY_CHECK_IN, CHECK_IN_FAILED
}

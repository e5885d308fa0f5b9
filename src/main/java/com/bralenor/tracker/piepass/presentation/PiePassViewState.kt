/*
 * Two view states: an inactive dialog and an informative popup.
 */
package com.bralenor.tracker.piepass.presentation

enum class PiePassViewState {
    INACTIVE_DIALOG,

    INFORMATIVE_POPUP,
}

/*
 * Lists the DCD2MG message states, with UNKNOWN as the fallback for unrecognised names.
 */
package com.bralenor.storecheckin.duc.dto

/**
 * DCD2MG relevant message states
 */
enum class Dcd2MGState {
    DCDG_TIMER_START, DCDG_TIMER_PAUSE, DCDG_TIMER_END, DRIVE_UP_CARRYOUT_STATUS, DRIVE_UP_CARRYOUT, UNKNOWN;

    companion object {
        /**
         * Matches the exact, case-sensitive constant name, so "dcdg_timer_start" yields UNKNOWN;
         * unlike valueOf, it never throws.
         */
        fun nullableValueOf(name: String): Dcd2MGState = Dcd2MGState.values().firstOrNull { it.name == name }
                ?: UNKNOWN
    }
}

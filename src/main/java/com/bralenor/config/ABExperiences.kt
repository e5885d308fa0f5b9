package com.bralenor.config

/**
 * The experiences of an A/B test, by the code that a LaunchDarkly variation carries; A is the
 * control.
 */
enum class ABExperiences(val value: String) {
    A("A"),
    B("B"),
    C("C"),
    D("D"),
    E("E")
}

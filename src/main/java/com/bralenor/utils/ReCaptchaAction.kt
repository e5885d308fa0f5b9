package com.bralenor.utils

/**
 * Defines a reCAPTCHA action for calls to an ecommerce API.
 */
enum class ReCaptchaAction(val value: String) {
    /**
     * The string in parentheses, not the enum name, is the action name.
     */
    PLACE_ORDER("place-order"),
    LOGIN("login")
}

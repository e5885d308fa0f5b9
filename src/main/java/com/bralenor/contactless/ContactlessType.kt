/*
 * Contactless modes that getContactlessType maps from the store profile strings.
 */
package com.bralenor.contactless

enum class ContactlessType {
    DISABLE,
    AVAILABLE,
    REQUIRED,
    REQUIRED_CASHLESS,
    REQUIRED_PREPAID,
    INSTRUCTION,
}

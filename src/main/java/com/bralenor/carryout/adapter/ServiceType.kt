/*
 * Kinds of tap the store locator adapter reports with each store.
 */
package com.bralenor.carryout.adapter

enum class ServiceType {
    INFO,
    DCD,
    IN_STORE,
    PICK_UP_WINDOW,
    CLOSE
}

/*
 * Collects validation error messages in an insertion-ordered set, so duplicates are dropped, and
 * concatenates them without separators; results can be merged with join.
 */
package com.bralenor.fragments.checkout

class DominosFormValidationResult {
    private val errorSet: MutableSet<String> = mutableSetOf()

    fun appendMessage(str: String): Boolean {
        return errorSet.add(str)
    }

    val message: String get() = errorSet.joinToString(separator = "")

    fun hasError(): Boolean = errorSet.isNotEmpty()

    fun join(other: DominosFormValidationResult): Boolean {
        return errorSet.addAll(other.errorSet)
    }
}

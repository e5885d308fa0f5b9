package com.bralenor.utils

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.vallerel.R

/**
 * Shows in the counter view how many characters the watched field holds, from the count it
 * starts with (the saved text's length) to each edit's; once a limit is set, out of that limit.
 */
class CharacterCountTextWatcher(
    private val context: Context,
    private val counterView: TextView,
    initialCount: Int
) : TextWatcher {

    private var count = initialCount
    private var limit: Int? = null

    init {
        showCount(initialCount)
    }

    /** The expanded field (contactless instructions) takes 150 characters, the plain one 70. */
    fun setLimit(expanded: Boolean) {
        limit = if (expanded) EXPANDED_LIMIT else DEFAULT_LIMIT
        showCount(count)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        showCount(s?.length ?: 0)
    }

    private fun showCount(count: Int) {
        this.count = count
        counterView.text = limit?.let { context.getString(R.string.character_count_of_limit, count, it) }
            ?: context.getString(R.string.character_count, count)
    }

    private companion object {
        const val DEFAULT_LIMIT = 70
        const val EXPANDED_LIMIT = 150
    }
}

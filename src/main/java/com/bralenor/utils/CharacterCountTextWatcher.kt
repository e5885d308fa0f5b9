package com.bralenor.utils

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.vallerel.R

/**
 * Shows in the counter view how many characters the watched field holds, from the count it
 * starts with (the saved text's length) to each edit's.
 */
class CharacterCountTextWatcher(
    private val context: Context,
    private val counterView: TextView,
    initialCount: Int
) : TextWatcher {

    init {
        showCount(initialCount)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        showCount(s?.length ?: 0)
    }

    private fun showCount(count: Int) {
        counterView.text = context.getString(R.string.character_count, count)
    }
}

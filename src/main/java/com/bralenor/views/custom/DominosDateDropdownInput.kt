/*
 * Provides a month and year dropdown pair for an expiration date and validates it. An invalid date
 * shows an error state on both input layouts plus a separate error text. Month names come from a
 * string array resource, and the year list is built from the year at construction. Both dropdowns
 * validate through isDateCorrect() when they lose focus. Callers read the choices with
 * getMonthSelected() and getYearSelected(), and call isErrorState() to validate and refresh the
 * error display in one step.
 */
package com.bralenor.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallerel.R
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar

class DominosDateDropdownInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs) {

    /**
     * This is read once at construction, so both the year list and the future check use the year
     * in which the view was created.
     */
    private val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)

    // The layout must be inflated before the views below are looked up
    init {
        inflate(context, R.layout.dominos_date_dropdown_input, this)
    }

    /**
     * These initializers run after the first init block because Kotlin runs property initializers
     * and init blocks in declaration order.
     */
    private val dateErrorTextView: TextView = findViewById(R.id.date_error)
    private val autoCompleteMonthsTextView: DominosAutocompleteTextView = findViewById(R.id.month_dropdown)
    private val autoCompleteMonthsTextInputLayout: TextInputLayout = findViewById(R.id.expiration_date_month_text_input)
    private val autoCompleteYearsTextView: DominosAutocompleteTextView = findViewById(R.id.years_dropdown)
    private val autoCompleteYearsTextInputLayout: TextInputLayout = findViewById(R.id.expiration_date_year_text_input)

    init {
        val typeface = FontCache.getTypeface(context, 4)
        autoCompleteMonthsTextView.setTypeface(typeface)
        autoCompleteMonthsTextView.setAdapter(
            ArrayAdapter(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                resources.getStringArray(R.array.months_names)
            )
        )
        // Gaining focus always clears the error, while losing focus shows the error only when the
        // date is not valid.
        autoCompleteMonthsTextView.setOnFocusChangeListener { _, gainFocus ->
            if (gainFocus || isDateCorrect()) {
                setNoErrorState()
            } else {
                setErrorState()
            }
        }

        autoCompleteYearsTextView.setTypeface(typeface)
        autoCompleteYearsTextView.setAdapter(
            ArrayAdapter(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                getYearsList()
            )
        )
        // The year field uses the same rule, so leaving either field revalidates the whole date.
        autoCompleteYearsTextView.setOnFocusChangeListener { _, gainFocus ->
            if (gainFocus || isDateCorrect()) {
                setNoErrorState()
            } else {
                setErrorState()
            }
        }
    }

    private fun getYearsList(): List<String> {
        // "YYYY" is a placeholder first entry, followed by twelve years starting at currentYear.
        // For a currentYear of N the list is YYYY, N, N+1 … N+11, which is 13 entries.
        val yearsList: MutableList<String> = mutableListOf("YYYY")
        var yearText: String
        for (i in 0..11) {
            yearText = (currentYear + i).toString()
            yearsList.add(yearText)
        }
        return yearsList
    }

    /**
     * Calendar.MONTH is zero-based, so adding 1 compares against months 1 to 12. For example, when
     * the calendar month index is 5, a selected month parsing to 6 passes and 5 fails. Any year
     * after currentYear passes regardless of month.
     */
    private fun inTheFuture(): Boolean {
        val selectedYear = getYearSelected().toInt()
        return selectedYear > currentYear ||
                getMonthSelected().toInt() >= Calendar.getInstance().get(Calendar.MONTH) + 1
    }

    /**
     * Both texts must contain at least one digit before inTheFuture runs. Because &&
     * short-circuits, an empty field or the "YYYY" placeholder returns false without reaching
     * toInt.
     */
    private fun isDateCorrect(): Boolean {
        val selectedMonth = autoCompleteMonthsTextView.text.toString()
        val selectedYear = autoCompleteYearsTextView.text.toString()
        return (selectedMonth.count { it.isDigit() } > 0 &&
                selectedYear.count { it.isDigit() } > 0 &&
                inTheFuture())
    }

    private fun setErrorState() {
        // A single-space error turns on each layout's error styling, while the visible message
        // comes from dateErrorTextView.
        autoCompleteMonthsTextInputLayout.error = " "
        autoCompleteYearsTextInputLayout.error = " "
        dateErrorTextView.visibility = View.VISIBLE
    }

    private fun setNoErrorState() {
        // Setting the error to null removes the error state from both layouts.
        autoCompleteMonthsTextInputLayout.error = null
        autoCompleteYearsTextInputLayout.error = null
        dateErrorTextView.visibility = View.GONE
    }

    fun getMonthSelected(): String {
        return autoCompleteMonthsTextView.text.toString()
    }

    fun getYearSelected(): String {
        return autoCompleteYearsTextView.text.toString()
    }

    /**
     * Validates the date and updates the error display as a side effect. Returns true when the
     * date is invalid.
     */
    fun isErrorState(): Boolean {
        if (isDateCorrect()) {
            setNoErrorState()
            return false
        }
        setErrorState()
        return true
    }
}

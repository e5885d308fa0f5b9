/*
 * A labelled autocomplete field that offers suggestions from a string array and reports each value
 * change to a listener, together with the CustomerVehicleField it was bound for. bind must run
 * before the field is used, because it sets the label and attaches the adapter and all listeners.
 * setText fills the field from code without filtering the suggestions. Values reach the listener
 * from each text edit and from dropdown picks, so a single pick can be reported twice.
 */
package com.bralenor.storecheckin.duc.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.bralenor.common.BaseLinearLayout
import com.vallerel.R

class CustomerVehicleAutoCompleteView : BaseLinearLayout {

    interface CustomerVehicleAutoCompleteListener {
        fun onValueChanged(field: CustomerVehicleField, value: String?)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun getLayoutId(): Int {
        return R.layout.view_customer_vehicle_auto_complete
    }

    override fun onAfterViews() {}

    /**
     * The field argument is passed back unchanged with every value, so one listener can tell
     * several of these views apart.
     */
    fun bind(listener: CustomerVehicleAutoCompleteListener, labelId: Int, array: Array<String>,
             field: CustomerVehicleField, allowKeyboard: Boolean) {
        getViewById<TextView>(R.id.ducVehicleTextView).text = getString(labelId)
        setAdapter(getViewById(R.id.ducVehicleAutoCompleteTextView), array, allowKeyboard) {
            listener.onValueChanged(field, it)
        }
    }

    /**
     * Passing false keeps the suggestion list from filtering on this text, but the text watcher
     * still fires, so the listener receives the value.
     */
    fun setText(vehicleInfo: String) {
        getViewById<AutoCompleteTextView>(R.id.ducVehicleAutoCompleteTextView).setText(vehicleInfo, false)
    }

    private fun setAdapter(autoCompleteTextView: AutoCompleteTextView, suggestions: Array<String>, allowKeyboard: Boolean,
                           listener: (String) -> Unit) {
        autoCompleteTextView.setAdapter(ArrayAdapter(autoCompleteTextView.context,
                                                     android.R.layout.simple_spinner_dropdown_item, suggestions))
        // This reads the field's text rather than the clicked item, because by this point the
        // chosen suggestion has already been written into the field.
        autoCompleteTextView.setOnItemClickListener { _, _, _, _ ->
            listener(autoCompleteTextView.text?.toString() ?: "")
        }
        autoCompleteTextView.setOnClickListener {
            // Opens the suggestions shortly after the click has been handled
            autoCompleteTextView.postDelayed({ autoCompleteTextView.showDropDown() }, SHOW_DROP_DOWN_DELAY)
        }
        autoCompleteTextView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                autoCompleteTextView.showDropDown()
                // When the keyboard is not allowed, setting TYPE_NULL makes the field act as a
                // picker; the input type stays changed after focus leaves.
                if (!allowKeyboard) {
                    val imm = autoCompleteTextView.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(autoCompleteTextView.windowToken, 0)
                    autoCompleteTextView.inputType = InputType.TYPE_NULL
                }
            }
        }
        autoCompleteTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                listener(s?.toString() ?: "")

                // Once the text is cleared, the full suggestion list reopens after a short delay.
                if (s == null || s.isBlank()) {
                    autoCompleteTextView.postDelayed(autoCompleteTextView::showDropDown, SHOW_DROP_DOWN_DELAY)
                }
            }
        })
    }

    private companion object {
        /**
         * The delay is in milliseconds and is used both on click and when the text becomes blank.
         */
        const val SHOW_DROP_DOWN_DELAY = 50L
    }
}

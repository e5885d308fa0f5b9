/*
 * An upsell panel that inflates its binding into itself and shows the message assigned to it. A
 * tap on the upgrade button runs whatever buttonAction holds at that moment.
 */
package com.bralenor.views.upsell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.UpsellViewBinding

class UpsellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:
Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = UpsellViewBinding.inflate(LayoutInflater.from(context), this)

    var message: CharSequence? = null
        set(value) {
            value?.let {
                field = value
                setupMessage(value)
            }
        }

    init {
        // The action is read at click time, so buttonAction may be assigned after construction or
        // replaced later. While it is null, taps do nothing.
        binding.upgradeButton.setOnClickListener {
            buttonAction?.invoke()
        }
    }

    private fun setupMessage(message: CharSequence) {
        binding.descriptionTextView.text = message
    }

    var buttonAction: (() -> Unit)? = null
}

package com.bralenor.views.custom

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import com.vallerel.R
import com.google.android.material.button.MaterialButton

class TipMaterialButton : MaterialButton {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)
    constructor(context: Context) : super(context, null)

    private fun createSpannableText(text: String): SpannableString {
        val spannableLabel = SpannableString(text)
        // A two-line text is styled by line. For "15%\n$2.00", chars [0,3) get the label
        // style and [4,8) get the regular style.
        val endOfLabelIndex = text.indexOf('\n')
        // A one-line text (such as the empty text the constructor sets) stays unstyled.
        if (endOfLabelIndex < 0) return spannableLabel

        spannableLabel.setSpan(TextAppearanceSpan(context, R.style.TipsButtonTextAppearance),
            0, endOfLabelIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableLabel.setSpan(TextAppearanceSpan(context, R.style.TipsButtonRegularTextAppearance),
            endOfLabelIndex + 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableLabel
    }

    /**
     * Every two-line text set on this button is split and restyled.
     */
    override fun setText(text: CharSequence?, type: BufferType?) =
        super.setText(createSpannableText(text?.toString() ?: ""), type)
}

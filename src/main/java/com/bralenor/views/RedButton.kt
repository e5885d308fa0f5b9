/*
 * Compound button that inflates red_button_view and styles its text and icon from the
 * mainRedButton XML attributes. The attribute-set constructor keeps the styled attributes.
 * onAfterViews then looks up the text and image children and applies those attributes once,
 * recycling the array afterward. Because only attributes written in the XML are visited, an unset
 * icon leaves the image's layout visibility untouched.
 */
package com.bralenor.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.FontCache
import com.bralenor.views.custom.TextView
import com.vallerel.R

class RedButton : BaseLinearLayout {
    private var textView: TextView? = null
    private var imageView: ImageView? = null
    /**
     * This field is kept from construction until the attributes are applied. It is null when the
     * button is built from code or after recycling, and then setAttributesToButton does nothing.
     */
    private var attributeSet: TypedArray? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        attributeSet = context.obtainStyledAttributes(attrs, R.styleable.mainRedButton)
    }

    override fun getLayoutId(): Int = R.layout.red_button_view

    override fun onAfterViews() {
        textView = getViewById(R.id.red_btn_text) as TextView?
        imageView = getViewById(R.id.red_btn_icon) as ImageView?
        setAttributesToButton()
    }

    private fun setAttributesToButton() {
        attributeSet?.let { attr ->
            for (i in 0 until attr.indexCount) {
                val typedArrayIndex = attr.getIndex(i)
                when (typedArrayIndex) {
                    R.styleable.mainRedButton_mainRedButtonText -> {
                        textView?.text = attr.getString(R.styleable.mainRedButton_mainRedButtonText)
                    }
                    R.styleable.mainRedButton_mainRedButtonIcon -> {
                        imageView?.visibility = View.VISIBLE
                        imageView?.setImageResource(
                            attr.getResourceId(R.styleable.mainRedButton_mainRedButtonIcon, R.drawable.table_transparent)
                        )
                    }
                    R.styleable.mainRedButton_mainRedButtonFontType -> {
                        // A stored value of -1 selects FontCache type 0 instead.
                        if (attr.getInt(R.styleable.mainRedButton_mainRedButtonFontType, -1) != -1) {
                            textView?.typeface =
                                FontCache.getTypeface(context, attr.getInt(R.styleable.mainRedButton_mainRedButtonFontType, -1))
                        } else {
                            textView?.typeface = FontCache.getTypeface(context, 0)
                        }
                    }
                }
            }
            // Recycling and nulling the array means a later call finds nothing to apply. The
            // TypedArray must not be read after recycle.
            attr.recycle()
            attributeSet = null
        }
    }
}

/*
 * A tag view that inflates two images and shows one of them, chosen by the orientation XML
 * attribute. After that, defineVisibility can hide or show the whole view.
 */
package com.bralenor.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallerel.R

class NewTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_new_tag, this, true)
        val newTagReverseTv = findViewById<ImageView>(R.id.view_new_tag_reverse_iv)
        val newTagTv = findViewById<ImageView>(R.id.view_new_tag_iv)
        // When the view is built without attributes, neither image's visibility is changed, so the
        // layout's defaults apply.
        attrs?.let {
            val styledAttributes = context.obtainStyledAttributes(it, R.styleable.NewTagView, defStyleAttr, 0)
            val orientation = styledAttributes.getInt(R.styleable.NewTagView_orientation, 0)
            styledAttributes.recycle()
            // A value of 0, which is also the default when the attribute is absent, shows the
            // reverse image. Any other value shows the normal one.
            when (orientation) {
                0 -> {
                    newTagReverseTv.visibility = View.VISIBLE
                    newTagTv.visibility = View.GONE
                }
                else -> {
                    newTagReverseTv.visibility = View.GONE
                    newTagTv.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Both null and false hide the view with GONE, which also removes its space from the layout.
     */
    fun defineVisibility(isVisible: Boolean?) {
        if (isVisible == true) visibility = View.VISIBLE else visibility = View.GONE

    }
}

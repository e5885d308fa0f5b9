/*
 * Shows a pizza toppings header split into whole, left-half and right-half sections. bindHeader
 * first hides all six icons and labels, then scans the text line by line. For each line starting
 * with one of the three localized prefixes, it shows that section's icon and label with the prefix
 * removed. Lines that start with none of the prefixes are ignored.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView
import com.vallerel.R

class HeaderPizzaToppingsView : BaseLinearLayout {

    override fun getLayoutId(): Int = R.layout.view_header_pizza_toppings

    /**
     * The three constructors let the view be created from code or inflated from XML with
     * attributes and a default style.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    )

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onAfterViews() {}

    /**
     * Runs on every bind so sections shown for an earlier text do not stay visible.
     */
    private fun resetViews() {
        findViewById<View>(R.id.headerIvWhole).setViewGone()
        findViewById<View>(R.id.headerIvHalfLeft).setViewGone()
        findViewById<View>(R.id.headerIvHalfRight).setViewGone()

        findViewById<View>(R.id.headerWholeTextView).setViewGone()
        findViewById<View>(R.id.headerHalfLeftTextView).setViewGone()
        findViewById<View>(R.id.headerHalfRightTextView).setViewGone()
    }

    fun bindHeader(text: String) {
        resetViews()
        // Prefixes are compared ignoring case and checked in the order whole, left, right, and the
        // first match wins. If two lines share a prefix, the later line's text replaces the
        // earlier. Example: if whole_colon reads "Whole:", the line "whole: Ham" shows "Ham".
        text.lines().forEach {
            when {
                it.startsWith(resources.getString(R.string.whole_colon), ignoreCase = true) -> {
                    findViewById<View>(R.id.headerIvWhole).setViewVisible()
                    val headerWholeTextView: TextView = findViewById(R.id.headerWholeTextView)
                    headerWholeTextView.visibility = View.VISIBLE
                    // replace removes every occurrence of the prefix in the line, not only the
                    // leading one, before trimming.
                    headerWholeTextView.text = it.replace(
                            headerWholeTextView.resources.getString(R.string.whole_colon),
                            "",
                            ignoreCase = true
                    ).trim()
                }
                it.startsWith(resources.getString(R.string.left_colon), ignoreCase = true) -> {
                    findViewById<View>(R.id.headerIvHalfLeft).setViewVisible()
                    val headerHalfLeftTextView: TextView = findViewById(R.id.headerHalfLeftTextView)
                    headerHalfLeftTextView.visibility = View.VISIBLE
                    headerHalfLeftTextView.text = it.replace(
                            headerHalfLeftTextView.resources.getString(R.string.left_colon),
                            "",
                            ignoreCase = true
                    ).trim()
                }
                it.startsWith(resources.getString(R.string.right_colon), ignoreCase = true) -> {
                    findViewById<View>(R.id.headerIvHalfRight).setViewVisible()
                    val headerHalfRightTextView: TextView = findViewById(R.id.headerHalfRightTextView)
                    headerHalfRightTextView.visibility = View.VISIBLE
                    headerHalfRightTextView.text = it.replace(
                            headerHalfRightTextView.resources.getString(R.string.right_colon),
                            "",
                            ignoreCase = true
                    ).trim()
                }
            }
        }
    }
}

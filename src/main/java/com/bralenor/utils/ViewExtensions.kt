package com.bralenor.utils

import android.content.Context
import android.graphics.Rect
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.children
import com.vallerel.R

/**
 * Returns true if explore by touch is enabled on the android os
 * @receiver The component to get the context from
 * @return true if explore by touch is enabled, false otherwise
 */
fun View.isExploreByTouchEnabled(): Boolean {
    val accessibilityManager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    return (accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled)
}

/**
 * Returns a rectangle of the location for the given component.
 * @receiver The component to get a locate of
 * @return A rectangle of the located component
 */
fun View.locateView(): Rect {
    val location = IntArray(2)
    val rectangle = Rect()
    // Coordinates are absolute on screen, not relative to the parent; before layout, width and
    // height are 0 and the rectangle is a point.
    getLocationOnScreen(location)
    rectangle.left = location[0]
    rectangle.top = location[1]
    rectangle.right = rectangle.left + width
    rectangle.bottom = rectangle.top + height
    return rectangle
}

/**
 * Set a common accessibility label for the given radio buttons
 * @receiver The radio group to set a label for all of the radio button components in it
 * @param label The screen reader label to apply to all of the buttons.
 */
fun RadioGroup.makeAccessible(label: View) {
    // find child views that are the correct type
    children.forEach { subComponent ->
        if (subComponent is RadioButton) {
            // set the accessibility label on the component
            subComponent.setAccessibiltyLabel(label)
        }
    }
}

/**
 * Update the given text field to have a link inside it based on the target text
 * @receiver The text view to update.
 * @param substring The target text to transform into a hyper-link.
 * @param clickListener The function to call on click.
 * @param underline If false, disable underline.
 * @param linkColor enum value to override the default color of the link
 */
fun TextView.makeLink(
    substring: String,
    clickListener: View.OnClickListener,
    underline: Boolean = true,
    linkColor: Int? = null
) {
    // create a spannable text field for the link definition
    val spannableString = SpannableString(text)

    val clickableSpan = object : ClickableSpan() {
        override fun onClick(v: View) {
            // Resetting the selection clears the highlight LinkMovementMethod leaves on the tapped
            // span. The casts rely on setText with BufferType.SPANNABLE below.
            Selection.setSelection((v as TextView).text as Spannable, 0)
            v.invalidate()
            clickListener.onClick(v)
        }

        // Here linkColor is a color value, not a resource id, and it is set before super because
        // ClickableSpan copies linkColor into the text color.
        override fun updateDrawState(drawState: TextPaint) {
            linkColor?.let {
                drawState.linkColor = it
            }
            super.updateDrawState(drawState)
            // super turns underline on, so it can only be switched off after that call.
            if (!underline) {
                drawState.isUnderlineText = false
            }
        }
    }

    // find the target sub string and make it clickable
    val startIndex = text.toString().indexOf(substring)
    // Only the first, case-sensitive occurrence becomes a link; if substring is absent, indexOf
    // gives -1 and setSpan throws.
    spannableString.setSpan(clickableSpan, startIndex, startIndex + substring.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // set spannable text onto the component
    val linkMovementMethod = LinkMovementMethod.getInstance()
    // Without LinkMovementMethod the ClickableSpan never receives taps.
    movementMethod = linkMovementMethod
    setText(spannableString, TextView.BufferType.SPANNABLE)
}

/**
 * Sets the given text and turns the given part of it into a colored, clickable link.
 */
fun TextView.makePartLink(text: String, hyperLinkSubText: String, linkColor: Int, clickListener: View.OnClickListener) {
    val ssb = SpannableString(text)
    // Same precondition as makeLink: hyperLinkSubText must occur in text. Here linkColor is a
    // color resource id resolved through ContextCompat.
    val startIndex = text.indexOf(hyperLinkSubText)
    val endIndex = startIndex + hyperLinkSubText.length

    ssb.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            clickListener.onClick(widget)
        }
    }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    ssb.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, linkColor)),
        startIndex,
        endIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    this.text = ssb
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Updates the given accessibility component to be read as a button.
 * @receiver The component to mark as a button.
 */
fun View.markComponentAsButton() {
    // setup the accessibility delegate
    val accessibilityDelegate = object : AccessibilityDelegateCompat() {
        // Reporting the Button class name makes screen readers announce the view as a button
        // whatever its real type.
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            // initialize the delegate
            super.onInitializeAccessibilityNodeInfo(host, info)

            // set this component a button overriding its prior value so the screen reader
            // will make it as a button
            info.className = Button::class.java.name

            // make sure this component is both clickable and focus able
            info.isClickable = true
            info.isFocusable = true

            // add the click action so that the even is properly dispatched when clicked
            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
        }
    }

    // set the delegate on the component
    ViewCompat.setAccessibilityDelegate(this, accessibilityDelegate)
}

/**
 * Set the accessibility label view for the given radio button.
 * @receiver The radio button to set a label for.
 * @param label The [View] that will be the label for this component,
 * usually this is a [TextView].
 */
fun RadioButton.setAccessibiltyLabel(label: View) {
    // set the accessibility
    val accessibilityDelegate = object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            // setLabeledBy marks the given view as the label of this radio button's node.
            // ViewCompat.setAccessibilityDelegate replaces any earlier delegate, so combining this
            // with markComponentAsButton keeps only the last one set.
            super.onInitializeAccessibilityNodeInfo(host, info)

            // set the label on this info object to be the given view
            info.setLabeledBy(label)
        }
    }

    // set the accessibility delegate
    ViewCompat.setAccessibilityDelegate(this, accessibilityDelegate)
}

/**
 * Given a component set the focus to that component using the android os accessibility manager.
 * Note that this will apply even if accessibility is disabled.
 * @receiver The UI component to set focus on
 */
fun View.setFocusForAccessibility(): View {
    // set the accessibility focus on this component
    val actionId = AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS
    // Runs directly on the view without checking AccessibilityManager, so it also fires when no
    // service is enabled.
    performAccessibilityAction(actionId, null)

    // send a view selected event
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)

    // return the passed in component to allow for chaining
    return this
}

/**
 * Given a component set the focus to that component using standard focusing.
 *
 * The view is made focusable, also in touch mode, before focus is requested.
 *
 * @receiver The view to set focus on
 */
fun View.setTouchFocusForAccessibility() {
    // requestFocus fails on a view that is not focusable, so the flags go first;
    // requestFocusFromTouch also takes focus while in touch mode.
    isFocusable = true
    isFocusableInTouchMode = true
    requestFocus()
    requestFocusFromTouch()
}

fun View.setViewGone(){
    visibility = View.GONE
}

fun View.setViewInvisible(){
    visibility = View.INVISIBLE
}

fun View.setViewVisible(){
    visibility = View.VISIBLE
}

fun View.showInformationPopupWindow(message: String) {
    // A null root means layout params on the popup layout's root are ignored; the PopupWindow
    // sizes it instead.
    val view = View.inflate(context, R.layout.popup_information, null)

    //get the absolute view location
    val location = locateView()

    // set the popup copy on the info popup window view
    view.findViewById<TextView>(R.id.infoPopupMessageView).text = message

    // The popup is as wide as this view and, being focusable, takes focus so the back key
    // dismisses it. It opens at this view's top-left screen corner, covering the view.
    val window = PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    // Taps outside the popup dismiss it as well as the close button.
    window.isOutsideTouchable = true

    view.findViewById<AppCompatImageButton>(R.id.infoPopupCloseButton).setOnClickListener {
        window.dismiss()
    }

    //use the location to display the popup closer to the button
    window.showAtLocation(this, Gravity.NO_GRAVITY, location.left, location.top)
}

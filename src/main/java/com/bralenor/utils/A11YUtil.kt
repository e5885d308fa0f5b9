package com.bralenor.utils

import android.view.View
import androidx.fragment.app.FragmentManager

/**
 * Keeps screen readers on the screen's top fragment: each time the back stack changes, the views
 * of the fragments under it are hidden from accessibility, and the focus goes to firstFocus (when
 * given) or to the top fragment's view.
 */
fun setupForAccessibility(fragmentManager: FragmentManager, firstFocus: View?) {
    fragmentManager.addOnBackStackChangedListener {
        val views = fragmentManager.fragments.mapNotNull { it.view }
        val top = views.lastOrNull() ?: return@addOnBackStackChangedListener
        views.forEach {
            it.importantForAccessibility = if (it === top) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }
        (firstFocus ?: top).sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}

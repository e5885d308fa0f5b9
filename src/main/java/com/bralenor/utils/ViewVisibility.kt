package com.bralenor.utils

import android.view.View

// The plain forms of the visibility helpers in ViewExtensions: callers hand the view in.
fun setViewGone(view: View) = view.setViewGone()

fun setViewInvisible(view: View) = view.setViewInvisible()

fun setViewVisible(view: View) = view.setViewVisible()

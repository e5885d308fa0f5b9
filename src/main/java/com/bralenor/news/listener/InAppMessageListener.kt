/*
 * Routes clicks on in-app messages and their buttons to a screen launched from the held Activity:
 * either the news feed or a view intent for a URI. Both two-argument click handlers pass an action
 * and a URI to processClick, then call S(false) on the message and return false. The display check
 * allows every message at once, and the view lifecycle and dismiss callbacks do nothing.
 */
package com.bralenor.news.listener

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View

import b4.t_2

import com.bralenor.news.activity.NewsFeedActivity

import g4.b_2

import p4.m_2
import p4.o_2

import s4.d_2

import x3.a_2

class InAppMessageListener(private val mActivity: Activity) : d_2 {
    /**
     * Only NEWS_FEED and URI start an activity; any other action value is ignored without side
     * effects.
     */
    private fun processClick(clickAction: a_2, uri: Uri?) {
        when (clickAction) {
            a_2.NEWS_FEED -> {
                val newsFeedIntent = Intent(mActivity, NewsFeedActivity::class.java)
                mActivity.startActivity(newsFeedIntent)
            }
            a_2.URI -> {
                val uriIntent = Intent(Intent.ACTION_VIEW, uri)
                mActivity.startActivity(uriIntent)
            }
            else -> {}
        }
    }

    override fun onInAppMessageClicked(inAppMessage: b4.a_2, messageSurface: m_2): Boolean {
        throw b_2.d
    }

    override fun onInAppMessageClicked(inAppMessage: b4.a_2): Boolean {
        // Uses the message's own action and URI, whereas the button handler below uses the tapped
        // button's values.
        processClick(inAppMessage.c0(), inAppMessage.uri)
        inAppMessage.S(false)
        return false
    }

    override fun afterInAppMessageViewClosed(inAppMessage: b4.a_2) {
        //No-op
    }

    override fun afterInAppMessageViewOpened(inAppMessageView: View, inAppMessage: b4.a_2) {
        //No-op
    }

    override fun beforeInAppMessageDisplayed(inAppMessage: b4.a_2): o_2 {
        // The same value is returned for every message, with no per-message check.
        return o_2.DISPLAY_NOW
    }

    override fun beforeInAppMessageViewClosed(inAppMessageView: View, inAppMessage: b4.a_2) {
        //No-op
    }

    override fun beforeInAppMessageViewOpened(inAppMessageView: View, inAppMessage: b4.a_2) {
        //No-op
    }

    override fun onInAppMessageButtonClicked(
        inAppMessage: b4.a_2,
        button: t_2,
        messageSurface: m_2
    ): Boolean {
        throw b_2.d
    }

    override fun onInAppMessageButtonClicked(inAppMessage: b4.a_2, button: t_2): Boolean {
        // Reads the action and URI from the button rather than the message, so each button can
        // lead somewhere different.
        processClick(button.c0(), button.uri)
        inAppMessage.S(false)
        return false
    }

    override fun onInAppMessageDismissed(inAppMessage: b4.a_2) {
        //No-op
    }
}

/*
 * Shows an animated image loaded through ImageManagerCDN and a legal paragraph with one clickable
 * phrase. Tapping that phrase opens LINK in the browser and logs an analytics event labelled with
 * the page name passed to newInstance.
 */
package com.bralenor.tracker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.makePartLink
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.vallerel.R

class SurpriseFreesFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_surprice_frees, container, false)

    override fun onAfterViews() {
        ImageManagerCDN.loadSurpriseFreeGif(requireView().findViewById<ImageView>(R.id.surprise_frees_iv_gif))
        setUpLegalText()
    }

    private fun setUpLegalText() {
        // partOfLegal is the phrase inside legal that makePartLink turns into the clickable,
        // colored part.
        val partOfLegal = getString(R.string.surprise_frees_legal_t_c)
        val legal = getString(R.string.surprise_frees_legal)
        requireView().findViewById<TextView>(R.id.surprise_frees_tv_main).makePartLink(
            legal,
            partOfLegal,
            linkColor = R.color.dominos_blue_new,
            clickListener = onLegalTextClicked()
        )
    }

    private fun onLegalTextClicked(): View.OnClickListener = View.OnClickListener {
        openOnlyBrowserImplicitIntent(requireContext(), LINK)
        // The page name is read at click time from the arguments; newInstance always stores it,
        // and it goes to Analytics.Builder unchanged.
        val extra = requireArguments().getString(EXTRA)
        Analytics.trackEvent(Analytics.Builder(extra).eventName("SF_TC_link").build())
    }

    companion object {
        private const val EXTRA = "EXTRA"
        const val LINK = "https://bit.ly/3iAIqTp"
        const val WHATS_THIS_LINK = "https://surprisefrees.example"

        /**
         * pageName becomes the analytics label for the terms-link event.
         */
        fun newInstance(pageName: String) =
            SurpriseFreesFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA, pageName)
                }
            }
    }
}

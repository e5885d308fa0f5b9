/*
 * Shows a two-page tab screen: page 0 is MenuFragment and page 1 is MenuPOIFragment opened with
 * From.MENU. onAfterViews first gets the MenuViewModel scoped to the activity. It then attaches a
 * pager adapter to the ViewPager, links the TabLayout to it and relabels both tabs. Each tab
 * selection sends an analytics event, and the second tab's event includes the view model's
 * pOIProductCounts. onAfterViews calls requireView, so it needs the layout from onCreateView to
 * exist already.
 */
package com.bralenor.product.menu.fragment

import android.os.Bundle
import com.bralenor.analytics.AnalyticsShortcuts
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.product.menu.viewmodel.MenuViewModel
import com.bralenor.utils.ViewUtil
import com.vallerel.R
import com.google.android.material.tabs.TabLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import java.util.Locale

class MenuTabbedFragment : BaseFragment(), OnTabSelectedListener {

    private lateinit var viewModel: MenuViewModel

    override fun onAfterViews() {
        val activity = requireActivity()
        // The model is scoped to the activity, so any fragment that asks the activity's provider
        // gets this same MenuViewModel instance.
        viewModel = ViewModelProvider(requireActivity()).get(MenuViewModel::class.java)

        val viewPager = requireView().findViewById<ViewPager>(R.id.menu_tabbed_view_pager)
        // The child fragment manager is used because the page fragments live inside this fragment.
        viewPager.adapter = TabPageAdapter(childFragmentManager)

        val tabLayout = requireView().findViewById<TabLayout>(R.id.menu_tabbed_tab_layout)
        // setupWithViewPager builds one tab per adapter page, so tab labels can only be set after
        // this call.
        tabLayout.setupWithViewPager(viewPager)

        // The !! relies on getCount returning 2, so both tab positions exist.
        tabLayout.getTabAt(MENU_FRAGMENT_POSITION)!!.setText(getString(R.string.all_items_caps))
        tabLayout.getTabAt(PREVIOUS_ITEM_FRAGMENT_POSITION)!!.setText(getString(R.string.your_items))
        tabLayout.addOnTabSelectedListener(this)

        ViewUtil.addDividerToTabs(tabLayout)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_menu_tabbed, container, false)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            // Position 0 logs the plain menu event, and any other position (only 1 here) logs the
            // your-items event. For example, if pOIProductCounts were 3, the group would be
            // "Displayed Items: 3". Locale.US keeps the number format the same on every device.
            if (it.position == 0) {
                AnalyticsShortcuts.trackEvent("Menu", "Menu Tab", "Tap")
            } else {
                val builder: Analytics.Builder = Analytics.Builder(
                    "Menu",
                    "Your Items Tab",
                    "Tap"
                )
                builder.group(String.format(Locale.US, "Displayed Items: %s", viewModel.pOIProductCounts))
                Analytics.trackEvent(builder.build())
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    /**
     * Behavior 0 is FragmentPagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT mode.
     */
    private class TabPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 0) {

        override fun getCount(): Int = 2

        override fun getItem(position: Int): Fragment {
            return when (position) {
                // Every position other than 1 falls through to MenuFragment, including 0.
                PREVIOUS_ITEM_FRAGMENT_POSITION -> MenuPOIFragment.newInstance(MenuPOIFragment.Companion.From.MENU)
                else -> MenuFragment.newInstance()
            }
        }
    }

    companion object {
        /**
         * The adapter and the tab labels share these positions, so changing one index moves both
         * together.
         */
        private const val MENU_FRAGMENT_POSITION = 0
        private const val PREVIOUS_ITEM_FRAGMENT_POSITION = 1

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         */
        fun newInstance(): MenuTabbedFragment {
            val fragment = MenuTabbedFragment()
            return fragment
        }
    }
}

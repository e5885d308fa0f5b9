/*
 * Runs a three-page full-screen tutorial that draws a copy of the bottom navigation bar and points
 * at its items. newInstance puts a land-on-menu flag and a list of hole positions into the
 * arguments. onAfterViews then sets up the bar, pager, holes and click handlers. The ViewPager2
 * page callback is the one place that swaps the visible HoleView, the arrow slot, the button label
 * and the dots, and it records pageIndex. The next button reads pageIndex to decide whether to
 * advance or dismiss. Every analytics event is labelled "Menu" or "Cart" from the same flag.
 */
package com.bralenor.quicklinks.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.bralenor.analytics.AnalyticsShortcuts
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.factory.Factory
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.setViewInvisible
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.FontUtil
import com.vallerel.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class QuickLinksIntroductoryDialog : BaseDialogFragment() {
    /**
     * Last position reported by the page callback, starting at 0; the next button uses it to
     * choose between advancing and dismissing.
     */
    private var pageIndex: Int = 0

    /**
     * These lazy lookups call requireView, so the first access must come after onCreateView has
     * returned a view; later accesses reuse the view found at that first lookup.
     */
    private val bottomNavBar by lazy { requireView().findViewById<BottomNavigationView>(R.id.quick_link_bottom_nav_intro) }
    private val bottomNavBarArrow by lazy { requireView().findViewById<BottomNavigationView>(R.id.quick_link_bottom_nav_intro_arrow) }
    private val nextBt by lazy { requireView().findViewById<Button>(R.id.quick_link_intro_bt) }

    private val holeView by lazy { requireView().findViewById<HoleView>(R.id.quick_link_hole_view) }
    private val holeViewTwo by lazy { requireView().findViewById<HoleView>(R.id.quick_link_hole_view_two) }
    private val holeViewThree by lazy { requireView().findViewById<HoleView>(R.id.quick_link_hole_view_three) }

    /**
     * The `!!` throws if the dialog was not built through newInstance; setUpHoles reads indices 0
     * to 3, so the list needs at least four entries.
     */
    private val holesPositions: List<HolePosition> by lazy {
        requireArguments().getParcelableArrayList<HolePosition>(HOLES_LOCATIONS)!!
    }

    private val viewPager2 by lazy { requireView().findViewById<ViewPager2>(R.id.quick_link_bottom_nav_intro_vp) }

    private val dotOne by lazy { requireView().findViewById<ImageView>(R.id.quick_link_dot_one) }
    private val dotTwo by lazy { requireView().findViewById<ImageView>(R.id.quick_link_dot_two) }
    private val dotThree by lazy { requireView().findViewById<ImageView>(R.id.quick_link_dot_three) }

    companion object {
        private const val LAND_MENU = "com.bralenor.activities.quick_link_intro.land_on_menu"
        private const val HOLES_LOCATIONS = "com.bralenor.activities.quick_link_intro.holes_locations"

        /**
         * The list is copied into an ArrayList because putParcelableArrayList accepts only
         * ArrayList.
         */
        fun newInstance(isLandMenu: Boolean, listOfNavIconsLocations: List<HolePosition>): QuickLinksIntroductoryDialog = QuickLinksIntroductoryDialog().apply {
            arguments = Bundle().apply {
                putBoolean(LAND_MENU, isLandMenu)
                putParcelableArrayList(HOLES_LOCATIONS, ArrayList(listOfNavIconsLocations))
            }
        }
    }

    /**
     * The arrow icon goes under items 0 and 1, matching the two holes punched in holeView; the
     * other slots get a transparent resource, so the arrow bar needs at least four menu items.
     */
    private fun onPageOneSelected() {

        holeView.setViewVisible()
        holeViewTwo.setViewInvisible()
        holeViewThree.setViewInvisible()

        bottomNavBarArrow.menu.getItem(0)
                .setIcon(R.drawable.ic_quick_links_arrows)
        bottomNavBarArrow.menu.getItem(1)
                .setIcon(R.drawable.ic_quick_links_arrows)
        bottomNavBarArrow.menu.getItem(2)
                .setIcon(R.color.transparent)
        bottomNavBarArrow.menu.getItem(3)
                .setIcon(R.color.transparent)

        nextBt.text = getString(R.string.ccpa_next)

        dotOne.setImageResource(R.drawable.ic_quick_links_dialog_dot_selected)
        dotTwo.setImageResource(R.drawable.ic_quick_links_dialog_dot)
        dotThree.setImageResource(R.drawable.ic_quick_links_dialog_dot)
    }

    /**
     * Only slot 2 gets the arrow, matching holeViewTwo, which is punched at holesPositions[2].
     */
    private fun onPageTwoSelected() {

        holeView.setViewInvisible()
        holeViewTwo.setViewVisible()
        holeViewThree.setViewInvisible()

        bottomNavBarArrow.menu.getItem(0)
                .setIcon(R.color.transparent)
        bottomNavBarArrow.menu.getItem(1)
                .setIcon(R.color.transparent)
        bottomNavBarArrow.menu.getItem(2)
                .setIcon(R.drawable.ic_quick_links_arrows)
        bottomNavBarArrow.menu.getItem(3)
                .setIcon(R.color.transparent)

        nextBt.text = getString(R.string.ccpa_next)
        dotOne.setImageResource(R.drawable.ic_quick_links_dialog_dot)
        dotTwo.setImageResource(R.drawable.ic_quick_links_dialog_dot_selected)
        dotThree.setImageResource(R.drawable.ic_quick_links_dialog_dot)
    }

    /**
     * The label changes to got_it on the last page, matching the nextBt handler, which dismisses
     * when pageIndex is 2.
     */
    private fun onPageThreeSelected() {

        holeView.setViewInvisible()
        holeViewTwo.setViewInvisible()
        holeViewThree.setViewVisible()

        bottomNavBarArrow.menu.getItem(0)
                .setIcon(R.color.transparent)
        bottomNavBarArrow.menu.getItem(1)
                .setIcon(R.color.transparent)
        bottomNavBarArrow.menu.getItem(2)
                .setIcon(R.color.transparent)
        bottomNavBarArrow.menu.getItem(3)
                .setIcon(R.drawable.ic_quick_links_arrows)

        nextBt.text = getString(R.string.got_it)
        dotOne.setImageResource(R.drawable.ic_quick_links_dialog_dot)
        dotTwo.setImageResource(R.drawable.ic_quick_links_dialog_dot)
        dotThree.setImageResource(R.drawable.ic_quick_links_dialog_dot_selected)
    }


    private fun setUpBar() {
        // The cart item is selected unless the flag says the dialog lands on the menu.
        val isLandOnMenu: Boolean = requireArguments().getBoolean(LAND_MENU, false)
        if (!isLandOnMenu) {
            bottomNavBar.selectedItemId = R.id.quick_link_bottom_nav_cart
        }
        val factory = Factory
        // The badge number is the total product count taken from the session's order products.
        bottomNavBar.getOrCreateBadge(R.id.quick_link_bottom_nav_cart).apply {
            clearNumber()
            number = OrderUtil.getTotalProductCount(factory.appManager.session.orderProducts)
            isVisible = true
            invalidateSelf()
        }

        // Exactly one of sign-in and reorder stays visible: reorder for profiled customers,
        // sign-in for everyone else.
        val isProfileCustomer = CustomerUtil.isProfiledCustomer(factory.appManager.session)
        bottomNavBar.menu.findItem(R.id.quick_link_bottom_nav_sign_in).isVisible = !isProfileCustomer
        bottomNavBar.menu.findItem(R.id.quick_link_bottom_nav_reorder).isVisible = isProfileCustomer
        // Returning false means a tapped item on the arrow bar is never shown as selected, so taps
        // leave the arrows unchanged.
        bottomNavBarArrow.setOnItemSelectedListener {
            it.itemId
            false
        }
        FontUtil.applyDominosFont(bottomNavBar)
    }

    /**
     * Positions map to views as follows: 0 and 1 go to holeView, 2 to holeViewTwo and 3 to
     * holeViewThree, one view per page. Tapping any hole view closes the dialog.
     */
    private fun setUpHoles() {
        holeView.punchTwoHoles(holesPositions[0], holesPositions[1])
        holeViewTwo.punchOneHole(holesPositions[2])
        holeViewThree.punchOneHole(holesPositions[3])
        holeView.setOnClickListener { dismiss() }
        holeViewTwo.setOnClickListener { dismiss() }
        holeViewThree.setOnClickListener { dismiss() }
        // No-op: consumes clicks on the background
        requireView().findViewById<ConstraintLayout>(R.id.quick_link_intro_cl).setOnClickListener { }
    }

    private fun setUpViewPager() {
        // The adapter gets the profiled flag at construction, which decides whether its middle
        // page shows reorder or sign-in.
        viewPager2.adapter = QuickLinksIntroductoryDialogAdapter(CustomerUtil.isProfiledCustomer(session))
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Positions outside 0 to 2 change no views but are still stored in pageIndex; the
                // adapter supplies only three pages.
                when (position) {
                    0 -> onPageOneSelected()
                    1 -> onPageTwoSelected()
                    2 -> onPageThreeSelected()
                }
                pageIndex = position
            }
        })
    }

    /**
     * Both the open tap event and the later button events are labelled with "Menu" or "Cart",
     * depending on the land-on-menu argument.
     */
    override fun onAfterViews() {

        val isLandOnMenu = requireArguments().getBoolean(LAND_MENU, false)
        var land = "Cart"
        if (isLandOnMenu) {
            land = "Menu"
        }

        setUpBar()
        AnalyticsShortcuts.trackTap(land, "quick links tutorial")
        setUpViewPager()
        setUpHoles()

        requireView().findViewById<ImageButton>(R.id.quick_link_bottom_nav_intro_ib_close).setOnClickListener {
            Analytics.trackEvent(Analytics.Builder(land).eventName("x-tutorial popup").build())
            dismiss()
        }
        nextBt.setOnClickListener {
            // Index 2 is the last page. For example, a tap on page 0 logs "Next 1/2" and moves to
            // page 1, a tap on page 1 logs "Next 2/2" and moves to page 2, and a tap on page 2
            // logs "Got It" and dismisses.
            if (pageIndex == 2) {
                Analytics.trackEvent(Analytics.Builder(land)
                        .eventName("Got It")
                        .build())
                dismiss()
            } else {
                Analytics.trackEvent(Analytics.Builder(land)
                        .eventName(String.format("Next %s/2", pageIndex + 1))
                        .build())
                viewPager2.setCurrentItem(pageIndex + 1, true)
            }
        }

        // A null tint list makes both bars draw their icons in the icons' own colors, so the arrow
        // drawables and the transparent slots keep their look.
        bottomNavBar.itemIconTintList = null
        bottomNavBarArrow.itemIconTintList = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With theme 0, the dialog keeps its default theme and only the title is removed.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window background is made transparent so only the inflated layout is drawn over the
        // screen behind it.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_quick_links_introductory, container, false)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start and sizes the dialog window to fill the screen in both
        // directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

/*
 * Hosts a bottom-navigation screen whose coupons, menu, reorder and cart tabs are fragments that
 * all stay in one container, with only the active one shown. onAfterViews wires LiveData
 * observers, installs the nav listener, builds the fragments and then applies the launch intent's
 * extras. Tab switches go through the nav bar's selection listener, which hides activeFragment,
 * shows the target and updates the toolbar. Sign-in state decides whether the reorder tab and its
 * fragment exist or a sign-in item is shown instead, and is re-checked after login, sign-out and
 * new intents. The cart badge is refreshed from the session's order products whenever menu or cart
 * data changes.
 */
package com.bralenor.quicklinks

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.bralenor.activities.CouponWizardActivity
import com.bralenor.activities.LoginActivity
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.cart.CartMainFragment
import com.bralenor.cart.CartMainViewModel
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.coupon.fragment.CouponsFragment
import com.bralenor.dialogs.UpsellCouponDialog
import com.bralenor.dialogs.UpsellDialog
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.helper.PreferenceProvider
import com.bralenor.model.UpsellInfo
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.product.menu.fragment.MenuFragment
import com.bralenor.product.menu.fragment.MenuPOIFragment
import com.bralenor.product.menu.viewmodel.MenuViewModel
import com.bralenor.quicklinks.dialog.HolePosition
import com.bralenor.quicklinks.dialog.QuickLinksIntroductoryDialog
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.custom.FontUtil
import com.vallerel.R
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

class QuickLinkActivity : SessionBaseActivity(), UpsellCouponDialog.UpsellCouponDialogListener, UpsellDialog.UpsellListener
{
    // The fragment currently shown. Every tab switch hides it before showing the next one, so it
    // must be set before the first selection is applied.
    private lateinit var activeFragment: Fragment
    private val fragmentManager by lazy { supportFragmentManager }
    // Replaced by a fresh instance in setUpFragments and setFragmentsNewIntent, so the one built
    // here is never added to the container.
    var couponsFragment: CouponsFragment = CouponsFragment.newInstance()
    private lateinit var menuFragment: MenuFragment
    private lateinit var menuPOIFragment: MenuPOIFragment
    private lateinit var cartFragment: CartMainFragment

    private val quickLinkViewModel: QuickLinkViewModel by viewModels()
    private val menuViewModel: MenuViewModel by viewModels()
    private val cartMainViewModel: CartMainViewModel by viewModels()

    private val bottomNavBar by lazy { findViewById<BottomNavigationView>(R.id.quick_link_bottom_nav) }

    override fun onAfterViews()
    {
        setContentView(R.layout.activity_quick_link)

        // A result posted under the coupons fragment's tag moves the user to the cart tab.
        fragmentManager.setFragmentResultListener("CouponsFragment", this) { _, _ ->
            bottomNavBar.selectedItemId = R.id.quick_link_bottom_nav_cart
        }

        quickLinkViewModel.onLoyaltyRedeemFromMenuOutData.observe(this) {
            bottomNavBar.selectedItemId = R.id.quick_link_bottom_nav_cart
        }

        quickLinkViewModel.onUserSignedOutData.observe(this) {
            signOut()
        }

        menuViewModel.productCountData.observe(this) {
            updateProductCount()
        }

        cartMainViewModel.refreshCartViewsData.observe(this) {
            updateProductCount()
        }

        // The nav listener must be installed before setUpFragments, because assigning
        // selectedItemId there runs the listener and performs the first hide/show transaction.
        setUpNavBar()
        setUpFragments()
        showIntroductoryDialog()

        handleDeepLinks()
    }

    override fun onBackPressed()
    {
        // Back on any tab other than the cart returns to the cart, and only back from the cart
        // leaves the activity.
        if (bottomNavBar.selectedItemId != R.id.quick_link_bottom_nav_cart) {
            bottomNavBar.selectedItemId = R.id.quick_link_bottom_nav_cart
        } else {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?)
    {
        super.onNewIntent(intent)

        // Coupons and menu fragments are rebuilt so they start fresh for the new intent, while the
        // cart fragment is kept.
        setFragmentsNewIntent()

        // Reads the new intent passed in, not the activity's intent property, which
        // super.onNewIntent does not replace.
        if (intent?.getBooleanExtra(LAND_MENU, false) == true) {
            bottomNavBar.selectedItemId = R.id.quick_link_bottom_nav_menu
        } else {
            bottomNavBar.selectedItemId = R.id.quick_link_bottom_nav_cart
        }

        updateProductCount()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        if (requestCode == REQUEST_CODE_NAV_LOGIN) {
            // Runs for any result code on the login request. Posting defers the rebuild until
            // after this callback and the super call return.
            Handler().post { setUpSignInAndReorder() }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onUpsellProductSelected(upsellInfo: UpsellInfo?, productLocation: String?)
    {
    }

    override fun onUpsellRejected()
    {
        // Declining the upsell is recorded in the session before moving on to checkout, and the
        // coupon variant below does the same.
        session.upsellStatus.setUpsellDismissed(true)
        navigateToCheckoutActivity()
    }

    override fun onUpsellDismissed()
    {
    }

    override fun onUpsellCouponSelected(coupon: Coupon?)
    {
    }

    override fun onUpsellCouponRejected()
    {
        session.upsellStatus.setUpsellDismissed(true)
        navigateToCheckoutActivity()
    }

    override fun onUpsellCouponDismissed()
    {
    }

    // Builds one screen position per nav icon for the introductory dialog. It walks each item view
    // under the menu view and takes the first ImageView child.
    private fun getListOfNavIconsLocations(): List<HolePosition>
    {
        val listOfHolePosition = mutableListOf<HolePosition>()
        // Reused for every icon, since getLocationOnScreen overwrites both slots on each call.
        val location = IntArray(2)
        (bottomNavBar.getChildAt(0) as BottomNavigationMenuView).also { menuView ->
            for (i in 0..menuView.childCount) {
                // Both loops run to childCount inclusive. getChildAt returns null past the end, so
                // the outer loop skips that slot through the elvis continue and the inner null
                // fails the ImageView check.
                val iconContainer = menuView.getChildAt(i) as BottomNavigationItemView? ?: continue
                for (n in 0..iconContainer.childCount) {
                    val view = iconContainer.getChildAt(n)
                    if (view is ImageView) {
                        view.getLocationOnScreen(location)
                        // Values are offsets of the bar's measured height h. For h = 56 and an
                        // icon at (100, 1800), this gives (114, about 1795.3) and 28 as the third
                        // value.
                        listOfHolePosition.add(
                            HolePosition(
                            location[0] + menuView.measuredHeight.toFloat() / 4,
                            location[1] - menuView.measuredHeight.toFloat() / 12,
                            menuView.measuredHeight.toFloat() / 2,
                        ))
                        // Only the first ImageView in each item is used.
                        break
                    }
                }
            }
        }
        // Drops the entry at index 3 for profiled customers and at index 2 otherwise. The list
        // must be longer than that index, or removeAt throws IndexOutOfBoundsException.
        listOfHolePosition.removeAt(if (CustomerUtil.isProfiledCustomer(session)) 3 else 2)
        return listOfHolePosition.toList()
    }

    // Gives the analytics page name for the current selection. Any id not listed falls back to
    // "Coupons".
    private fun getPageName(): String = when (bottomNavBar.selectedItemId) {
        R.id.quick_link_bottom_nav_coupons -> "Coupons"
        R.id.quick_link_bottom_nav_menu -> "Menu"
        R.id.quick_link_bottom_nav_reorder -> "Menu your items"
        R.id.quick_link_bottom_nav_cart -> "Cart"
        else -> "Coupons"
    }

    private fun handleDeepLinks()
    {
        // The extras are checked one after another and not as alternatives, so one intent may both
        // select coupons and start one or both other activities.
        if (intent.getBooleanExtra(LAND_COUPONS, false)) {
            bottomNavBar.selectedItemId = R.id.quick_link_bottom_nav_coupons
        }

        if (intent.getBooleanExtra(NAV_COUPON_WIZARD, false)) {
            startActivity(Intent(this, CouponWizardActivity::class.java))
        }

        // The menu tab was already selected in setUpFragments for this extra, and MenuActivity is
        // started on top of it.
        if (intent.getBooleanExtra(LAND_MENU, false)) {
            startActivity(Intent(this, MenuActivity::class.java))
        }
    }

    // Checkout is reached through the cart fragment's pre-checkout A/B check rather than by
    // starting an activity here.
    private fun navigateToCheckoutActivity()
    {
        cartFragment.navigateToCheckoutActivity()
    }

    private fun onCartClicked()
    {
        // Each tab handler follows the same sequence: log an event, hide the current fragment and
        // show the target in one transaction, update activeFragment, then set the toolbar title.
        Analytics.trackEvent(
            Analytics.Builder(getPageName())
                .eventName("Cart")
                .build()
        )
        fragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_to_right,
                R.anim.slide_out_left,
                R.anim.slide_in_to_right,
                R.anim.slide_out_left)
            .hide(activeFragment)
            .show(cartFragment)
            .commit()
        // Must be updated after the commit call so the next switch hides this fragment.
        activeFragment = cartFragment
        setUpToolBar(-1, getString(R.string.cart_shopping_cart_icon_description))
    }

    private fun onCouponsClicked()
    {
        Analytics.trackEvent(
            Analytics.Builder(getPageName())
                .eventName("Coupons")
                .build()
        )
        fragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_to_right,
                R.anim.slide_out_left,
                R.anim.slide_in_to_right,
                R.anim.slide_out_left)
            .hide(activeFragment)
            .show(couponsFragment)
            .commit()
        activeFragment = couponsFragment
        setUpToolBar(-1, getString(R.string.cart_promos_button_description))
    }

    private fun onMenuClicked()
    {
        Analytics.trackEvent(
            Analytics.Builder(getPageName())
                .eventName("Menu")
                .build()
        )
        fragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_to_right,
                R.anim.slide_out_left,
                R.anim.slide_in_to_right,
                R.anim.slide_out_left)
            .hide(activeFragment)
            .show(menuFragment)
            .commit()
        activeFragment = menuFragment
        setUpToolBar(-1, getString(R.string.cart_menu_button_description))
    }

    private fun onReorderClicked()
    {
        Analytics.trackEvent(
            Analytics.Builder(getPageName())
                .eventName("Reorder")
                .build()
        )
        fragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_to_right,
                R.anim.slide_out_left,
                R.anim.slide_in_to_right,
                R.anim.slide_out_left)
            .hide(activeFragment)
            .show(menuPOIFragment)
            .commit()
        activeFragment = menuPOIFragment
        setUpToolBar(-1, getString(R.string.quick_link_ab_reorder))
    }

    private fun onSignInClicked()
    {
        Analytics.trackEvent(
            Analytics.Builder(getPageName())
                .eventName("Sign In")
                .build()
        )
        // The result returns through onActivityResult under REQUEST_CODE_NAV_LOGIN, where the
        // sign-in and reorder setup is redone.
        startActivityForResult(
            LoginActivity.getLoginActivityIntentForQuickLink(this),
            REQUEST_CODE_NAV_LOGIN)
    }

    private fun setFragmentsNewIntent()
    {
        // The reorder fragment exists only if a profiled customer was seen earlier, so it is
        // removed only when initialized.
        fragmentManager.beginTransaction()
            .remove(couponsFragment)
            .remove(menuFragment)
            .also { if (::menuPOIFragment.isInitialized) it.remove(menuPOIFragment) }
            .commit()
        // New instances are added under the same tags as the removed ones, each hidden until a tab
        // shows it.
        couponsFragment = CouponsFragment.newInstance()
        menuFragment = MenuFragment.newInstance()

        fragmentManager.beginTransaction()
            .add(R.id.quick_link_fragment_container, couponsFragment, "CouponsFragment")
            .hide(couponsFragment)
            .commit()

        fragmentManager.beginTransaction()
            .add(R.id.quick_link_fragment_container, menuFragment, "MenuFragment")
            .hide(menuFragment)
            .commit()

        // Re-adds a reorder fragment if the customer is profiled and resets the visibility of the
        // sign-in and reorder items.
        setUpSignInAndReorder()
    }

    private fun setUpFragments()
    {
        // The coupons fragment is always added hidden first, and the landing choice below decides
        // which of menu or cart starts visible.
        couponsFragment = CouponsFragment.newInstance()
        menuFragment = MenuFragment.newInstance()

        fragmentManager.beginTransaction()
            .add(R.id.quick_link_fragment_container, couponsFragment, "CouponsFragment")
            .hide(couponsFragment)
            .commit()

        // Must run before the landing choice, so the reorder fragment and the item visibilities
        // exist before a tab is selected.
        setUpSignInAndReorder()

        // The boolean passed to CartMainFragment differs by landing: false when landing on the
        // menu and true for the default cart landing.
        if (intent.getBooleanExtra(LAND_MENU, false)) {
            cartFragment = CartMainFragment.newInstance(false)
            // Set before the transactions and the selection, because the selection runs
            // onMenuClicked, which hides activeFragment and then shows menuFragment.
            activeFragment = menuFragment

            fragmentManager.beginTransaction()
                .add(R.id.quick_link_fragment_container, cartFragment, "CartMainFragment")
                .hide(cartFragment)
                .commit()

            fragmentManager.beginTransaction()
                .add(R.id.quick_link_fragment_container, menuFragment, "MenuFragment")
                .commit()

            // Setting the id runs the nav listener, which logs analytics and sets the toolbar for
            // the landing tab.
            bottomNavBar.selectedItemId = R.id.quick_link_bottom_nav_menu
        } else {
            cartFragment = CartMainFragment.newInstance(true)
            activeFragment = cartFragment

            fragmentManager.beginTransaction()
                .add(R.id.quick_link_fragment_container, menuFragment, "MenuFragment")
                .hide(menuFragment)
                .commit()

            fragmentManager.beginTransaction()
                .add(R.id.quick_link_fragment_container, cartFragment, "CartMainFragment")
                .commit()

            bottomNavBar.selectedItemId = R.id.quick_link_bottom_nav_cart
        }
    }

    private fun setUpNavBar()
    {
        // Null clears the bar's tint so icons keep their own colors.
        bottomNavBar.itemIconTintList = null
        updateProductCount()
        // Returning true lets the bar mark the item as selected, and false leaves the previous
        // selection in place.
        bottomNavBar.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.quick_link_bottom_nav_coupons -> {
                    onCouponsClicked()
                    true
                }
                R.id.quick_link_bottom_nav_reorder -> {
                    onReorderClicked()
                    true
                }
                R.id.quick_link_bottom_nav_menu -> {
                    onMenuClicked()
                    true
                }
                R.id.quick_link_bottom_nav_sign_in -> {
                    // Sign-in opens the login screen without selecting the tab
                    onSignInClicked()
                    false
                }
                R.id.quick_link_bottom_nav_cart -> {
                    onCartClicked()
                    true
                }
                else -> false
            }
        }
    }

    // Called at setup, after login, after sign-out and on a new intent. Profiled customers get a
    // hidden reorder fragment and the reorder item, and everyone else gets the sign-in item.
    private fun setUpSignInAndReorder()
    {
        val isProfiledCustomer = CustomerUtil.isProfiledCustomer(session)
        if (isProfiledCustomer) {
            menuPOIFragment = MenuPOIFragment.newInstance(MenuPOIFragment.Companion.From.QUICK_LINK)
            fragmentManager.beginTransaction()
                .add(R.id.quick_link_fragment_container, menuPOIFragment, "MenuPOIFragment")
                .hide(menuPOIFragment)
                .commit()
        }

        // The two items are always set to opposite visibility, so exactly one of sign-in and
        // reorder shows.
        bottomNavBar.menu.findItem(R.id.quick_link_bottom_nav_sign_in).isVisible = !isProfiledCustomer
        bottomNavBar.menu.findItem(R.id.quick_link_bottom_nav_reorder).isVisible = isProfiledCustomer
        FontUtil.applyDominosFont(bottomNavBar)
    }

    private fun showIntroductoryDialog()
    {
        // The preference flag is set before the dialog appears, so the dialog is attempted at most
        // once per install even if it never gets shown.
        if (!PreferenceProvider.getPreferencesHelper().isQuickLinkDialogShown) {
            PreferenceProvider.getPreferencesHelper().isQuickLinkDialogShown = true
            // Icon positions are only valid after layout, so the dialog waits for the first global
            // layout pass.
            bottomNavBar.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout()
                    {
                        // Removing the listener first keeps later layout passes from showing the
                        // dialog again.
                        bottomNavBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        QuickLinksIntroductoryDialog
                            .newInstance(
                                isLandMenu = intent.getBooleanExtra(LAND_MENU, false),
                                listOfNavIconsLocations = getListOfNavIconsLocations(),
                            )
                            .show(
                                supportFragmentManager,
                                "QuickLinksIntroductoryDialog")
                    }
                })
        }
    }

    private fun signOut()
    {
        // Removes the reorder fragment and then rebuilds the sign-in and reorder state, which now
        // shows the sign-in item for a non-profiled session.
        fragmentManager.beginTransaction()
            .remove(menuPOIFragment)
            .commit()
        setUpSignInAndReorder()
    }

    private fun updateProductCount()
    {
        // The cart badge is created on first use and reused after that. The number is cleared
        // before the new total is set, and it is kept visible for every count.
        bottomNavBar.getOrCreateBadge(R.id.quick_link_bottom_nav_cart).run {
            clearNumber()
            number = OrderUtil.getTotalProductCount(session.orderProducts)
            isVisible = true
            invalidateSelf()
        }
    }

    companion object
    {
        // Intent extra keys read as booleans, each defaulting to false when absent.
        private const val LAND_COUPONS = "com.bralenor.activities.quick_link.land_on_coupons"
        private const val LAND_MENU = "com.bralenor.activities.quick_link.land_on_menu"

        private const val NAV_COUPON_WIZARD = "com.bralenor.activities.quick_link.go_to_coupon_wizard"
        // Holds the same string as LAND_MENU, so an intent carrying it is read as a menu landing.
        private const val LAND_CATEGORY = "com.bralenor.activities.quick_link.land_on_menu"

        // Matched in onActivityResult to tell login results apart from other requests.
        private const val REQUEST_CODE_NAV_LOGIN = 54

        fun openActivity(context: Context)
        {
            context.startActivity(Intent(context, QuickLinkActivity::class.java))
        }

        fun getActivityIntentCoupons(context: Context): Intent =
            Intent(context, QuickLinkActivity::class.java).putExtra(LAND_COUPONS, true)

        fun getActivityIntentCouponWizard(context: Context): Intent =
            Intent(context, QuickLinkActivity::class.java).putExtra(NAV_COUPON_WIZARD, true)

        // The category string travels under the plain key "category".
        fun getActivityIntentCategory(context: Context, categoryAction: String): Intent =
            Intent(context, QuickLinkActivity::class.java)
                .putExtra(LAND_CATEGORY, true)
                .putExtra("category", categoryAction)

        // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing instance of this screen in
        // the task are finished.
        fun openActivityWithClearTop(context: Context) =
            context.startActivity(Intent(context, QuickLinkActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )

        fun openActivityMenuWithClearTop(context: Context) =
            context.startActivity(Intent(context, QuickLinkActivity::class.java)
                .putExtra(LAND_MENU, true)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
    }
}

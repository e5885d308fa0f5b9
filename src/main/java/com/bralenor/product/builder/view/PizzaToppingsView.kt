/*
 * Lays out a two-tab pager of topping list fragments: one tab for meat toppings and one for the
 * rest. bind stores both lists, then attaches a ViewPagerAdapter whose fragments read those lists,
 * links the TabLayout to the pager, labels both tabs and adds dividers. The lists must be set
 * before the adapter asks for items. The adapter measures the pager to the visible page each time
 * the shown page changes.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.product.builder.fragment.PizzaToppingListFragment
import com.bralenor.utils.ViewUtil
import com.bralenor.views.DynamicHeightViewPager
import com.bralenor.views.custom.FontUtil
import com.vallerel.R
import com.google.android.material.tabs.TabLayout

class PizzaToppingsView(context: Context) : BaseLinearLayout(context) {

    private lateinit var meatToppingList: ArrayList<ToppingOption>
    private lateinit var nonMeatToppingList: ArrayList<ToppingOption>

    fun bind(meatToppingList: ArrayList<ToppingOption>,
             nonMeatToppingList: ArrayList<ToppingOption>,
             orderProduct: OrderProduct,
             supportFragmentManager: FragmentManager) {
        this.meatToppingList = meatToppingList
        this.nonMeatToppingList = nonMeatToppingList

        val vpToppings = findViewById<DynamicHeightViewPager>(R.id.pizza_toppings_tabs_view_pager)
        val adapter = ViewPagerAdapter(supportFragmentManager)
        vpToppings.adapter = adapter

        val tabs = findViewById<TabLayout>(R.id.pizza_toppings_tabs_blue_tabs)
        tabs.setupWithViewPager(vpToppings)
        // getTabAt cannot return null here, because setupWithViewPager builds one tab per page and
        // getCount is 2.
        tabs.getTabAt(0)!!.setText(getString(R.string.toppings_tabs_meats))
        tabs.getTabAt(1)!!.setText(getString(R.string.toppings_tabs_veggies_more))
        FontUtil.applyDominosFont(tabs)

        ViewUtil.addDividerToTabs(tabs)
    }

    /**
     * A null number is passed straight to SectionHeader.bind, and the title is always the pizza
     * toppings string.
     */
    fun bindSectionHeader(number: Int? = null) {
        val header = findViewById<SectionHeader>(R.id.pizza_toppings_cv_header)
        header.bind(
            number = number,
            title = getString(R.string.pizza_toppings),
        )
    }

    override fun getLayoutId(): Int = R.layout.view_pizza_toppings

    override fun onAfterViews() {
    }

    inner class ViewPagerAdapter(supportFragmentManager: FragmentManager) : FragmentPagerAdapter(supportFragmentManager) {

        /**
         * -1 means no page has been measured yet, so the first page that has a view is always
         * measured.
         */
        private var currentPosition = -1

        override fun getCount(): Int = 2

        /** Pages of this pager only: a builder drawn again (after half and half) does not get the old pager's pages. */
        override fun getItemId(position: Int): Long = System.identityHashCode(this) * 2L + position

        /**
         * As an inner class, the adapter reads the lists that bind stored at the moment a page's
         * fragment is created.
         */
        override fun getItem(position: Int): Fragment {
            return if (position == 0) { // meats
                PizzaToppingListFragment.newInstance(meatToppingList, true)
            }
            else { // non-meats
                PizzaToppingListFragment.newInstance(nonMeatToppingList, false)
            }
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)
            // Measures only when the page changes. The position is recorded only once the fragment
            // has a view, so a page whose view is not yet created is tried again on the next call.
            if (position != currentPosition && container is DynamicHeightViewPager) {
                val fragment = `object` as Fragment
                if (fragment.view != null) {
                    currentPosition = position
                    container.measureCurrentView(fragment.view)
                }
            }
        }
    }

}

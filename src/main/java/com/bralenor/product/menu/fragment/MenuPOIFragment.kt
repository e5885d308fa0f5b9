/*
 * Lists the customer's previously ordered items, grouped by category and shown with sticky
 * headers. For the MENU entry point, it also shows a go-to-cart bar with the number of items
 * added. The entry point is stored in the arguments and read lazily. onAfterViews builds the list
 * and adds the bottom bar only for MENU. The adapter reports quantity changes through POIListener,
 * and these go to the activity-scoped MenuViewModel. Each change in the product count LiveData
 * triggers a recount from displayList. For QUICK_LINK, hiding the fragment clears prices and
 * showing it again rebuilds the list.
 */
package com.bralenor.product.menu.fragment

import android.os.Bundle
import com.bralenor.analytics.AnalyticsShortcuts
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.OrderHelper
import com.bralenor.product.menu.adapter.MenuPOIAdapter
import com.bralenor.product.menu.adapter.StickHeaderItemDecoration
import com.bralenor.product.menu.view.POIListener
import com.bralenor.product.menu.viewmodel.MenuViewModel
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.vallerel.R
import androidx.lifecycle.ViewModelProvider

class MenuPOIFragment : BaseFragment() ,POIListener {
    companion object{
        private const val EXTRA = "EXTRA"
        /**
         * Stores the entry point as a Serializable argument; use this factory so that the lazy
         * from lookup finds it.
         */
        fun newInstance(from: From): MenuPOIFragment {
            return MenuPOIFragment().apply { arguments = Bundle().apply {
                putSerializable(EXTRA, from)
            } }
        }

        enum class From{
            MENU,
            QUICK_LINK
        }
    }

    private val orderHelper by lazy { OrderHelper(session) }
    private val viewModel : MenuViewModel by lazy { ViewModelProvider(requireActivity()).get(MenuViewModel::class.java) }
    private val recyclerView by lazy {  requireView().findViewById<RecyclerView>(R.id.menu_poi_recycler_view) }
    /**
     * Throws if the fragment was created without the EXTRA argument.
     */
    private val from by lazy { requireArguments().getSerializable(EXTRA) as From  }
    private var bottomView: View? = null
    private var countTv: TextView? = null
    /**
     * Null until the list is first built; until then updateLocalCartCount does nothing.
     */
    private var displayList : MutableList<Any>? = null

    private fun displayByCategories(recyclerView : RecyclerView,) {

        displayList = viewModel.getPOIProductsWithCategory(session)

        // Puts the title string at index 0, so the list mixes strings and products; this is why it
        // is typed MutableList<Any>.
        displayList!!.add(0,getString(R.string.previously_ordered_items))
        val adapter = MenuPOIAdapter(displayList!!, MenuHelper(session),this)
        recyclerView.adapter = adapter
        val headerItemDecoration = StickHeaderItemDecoration(adapter)
        // Clears earlier decorations so that rebuilding the list, for example after
        // onHiddenChanged, does not stack several sticky-header decorations.
        while (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
        recyclerView.addItemDecoration(headerItemDecoration)
    }

    private fun setUpBottomGoToCartButtonMenu() {
        bottomView = requireView().findViewById(R.id.menu_poi_go_to_cart_layout)
        countTv = requireView().findViewById(R.id.menu_poi_tc_qty)
        val goToCartButton = requireView().findViewById<Button>(R.id.menu_poi_button_go_to_cart)
        goToCartButton.setOnClickListener {
            AnalyticsShortcuts.trackEvent("Menu", "Go To Cart Overlay","Tap")
            viewModel.onGoToCartSelected()
        }
        // Recounts whenever the view model's product count changes; the observer uses the fragment
        // itself as lifecycle owner.
        viewModel.productCountData.observe(this){ updateLocalCartCount()}
    }

    private fun setUpRecyclerView(){
        // A QUICK_LINK visit by an ineligible customer shows the empty layout and skips building
        // the list.
        if (from == From.QUICK_LINK && !viewModel.isCustomerEligibleForPreviouslyOrderedItems(session)) {
            requireView().findViewById<View>(R.id.menu_poi_no_recent_order_layout).setViewVisible()
            recyclerView.setViewGone()
            return
        }
        with(recyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager( context)
            displayByCategories(this)
        }
    }

    private fun updateLocalCartCount(){
        displayList?.let {
            // Only OrderProduct entries add to the count; header strings and other entries count
            // 0. For example, products with quantities 1 and 2 give 3, which shows the plural
            // text.
            val count = it.sumOf { v -> when(v){
                is OrderProduct -> v.quantity
                else -> 0
            } }
            if(count > 0) {
                // bottomView and countTv are set only in setUpBottomGoToCartButtonMenu, which also
                // registers the observer that calls this method.
                bottomView!!.visibility = View.VISIBLE
                if(count == 1) {
                    // A count of exactly 1 uses the singular string; higher counts fall through to
                    // the plural one.
                    countTv!!.text = getString(R.string._item_added, count.toString())
                } else {
                    countTv!!.text = getString(R.string._items_added, count.toString())
                }
            } else {
                bottomView!!.visibility = View.GONE
            }
        }
    }

    override fun onAfterViews() {
        setUpRecyclerView()
        if (from == From.MENU) setUpBottomGoToCartButtonMenu()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_menu_poi, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only QUICK_LINK instances react to being hidden or shown.
        if (from == From.QUICK_LINK){
            if (hidden){
                // Prices are cleared only when previously ordered items exist.
                if (viewModel.getPoiCount() > 0) orderHelper.clearPrices()
            } else {
                if (viewModel.getPoiCount() > 0) {
                    // Resets the view model's list of previously ordered items before the list is
                    // rebuilt, so displayList is built fresh from the view model.
                    viewModel.resetPoiList()
                    setUpRecyclerView()
                }
            }
        }
    }

    override fun onProductQuantityUpdated(orderProduct: OrderProduct) {
        // Passes the change to the view model with the session; the count bar updates through the
        // productCountData observer.
        viewModel.onPOIProductQuantityUpdated(orderProduct, session)
    }

}

/*
 * Builds one scrolling column of MixAndMatchProductGridView grids from the serialized categories
 * in the arguments. A top-level category with couponTargetProducts gets its own grid; otherwise
 * each of its subcategories gets a grid. Optional dips combo products either join the Bread and
 * Dessert lists, when the session accepted the twists upsell, or go to the grid through the
 * setDips calls. A sticky banner is measured once and then hidden. After that, the Specialty
 * grid's scroll position and its collapse callback show or hide it, and the callback also shifts
 * the list's top margin. Taps and image pop-ups go to the host activity when it implements
 * Listener.
 */
package com.bralenor.product.menu.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.product.menu.adapter.MixAndMatchMenuAdapter
import com.bralenor.product.menu.view.MixAndMatchProductGridView
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.menu.SpecialtyUpsellBannerView
import com.vallerel.R

class MixAndMatchMenuListFragment : BaseFragment(), MixAndMatchProductGridView.Listener, MixAndMatchMenuAdapter.Listener {

    private lateinit var llProductList: LinearLayout

    private lateinit var nsvScrollContainer: NestedScrollView

    private lateinit var bannerView: SpecialtyUpsellBannerView

    /**
     * Stays null until the post in onAfterViews runs, and onSpecialtyPizzaUpdate dereferences it
     * with !!.
     */
    private var llProductListLayoutParams: ViewGroup.MarginLayoutParams? = null

    /**
     * This is the layout's own top margin. Collapsing adds a height on top of it, and expanding
     * returns to it.
     */
    private var llProductListTopMargin = 0

    /**
     * Null when the host activity does not implement Listener, in which case forwarded callbacks
     * are dropped.
     */
    private var listener: Listener? = null

    override fun onAfterViews() {
        llProductList = requireView().findViewById(R.id.specialty_upsell_v2_exp_b_ll_product_list)
        // Posted to the view's queue, so the layout params are read after the current setup
        // finishes.
        llProductList.post {
            llProductListLayoutParams = llProductList.layoutParams as ViewGroup.MarginLayoutParams
            llProductListTopMargin = llProductListLayoutParams!!.topMargin // Default template margin
        }
        nsvScrollContainer = requireView().findViewById(R.id.specialty_upsell_v2_exp_b_nsv_scroll_container)
        nsvScrollContainer.setViewVisible()

        bannerView = SpecialtyUpsellBannerView(requireContext())
        bannerView.bindSticky(appConfiguration, true)
        requireView().findViewById<FrameLayout>(R.id.specialty_upsell_v2_exp_b_fl_parent).addView(bannerView)
        // Filled in by the post below, and both entries are 0 until it runs. Index 1 is the
        // banner's on-screen y, which the Specialty scroll listener reads through this shared
        // array.
        val stickyBannerCoords = IntArray(2)
        bannerView.post {
            bannerView.getLocationOnScreen(stickyBannerCoords)
            // The banner is measured while visible and then hidden until scrolling or a collapse
            // shows it again.
            bannerView.setViewGone()
        }

        val categories = requireArguments().getSerializable(ARG_CATEGORIES) as ArrayList<Category>
        categories.forEach {
            // Inside run, it still refers to the outer category, so the category itself becomes a
            // grid. When its product list is null, its subcategories are used instead.
            it.couponTargetProducts?.run {
                addSpecialtyGridView(it, stickyBannerCoords)
            } ?: run {
                it.categories?.forEach {
                    addSpecialtyGridView(it, stickyBannerCoords)
                }
            }
        }
    }

    private fun addSpecialtyGridView(category: Category, stickyBannerCoords: IntArray) {
        val mixAndMatchProductGridView = MixAndMatchProductGridView(requireContext())
        // Read again for each grid. It is null when the one-argument newInstance was used, which
        // skips all dips handling.
        val dipsComboProducts: ArrayList<Product>? =
            requireArguments().getSerializable(ARG_DIPS_COMBO_PRODUCTS) as ArrayList<Product>?
        if (session.isTwistsUpsellAccepted && dipsComboProducts != null) {
            if (category.code == "Bread") {
                // Adds only dips products whose code is not already listed. For example, Bread
                // codes A,B plus dips A,C appends just C, so repeated calls add no duplicates.
                // This changes the category object taken from the arguments.
                category.couponTargetProducts.addAll(dipsComboProducts.filter { dipsComboProduct ->
                    category.couponTargetProducts.none { it.code == dipsComboProduct.code }
                })
            }
            if (category.code == "Dessert") {
                // Only the apple combo product joins Dessert, with the same duplicate check by
                // code.
                dipsComboProducts.forEach { dipsComboProduct ->
                    if (dipsComboProduct.code == APPLE_COMBO_PRODUCT_CODE
                        && category.couponTargetProducts.none { it.code == dipsComboProduct.code }
                    ) {
                        category.couponTargetProducts.add(dipsComboProduct)
                    }
                }
            }
        }

        // if Specialty category bind with the specialty upsell cost from AppConfig and listeners,
        // otherwise, bind category group products as normal
        if (category.code == "Specialty") {
            mixAndMatchProductGridView.bind(
                category, ConfigUtil.getSpecialtyUpsellCost(appConfiguration),
                this@MixAndMatchMenuListFragment, this@MixAndMatchMenuListFragment
            )
            // Only a Specialty grid installs this listener. setOnScrollChangeListener replaces any
            // earlier one, so the last Specialty grid wins.
            nsvScrollContainer.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                if (!mixAndMatchProductGridView.isCollapsed) {
                    // With the sticky banner at y=200, a bannerPosition of 180 shows it and 250
                    // hides it. The visibility checks skip toggles that would change nothing. The
                    // check is skipped while collapsed, because onSpecialtyPizzaUpdate controls
                    // the banner then.
                    if (mixAndMatchProductGridView.bannerPosition <= stickyBannerCoords[1]
                        && bannerView.visibility == View.GONE
                    ) {
                        bannerView.setViewVisible()
                    } else if (mixAndMatchProductGridView.bannerPosition > stickyBannerCoords[1]
                        && bannerView.visibility == View.VISIBLE
                    ) {
                        bannerView.setViewGone()
                    }
                }
            })
        } else mixAndMatchProductGridView.bind(
            category, null,
            this@MixAndMatchMenuListFragment, this@MixAndMatchMenuListFragment
        )

        // When the upsell was not accepted, the dips products are handed to the grid separately
        // instead of being merged into the category.
        if (!session.isTwistsUpsellAccepted && category.code == "Bread" && dipsComboProducts != null) {
            mixAndMatchProductGridView.setDipsBreadProducts(dipsComboProducts, category)
        } else if (!session.isTwistsUpsellAccepted && category.code == "Dessert" && dipsComboProducts != null) {
            dipsComboProducts.forEach { dipsComboProduct ->
                if (dipsComboProduct.code == APPLE_COMBO_PRODUCT_CODE) {
                    mixAndMatchProductGridView.setDipsDessertProducts(dipsComboProduct, category)
                }
            }
        }
        // Grids stack in the order the categories were iterated.
        llProductList.addView(mixAndMatchProductGridView)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? leaves listener null instead of throwing when the host lacks Listener.
        listener = context as? Listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_specialty_upsell_v2_exp_b, container, false)
        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to the detached activity.
        listener = null
    }

    override fun onImagePopUp(product: Product) {
        listener?.onImagePopUp(product)
    }

    override fun onProductTapped(product: Product) {
        listener?.onProductTapped(product)
    }

    /**
     * With a template margin of 16 and a height of 300, collapsing sets the top margin to 316 and
     * scrolls by +300 to offset the shift. Expanding sets it back to 16 and scrolls by -300.
     */
    override fun onSpecialtyPizzaUpdate(collapsed: Boolean, height: Int) {
        if (collapsed) {
            llProductListLayoutParams!!.setMargins(
                llProductListLayoutParams!!.leftMargin,
                llProductListTopMargin + height, // Custom container margin
                llProductListLayoutParams!!.rightMargin,
                llProductListLayoutParams!!.bottomMargin
            )
            nsvScrollContainer.scrollBy(0, height)
            bannerView.setViewVisible()
        } else {
            llProductListLayoutParams!!.setMargins(
                llProductListLayoutParams!!.leftMargin,
                llProductListTopMargin, // Default template margin
                llProductListLayoutParams!!.rightMargin,
                llProductListLayoutParams!!.bottomMargin
            )
            nsvScrollContainer.scrollBy(0, -height)
            bannerView.setViewGone()
        }
        // Assigning the params back makes the list lay out again with the new margin.
        llProductList.layoutParams = llProductListLayoutParams
    }

    interface Listener {

        fun onImagePopUp(product: Product)

        fun onProductTapped(product: Product)
    }

    companion object {
        /**
         * Various arguments used by this fragment.
         */
        private const val ARG_CATEGORIES = "com.bralenor.specialtyupsell.ARG_CATEGORIES"
        private const val ARG_DIPS_COMBO_PRODUCTS = "com.bralenor.specialtyupsell.ARG_DIPS_COMBO_PRODUCTS"

        /**
         * This product code picks the one dips product that can join Dessert.
         */
        private const val APPLE_COMBO_PRODUCT_CODE = "P_APPCINPAIR"

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @param categories The preloaded categories/products to be displayed.
         * @return A new MixAndMatchMenuListFragment instance.
         */
        fun newInstance(categories: ArrayList<Category>): MixAndMatchMenuListFragment {
            val fragment = MixAndMatchMenuListFragment()
            // bundleOf stores the ArrayList as Serializable, matching getSerializable in
            // onAfterViews. No dips key is set, so the dips products read as null.
            val args = bundleOf(ARG_CATEGORIES to categories)
            fragment.arguments = args
            return fragment
        }

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @param categories The preloaded categories/products to be displayed.
         * @param products The dips combo products offered with the Bread and Dessert categories.
         * @return A new MixAndMatchMenuListFragment instance.
         */
        fun newInstance(
            categories: ArrayList<Category>,
            products: ArrayList<Product>,
        ): MixAndMatchMenuListFragment {
            val fragment = MixAndMatchMenuListFragment()
            // Puts both lists in the bundle, so Bread and Dessert grids get dips handling.
            val args = Bundle()
            args.putSerializable(ARG_CATEGORIES, categories)
            args.putSerializable(ARG_DIPS_COMBO_PRODUCTS, products)
            fragment.arguments = args
            return fragment
        }
    }
}

package com.bralenor.product.menu.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.factory.Factory
import com.bralenor.product.menu.adapter.MixAndMatchMenuAdapter
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView
import com.bralenor.views.menu.SpecialtyUpsellBannerView
import com.vallerel.R

/**
 * Shows a category's coupon target products in a two-column grid under a title that collapses or
 * expands the body when tapped. bind must run before any other member that touches llBodySection
 * or the adapter.
 */
class MixAndMatchProductGridView(context: Context) : BaseLinearLayout(context), UpgradeDipsComboView.Listener {
    private var upsellBanner: SpecialtyUpsellBannerView? = null
    private lateinit var llBodySection: LinearLayout
    private var dipsProducts: List<Product>? = null
    private lateinit var mixAndMatchMenuAdapter: MixAndMatchMenuAdapter
    private val screenPosition = IntArray(2)

    fun bind(
        category: Category,
        upsellCost: String?,
        listener: MixAndMatchProductGridView.Listener,
        mixAndMatchMenuAdapterListener: MixAndMatchMenuAdapter.Listener
    ) {
        val categoryTitle = getViewById<TextView>(R.id.specialty_product_grid_tv_category_title)
        // The BuildYourOwn category is titled "Pizza" instead of its own name.
        val title = if (category.code == "BuildYourOwn") "Pizza" else category.name
        categoryTitle.text = title
        mixAndMatchMenuAdapter = MixAndMatchMenuAdapter(mixAndMatchMenuAdapterListener)
        mixAndMatchMenuAdapter.setProductsList(category.couponTargetProducts)

        // Set up recycler view
        val recyclerView = getViewById<RecyclerView>(R.id.specialty_product_grid_rv_products)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        // The grid does not scroll on its own and moves with the enclosing scroll container.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = mixAndMatchMenuAdapter
        val llBody = getViewById<LinearLayout>(R.id.specialty_product_grid_ll_body)

        // If upsell price is not null, create the banner
        if (upsellCost != null) {
            val banner = SpecialtyUpsellBannerView(llBody.context)
            banner.bind(upsellCost)
            upsellBanner = banner
            // Index 0 puts the banner above everything else in the body.
            llBody.addView(banner, 0)
        }
        llBodySection = llBody

        // Show or hide grid body upon tapping on category title
        val caretImageView = getViewById<ImageView>(R.id.specialty_product_grid_iv_caret)
        // Tapping anywhere on the section row toggles the body.
        val sectionView = getViewById<View>(R.id.specialty_product_grid_ll_section) as ConstraintLayout
        sectionView.setOnClickListener(
            ProductGridClickListener(
                this, category, caretImageView, categoryTitle, listener, sectionView)
        )
    }

    /**
     * Returns the y position of the upsell banner on screen
     */
    fun getBannerPosition(): Int {
        // With no banner, screenPosition is not updated, so this returns the last y read, or 0 if
        // none was ever read.
        upsellBanner?.getLocationOnScreen(screenPosition)
        // getLocationOnScreen fills x at index 0 and y at index 1.
        return screenPosition[1]
    }

    override fun getLayoutId(): Int {
        return R.layout.view_specialty_product_grid
    }

    override fun onAfterViews() {}
    fun isCollapsed(): Boolean {
        return llBodySection.visibility == View.GONE
    }

    override fun onUpgradeButtonClicked() {
        // Throws unless setDipsBreadProducts or setDipsDessertProducts ran first. The grid scrolls
        // to the position the adapter returns for the update.
        val updatedPosition = mixAndMatchMenuAdapter.updateProductsList(dipsProducts!!)
        val recyclerView = getViewById<RecyclerView>(R.id.specialty_product_grid_rv_products)
        recyclerView.scrollToPosition(updatedPosition)
        Analytics.trackEvent(
            Analytics.Builder()
                .pageName("Available Products")
                .eventName("Upgrade for only \$2More - Dips")
                .build()
        )
        // Records in the session that the upsell was accepted.
        Factory.getAppManager().session.setIsTwistsUpsellAccepted(true)
    }

    fun setDipsBreadProducts(arrayList: ArrayList<Product>, category: Category) {
        dipsProducts = arrayList
        val breadUpgradeView = UpgradeDipsComboView(context)
        breadUpgradeView.bind(this)
        // Each call adds another upgrade view to the body.
        llBodySection.addView(breadUpgradeView)
    }

    fun setDipsDessertProducts(product: Product, category: Category) {
        dipsProducts = listOf(product)
        val dessertUpgradeView = UpgradeDipsComboView(context)
        dessertUpgradeView.bind(this)
        llBodySection.addView(dessertUpgradeView)
    }

    interface Listener {
        /**
         * Called when the specialty pizza section is collapsed or expanded
         *
         * @param isCollapsed True when the section was expanded before the tap and is being collapsed
         * @param height      The height of the specialty upsell banner
         */
        fun onSpecialtyPizzaUpdate(isCollapsed: Boolean, height: Int)
    }

    companion object {
        private fun handleSectionClick(
            mixAndMatchProductGridView: MixAndMatchProductGridView, category: Category, caretImageView: ImageView,
            categoryTitle: TextView, listener: Listener, sectionView: View
        ) {
            // The listener is called only when a banner exists. Its flag is true when the body is
            // visible before this tap, meaning it is about to collapse.
            mixAndMatchProductGridView.upsellBanner?.let { banner ->
                listener.onSpecialtyPizzaUpdate(
                    mixAndMatchProductGridView.llBodySection.visibility == View.VISIBLE,
                    banner.height
                )
            }
            // Visibility is read before it changes, so the VISIBLE branch collapses the body and
            // the other branch expands it.
            if (mixAndMatchProductGridView.llBodySection.visibility == View.VISIBLE) {
                Analytics.trackEvent(
                    Analytics.Builder()
                        .pageName("Sides")
                        .eventName(String.format("%s Collapse", category.getName()))
                        .build()
                )
                sectionView.setBackgroundColor(
                    ContextCompat.getColor(mixAndMatchProductGridView.context, R.color.white)
                )
                caretImageView.setImageResource(R.drawable.ic_collapsed)
                caretImageView.contentDescription =
                    mixAndMatchProductGridView.getString(R.string.cd_caret_collapsed)
                categoryTitle.setTextColor(
                    ContextCompat.getColor(mixAndMatchProductGridView.context, R.color.dominos_blue_new)
                )
                // Hiding the body is what makes isCollapsed return true.
                mixAndMatchProductGridView.llBodySection.setViewGone()
            } else {
                Analytics.trackEvent(
                    Analytics.Builder()
                        .pageName("Sides")
                        .eventName(String.format("%s Expand", category.getName()))
                        .build()
                )
                sectionView.setBackgroundColor(
                    ContextCompat.getColor(
                        mixAndMatchProductGridView.context,
                        R.color.pizza_builder_section_bg
                    )
                )
                caretImageView.setImageResource(R.drawable.ic_expanded)
                caretImageView.contentDescription =
                    mixAndMatchProductGridView.getString(R.string.cd_caret_expanded)
                categoryTitle.setTextColor(ContextCompat.getColor(
                        mixAndMatchProductGridView.context,
                        R.color.white
                    )
                )
                mixAndMatchProductGridView.llBodySection.setViewVisible()
            }
        }
    }

    /**
     * Forwards taps to handleSectionClick with the views captured when bind ran.
     */
    private class ProductGridClickListener(
        private val mixAndMatchProductGridView: MixAndMatchProductGridView, private val category: Category,
        private val caretImageView: ImageView, private val categoryTitle: TextView,
        private val listener: Listener, private val sectionView: View
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            handleSectionClick(
                mixAndMatchProductGridView,
                category,
                caretImageView,
                categoryTitle,
                listener,
                sectionView
            )
        }
    }
}

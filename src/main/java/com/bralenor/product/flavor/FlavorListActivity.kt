package com.bralenor.product.flavor

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bralenor.StoreLocator.activity.DispatchingClickListener
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.models.menu.Flavor
import com.bralenor.product.builder.ProductBuilderActivity
import com.bralenor.product.common.ProductBaseActivity
import com.bralenor.product.size.SizeListActivity
import com.bralenor.product.size.listRow
import com.bralenor.product.size.openBuilderForVariant
import com.vallerel.R

/**
 * Lists the flavors (crusts, bowls) of the wizard's product. A tap takes the flavor, then goes to
 * the size list when the flavor comes in several sizes, else to the builder. A customer whose
 * loyalty coupon gives a gluten free crust sees a button that adds it and opens its variant.
 */
class FlavorListActivity : ProductBaseActivity() {

    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = FlavorViewModel(session) as T
        })[FlavorViewModel::class.java]
    }

    override fun onAfterViews() {
        setContentView(R.layout.activity_flavor_list)
        val product = productWizardHelper.product
        setUpToolBar(R.drawable.ic_back_arrow_white, product?.name)
        val container = findViewById<LinearLayout>(R.id.flavor_list_container)
        val flavors = LinkedHashMap<String, Flavor>()
        product?.variants.orEmpty().mapNotNull { menuHelper.getFlavor(it) }.forEach { flavors.putIfAbsent(it.code, it) }
        flavors.values.forEach { flavor ->
            container.addView(listRow(this, flavor.name, DispatchingClickListener(this, 23)).apply { tag = flavor })
        }

        val glutenFree = findViewById<View>(R.id.flavor_list_btn_gluten_free)
        glutenFree.setOnClickListener { viewModel.onGlutenFreeCrustClicked() }
        viewModel.loadingData.observe(this) {
            if (it == LoadingDataStatus.IN_PROGRESS) showLoading() else hideLoading()
        }
        viewModel.status.observe(this) { status ->
            when (status) {
                FlavorViewModel.Status.SHOW_GLUTEN_FREE_CRUST_VIEW -> glutenFree.visibility = View.VISIBLE
                FlavorViewModel.Status.GLUTEN_FREE_COUPON_LOADED -> viewModel.glutenFreeCrustVariant?.let {
                    productWizardHelper.replaceProductLine(menuHelper.createProductLineFromVariantCode(it.code))
                    startActivity(Intent(this, ProductBuilderActivity::class.java))
                }
                else -> {}
            }
        }
        viewModel.getGlutenFreeCrustViewStatus()
    }

    companion object {
        /** A flavor row's tap (the shared click dispatcher's case 23); the row's tag is its flavor. */
        @JvmStatic
        fun onFlavorItemClick(activity: FlavorListActivity, view: View) {
            val flavor = view.tag as Flavor
            activity.productWizardHelper.flavor = flavor
            if (activity.productWizardHelper.isProductFlavorHasMoreThanOneSize) {
                activity.startActivity(Intent(activity, SizeListActivity::class.java))
            } else {
                openBuilderForVariant(activity, flavor.code, null)
            }
        }
    }
}

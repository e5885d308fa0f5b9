/*
 * Builds the serving-options section of the product builder screen and handles taps on it.
 * Construction adds a ServingOptionsView with the quantity, plus crust, bowl or flavor and size
 * choices when the product has more than one variant. Tapping a flavor or size option logs an
 * analytics event, saves the current product line on the wizard helper in restore mode, clears the
 * option being re-chosen and opens the matching list screen. Quantity changes come back through
 * OnQuantityChange and go to the view model.
 */
package com.bralenor.product.builder

import android.content.Intent
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.extension.nina.model.NinaPartialProduct
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.product.builder.view.ServingOptionsView
import com.bralenor.product.flavor.FlavorListActivity
import com.bralenor.product.size.SizeListActivity
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.UpsellUtil
import org.springframework.util.StringUtils

internal class ServingOptionsDelegate(private val activity: ProductBuilderActivity) : ServingOptionsView.OnQuantityChange {
    init {
        // Runs in the constructor, so the activity's viewModel and mainLayoutToAdd must be ready
        // before this delegate is created.
        setServingOptions(activity)
    }

    /**
     * A null result leaves the size row without a click handler; only flavors with more than one
     * size can be changed here.
     */
    private fun getSizeClickFunction(activity: ProductBuilderActivity): (() -> Unit)? = when {
        activity.productWizardHelper.isProductFlavorHasMoreThanOneSize -> {
            {
                Analytics.trackEvent(Analytics.Builder(this.activity.pageName).eventName("Change Size Clicked").eventAction("Tap").build())
                saveCurrentConfigForFlavorSizeChange(activity, false)
                activity.startActivity(Intent(activity, SizeListActivity::class.java).apply {
                    // If the list screen is already in the back stack, FLAG_ACTIVITY_CLEAR_TOP
                    // finishes the activities above it instead of stacking a second copy.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                })
            }
        }

        else -> null
    }

    /**
     * Returns the activity through apply, and pasta products log a bowl event instead of a crust
     * event.
     */
    fun onFlavorOptionSelected() = activity.apply {
        Analytics.trackEvent(Analytics.Builder(this.pageName).eventName(
            when {
                ProductUtil.isPasta(this.viewModel.product) -> "Change Bowl Clicked"
                else -> "Change Crust Clicked"
            }
        ).eventAction("Tap").build()
        )

        saveCurrentConfigForFlavorSizeChange(this, true)
        startActivity(Intent(this, FlavorListActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        })
    }

    /**
     * isFlavor true clears both flavor and size, while false clears only size, so the list screen
     * starts with those choices empty.
     */
    private fun saveCurrentConfigForFlavorSizeChange(activity: ProductBuilderActivity, isFlavor: Boolean) {
        val pl: OrderProduct = activity.productWizardHelper.getProductLine()
        activity.productWizardHelper.currentInstructionList = activity.menuHelper.getCookingInstructionsListForProduct(pl.cookingInstructions)

        // Keep the partial product's variants in sync and clear the option that is about to be re-selected.
        val ninaPartialProductList: List<NinaPartialProduct> = activity.domProductHelper.ninaPartialProducts
        if (ninaPartialProductList.isNotEmpty()) {
            // The line's variant code is decoded and its variants joined with ":", so variants A
            // and B become "A:B" on the first partial product only.
            val decodedProduct = activity.menuHelper.getProductFromVariantCode(pl.variantCode)
            val decodedVarients: Collection<String> = decodedProduct.variants
            val tempVarient: String = StringUtils.arrayToDelimitedString(decodedVarients.toTypedArray(), ":")
            (activity.domProductHelper.ninaPartialProducts[0]).variant = tempVarient
            if (isFlavor) (activity.domProductHelper.ninaPartialProducts[0]).flavor = null
            else (activity.domProductHelper.ninaPartialProducts[0]).size = null
        }
        // Any exception from these setters is swallowed, so the steps that follow still run.
        try {
            if (isFlavor) {
                activity.productWizardHelper.flavor = null
                activity.productWizardHelper.size = null
            } else activity.productWizardHelper.size = null
        } catch (e1: Exception) {
        }
        // Keeps the line being edited on the helper and turns on restore mode before the list
        // screen opens.
        activity.productWizardHelper.productLineInEdit = pl
        activity.productWizardHelper.setRestoreMode(true)
    }

    private fun setServingOptions(activity: ProductBuilderActivity) = when {
        UpsellUtil.isStJudeProduct(activity.viewModel.product.code) -> {
            // St. Jude products get no serving options.
        }

        else -> ServingOptionsView(activity).apply {
            // The header number comes from the view model and this delegate is the quantity
            // listener.
            bindSectionHeader(activity.viewModel.getOrNextSectionHeaderCount())
            bindQuantity(activity.viewModel.orderProduct, this@ServingOptionsDelegate, activity.viewModel.product.tags.limitPerCouponOnly)
            activity.mainLayoutToAdd.addView(this)

            when {
                activity.viewModel.product.variants.size <= 1 -> {
                    // Without variants there is nothing to choose, so only the quantity is shown.
                }

                else -> {
                    activity.viewModel.productFlavor?.let {
                        when {
                            // Bread-and-dips combos use the flavor row, but it still opens the
                            // same flavor list as the crust row.
                            ProductUtil.isBreadDipsCombo(activity.viewModel.product) -> bindFlavorForDipsCombo(it.name) { onFlavorOptionSelected() }
                            ProductUtil.isWings(activity.viewModel.product) -> {
                                // Wings show no crust option.
                            }
                            else -> bindCrust(it.name, ProductUtil.isPasta(activity.viewModel.product)) { onFlavorOptionSelected() }
                        }
                    }
                    activity.viewModel.productSize?.let {
                        // Gets null for single-size flavors, which shows the size without a tap
                        // action.
                        bindSize(it.name, getSizeClickFunction(activity))
                    }
                }
            }
        }
    }

    override fun onQuantityChange(quantity: Int, increase: Boolean) {
        Analytics.trackEvent(Analytics.Builder(activity.pageName).eventName(if (increase) "Product Quantity Added" else "Product Quantity Removed").eventAction("Tap").build())
        // The event is logged before the new quantity reaches the view model.
        activity.viewModel.updateQuantity(quantity)
    }
}

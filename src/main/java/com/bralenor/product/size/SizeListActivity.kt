package com.bralenor.product.size

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bralenor.ecommerce.order.models.menu.Size
import com.bralenor.product.builder.ProductBuilderActivity
import com.bralenor.product.common.ProductBaseActivity
import com.vallerel.R

/**
 * Lists the sizes that the wizard's product has in its chosen flavor; a tap takes that size and
 * opens the builder on the matching variant.
 */
class SizeListActivity : ProductBaseActivity() {

    override fun onAfterViews() {
        setContentView(R.layout.activity_size_list)
        val product = productWizardHelper.product
        setUpToolBar(R.drawable.ic_back_arrow_white, product?.name)
        val container = findViewById<LinearLayout>(R.id.size_list_container)
        val flavorCode = productWizardHelper.flavorCode
        val sizes = LinkedHashMap<String, Size>()
        product?.variants.orEmpty()
            .filter { flavorCode == null || flavorCode == menuHelper.getVariant(it)?.flavorCode }
            .mapNotNull { menuHelper.getSizeFromVariantCode(it, product!!.productType) }
            .forEach { sizes.putIfAbsent(it.code, it) }
        sizes.values.forEach { size ->
            container.addView(listRow(this, size.name) {
                productWizardHelper.size = size
                openBuilderForVariant(this, productWizardHelper.flavorCode, size.code)
            })
        }
    }
}

/** A plain text row of the flavor and size lists. */
internal fun listRow(activity: ProductBaseActivity, text: String?, onClick: View.OnClickListener): TextView =
    TextView(activity).apply {
        this.text = text
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setOnClickListener(onClick)
    }

/**
 * Puts in the wizard a new line of the product's variant of that flavor and size (either null
 * matches any) and opens the builder on it; in edit mode the line keeps the edited line's id.
 */
internal fun openBuilderForVariant(activity: ProductBaseActivity, flavorCode: String?, sizeCode: String?) {
    val helper = activity.productWizardHelper
    val variantCode = helper.product?.variants.orEmpty().firstOrNull {
        val variant = activity.menuHelper.getVariant(it)
        variant != null && (flavorCode == null || flavorCode == variant.flavorCode) &&
            (sizeCode == null || sizeCode == variant.sizeCode)
    } ?: return
    val line = activity.menuHelper.createProductLineFromVariantCode(variantCode)
    helper.productLineInEdit?.let { if (helper.isEditMode) line.id = it.id }
    helper.replaceProductLine(line)
    activity.startActivity(Intent(activity, ProductBuilderActivity::class.java))
}

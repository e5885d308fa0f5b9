/*
 * Shows menu categories as rows of view_menu_new_item_exp_b and forwards the tapped Category to
 * MenuListener. onCreateViewHolder inflates the row and the holder caches its image and text
 * views. onBindViewHolder first picks a bundled drawable for known category codes, falling back to
 * a CDN image through getImageCode. It then sets a title, applies the shared font helper and
 * stores the Category as the row tag for the click handler. No state changes after construction:
 * categoryList and newProductInMenu are read on every bind.
 */
package com.bralenor.product.menu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.views.custom.FontUtil
import com.vallerel.R

class MenuNewExpBAdapter(
    private val categoryList: List<Category>,
    private val listener: MenuListener?,
    private val newProductInMenu: Boolean
) : RecyclerView.Adapter<MenuNewExpBAdapter.ViewHolder>() {

    /**
     * Image codes sent to the CDN helper in place of the category code; only getImageCode reads
     * them.
     */
    companion object {
        private const val EXTRAS_CATEGORY_IMAGE_CODE_DIP = "BreadsOvenBakedDips"
        private const val EXTRAS_CATEGORY_IMAGE_CODE = "DippingCup"
    }

    /**
     * Holds the two views each bind writes to; the ids must exist in view_menu_new_item_exp_b.
     */
    inner class ViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        val imageView: ImageView = itemView.findViewById(R.id.menu_new_item_exp_b_iv)
        val textView: TextView = itemView.findViewById(R.id.menu_new_item_exp_b_tv)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = categoryList[position]

        // Eleven codes, matched ignoring case, get a bundled drawable, and Bread switches to the
        // dips drawable when newProductInMenu is true. Any other code goes through getImageCode to
        // the CDN helper; for example, a code Pizza is requested as Pizza.
        when {
            "BuildYourOwn".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_byo_pizza_exp_b)
            "Specialty".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_specialty_pizzas_exp_b)
            "Bread".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(if (newProductInMenu) R.drawable.img_breads_dips_exp_b
                else R.drawable.img_breads_exp_b)
            "Wings".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_chicken_exp_b)
            "Dessert".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_desserts_exp_b)
            "Pasta".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_pasta_exp_b)
            "Sandwich".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_sandwiches_exp_b)
            "Hoagie".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_hoagies_exp_b)
            "GSalad".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_salads_exp_b)
            "Drinks".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_drinks_exp_b)
            "Sides".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_extras_exp_b)
            else ->
                ImageManagerCDN.addCategoryImage(holder.imageView, getImageCode(currentItem.code))
        }

        // BuildYourOwn and Sandwich always take string-resource titles, and Bread takes one only
        // with newProductInMenu. Every other row shows Category.name exactly as given, with no
        // case change.
        val categoryName =
            if ("BuildYourOwn".equals(currentItem.code, true))
                holder.itemView.context.getString(R.string.build_your_own_pizza_category_title)
            else if ("Bread".equals(currentItem.code, true) && newProductInMenu)
                holder.itemView.context.getString(R.string.bread_dips_title)
            else if ("Sandwich".equals(currentItem.code, true)) {
                holder.itemView.context.getString(R.string.sandwich_category_title)
            } else {
                currentItem.name
            }

        holder.textView.text = categoryName

        FontUtil.applyDominosFont(holder.textView)

        // Tag and listener are set anew on each bind, so a recycled row reports the category it
        // currently shows; a null listener makes taps do nothing.
        with(holder.itemView) {
            tag = currentItem
            setOnClickListener { view ->
                listener?.onMenuCategorySelected(view.tag as Category)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_menu_new_item_exp_b, parent, false)

        return ViewHolder(
            itemView
        )
    }

    /**
     * Matches are exact and case-sensitive: Sides maps to DippingCup, and Bread maps to
     * BreadsOvenBakedDips only when newProductInMenu is true. Every other code is returned
     * unchanged as the CDN image code.
     */
    private fun getImageCode(code: String): String {
        return when {
            "Sides" == code -> EXTRAS_CATEGORY_IMAGE_CODE
            "Bread" == code && newProductInMenu -> EXTRAS_CATEGORY_IMAGE_CODE_DIP
            else -> code
        }
    }

    override fun getItemCount() = categoryList.size

    interface MenuListener {
        fun onMenuCategorySelected(category: Category)
    }

}

/*
 * Renders menu categories into view_menu_new_item_exp_c rows and passes a tapped row's Category to
 * MenuListener. onCreateViewHolder inflates a row whose holder keeps the image and text views.
 * onBindViewHolder chooses a bundled drawable for known codes or a CDN image through getImageCode,
 * sets the title, applies the shared font helper and keeps the Category in the row tag for the
 * click handler. categoryList and newProductInMenu are set once and read on each bind.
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

class MenuNewExpCAdapter(
    private val categoryList: List<Category>,
    private val listener: MenuListener?,
    private val newProductInMenu: Boolean
) : RecyclerView.Adapter<MenuNewExpCAdapter.ViewHolder>() {

    /**
     * CDN image codes that getImageCode substitutes for some category codes.
     */
    companion object {
        private const val EXTRAS_CATEGORY_IMAGE_CODE_DIP = "BreadsOvenBakedDips"
        private const val EXTRAS_CATEGORY_IMAGE_CODE = "DippingCup"
    }

    /**
     * Caches the image and title views; both ids must be present in view_menu_new_item_exp_c.
     */
    inner class ViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        val imageView: ImageView = itemView.findViewById(R.id.menu_new_item_exp_c_iv)
        val textView: TextView = itemView.findViewById(R.id.menu_new_item_exp_c_tv)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = categoryList[position]

        // Eleven codes, compared ignoring case, load bundled drawables. Bread uses one drawable
        // whatever newProductInMenu is, so only its title follows that flag. Unlisted codes pass
        // through getImageCode to the CDN helper.
        when {
            "BuildYourOwn".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_byo_pizza_exp_c)
            "Specialty".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_specialty_pizza_exp_c)
            "Bread".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_bread_exp_c)
            "Wings".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_chicken_exp_c)
            "Dessert".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_desserts_exp_c)
            "Pasta".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_pasta_exp_c)
            "Sandwich".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_sandwiches_exp_c)
            "Hoagie".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_hoagies_exp_c)
            "GSalad".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_salads_exp_c)
            "Drinks".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_drinks_exp_c)
            "Sides".equals(currentItem.code, true) ->
                holder.imageView.setImageResource(R.drawable.img_extras_exp_c)
            else ->
                ImageManagerCDN.addCategoryImage(holder.imageView, getImageCode(currentItem.code))
        }

        // Titles come from string resources for BuildYourOwn, for Sandwich, and for Bread when
        // newProductInMenu is true. Otherwise Category.name is shown unchanged; for example, Bread
        // with the flag off shows its own name.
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

        // Because the tag and listener are replaced on each bind, a recycled row hands the
        // listener its current Category; when the listener is null, taps are ignored.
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
                .inflate(R.layout.view_menu_new_item_exp_c, parent, false)

        return ViewHolder(
            itemView
        )
    }

    /**
     * Exact, case-sensitive matching: Sides gives DippingCup, and Bread gives BreadsOvenBakedDips
     * if newProductInMenu is true. Any other input is returned as is.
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

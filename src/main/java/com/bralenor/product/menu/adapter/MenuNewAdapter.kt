/*
 * Binds a list of menu Category objects to rows of view_menu_new_item and reports row taps through
 * MenuListener. onCreateViewHolder inflates a row, ViewHolder looks up its views once, and
 * onBindViewHolder fills them: a CDN image chosen through getImageCode, a title, and, for one
 * market, a description that swaps with two spacer views. The list and the newProductInMenu flag
 * are fixed at construction.
 */
package com.bralenor.product.menu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.views.custom.TextView
import com.vallerel.R

class MenuNewAdapter(
    private val categoryList: List<Category>,
    private val listener: MenuListener?,
    private val newProductInMenu: Boolean
) : RecyclerView.Adapter<MenuNewAdapter.ViewHolder>() {

    companion object {
        private const val EXTRAS_CATEGORY_IMAGE_CODE_DIP = "BreadsOvenBakedDips"
        private const val EXTRAS_CATEGORY_IMAGE_CODE = "DippingCup"
    }

    /**
     * Views are looked up once per holder, so binding only sets content; each id must exist in
     * view_menu_new_item, or the non-null property fails when the holder is built.
     */
    inner class ViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        val imageView: ImageView = itemView.findViewById(R.id.menu_new_item_iv)
        val categoryName: TextView = itemView.findViewById(R.id.menu_new_item_tv)
        val description: TextView = itemView.findViewById(R.id.description_tv)
        val auxView1: View = itemView.findViewById(R.id.invisible_v1)
        val auxView2: View = itemView.findViewById(R.id.invisible_v2)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = categoryList[position]

        ImageManagerCDN.addCategoryImage(
            holder.imageView,
            getImageCode(currentItem.code)
        )

        // BuildYourOwn is matched case-sensitively while Bread ignores case. Bread takes the dips
        // title only when newProductInMenu is true; otherwise it falls through to the name branch,
        // which lowercases the name before the capitalize helper.
        val categoryName =
            if ("BuildYourOwn".equals(currentItem.code, false))
                holder.itemView.context.getString(R.string.build_your_own_pizza_camel_case)
            else if ("Bread".equals(currentItem.code, true) && newProductInMenu)
                holder.itemView.context.getString(R.string.bread_dips_title)
            else
                AlseaUtils.capitalize(currentItem.name.lowercase())

        holder.categoryName.apply {
            changeFont(4)
            text = categoryName
        }

        // Both branches set the description and the spacer visibility, so inside this market a
        // recycled holder drops the previous row's state; outside it the layout's own visibility
        // is left as is.
        if (AlseaUtils.isAlseaColombia()) {
            // These categories show their description instead of the spacer views
            val views = if (currentItem.code == "Feast" ||
                            currentItem.code == "Premium" ||
                            currentItem.code == "Artisan") {
                holder.description.apply {
                    changeFont(4)
                    text = currentItem.description.lowercase()
                    visibility = View.VISIBLE
                }
                View.GONE
            } else {
                holder.description.visibility = View.GONE
                View.VISIBLE
            }
            holder.auxView1.visibility = views
            holder.auxView2.visibility = views
        }

        // The tag is reset on every bind and read back on click, so a recycled row reports the
        // category it now shows; with a null listener a tap does nothing.
        with(holder.itemView) {
            tag = currentItem
            setOnClickListener { view ->
                listener?.onMenuCategorySelected(view.tag as Category)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.view_menu_new_item, parent, false)

        return ViewHolder(
            itemView
        )
    }

    /**
     * Matches are exact and case-sensitive: Sides becomes DippingCup, and Bread becomes
     * BreadsOvenBakedDips only when newProductInMenu is true. Any other code, Bread with the flag
     * off included, is returned unchanged.
     */
    private fun getImageCode(code: String): String {
        return when {
            code == "Sides" -> EXTRAS_CATEGORY_IMAGE_CODE
            code == "Bread" && newProductInMenu -> EXTRAS_CATEGORY_IMAGE_CODE_DIP
            else -> code
        }
    }

    override fun getItemCount() = categoryList.size

    interface MenuListener {
        fun onMenuCategorySelected(category: Category)
    }

}

/*
 * Supplies the three pages of the tutorial pager. Position 0 maps to the menu page, position 1 to
 * the middle page, and anything else to the cart page. Each type inflates a fixed layout, and the
 * middle page chooses between the reorder and sign-in layouts from isProfiled, which is fixed at
 * construction. Binding does nothing, so the pages never change after they are inflated.
 */
package com.bralenor.quicklinks.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallerel.R

/**
 * Adapter for the pages of the quick links introductory dialog.
 */
class QuickLinksIntroductoryDialogAdapter(private val isProfiled: Boolean) : RecyclerView.Adapter<QuickLinksIntroductoryDialogAdapter.PageHolder>() {

    /**
     * Wraps the inflated page and holds no other state.
     */
    inner class PageHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val MENU_PAGE = 0
        private const val REORDER_SIGN_IN_PAGE = 1
        private const val CART_PAGE = 2
    }

    /**
     * Nothing needs binding because every page layout is static.
     */
    override fun onBindViewHolder(holder: PageHolder, position: Int) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        // CART_PAGE and any unknown type both fall to the cart layout in the else branch.
        return when (viewType) {
            MENU_PAGE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_quick_link_introductory_menu_page, parent, false)
                PageHolder(view)
            }
            REORDER_SIGN_IN_PAGE -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        if (isProfiled) R.layout.view_quick_link_introductory_reorder_page
                        else R.layout.view_quick_link_introductory_sign_in_page,
                        parent,
                        false,
                )
                PageHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_quick_link_introductory_cart_page, parent, false)
                PageHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // The dialog's page callback and its pageIndex == 2 check assume exactly three pages.
        return 3
    }

    override fun getItemViewType(position: Int): Int {
        // For positions 0 and 1 the view type equals the position; any other position, such as 2,
        // maps to CART_PAGE.
        return when (position) {
            MENU_PAGE -> {
                MENU_PAGE
            }
            REORDER_SIGN_IN_PAGE -> {
                REORDER_SIGN_IN_PAGE
            }
            else -> CART_PAGE
        }
    }
}

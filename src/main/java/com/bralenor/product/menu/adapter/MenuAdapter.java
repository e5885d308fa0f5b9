package com.bralenor.product.menu.adapter;

import android.view.View;

import com.bralenor.ecommerce.order.models.menu.Category;

/**
 * The menu's category list of the earlier menu screen: a tap on a category row (the shared click
 * dispatcher's case 20) hands that category to the menu's listener.
 */
public class MenuAdapter {
    private final MenuNewAdapter.MenuListener listener;

    public MenuAdapter(MenuNewAdapter.MenuListener listener) {
        this.listener = listener;
    }

    public static void onCategoryClick(MenuAdapter adapter, Category category, View view) {
        adapter.listener.onMenuCategorySelected(category);
    }
}

package com.bralenor.deeplink.actions;

import android.app.Activity;

import com.bralenor.product.menu.activites.MenuActivity;

/**
 * Opens the menu at the category that the menu finds under the extra "category".
 */
public class DeepLinkNavigateToCategoryAction implements DeepLinkAction {

    private final String category;

    public DeepLinkNavigateToCategoryAction(String category) {
        this.category = category;
    }

    @Override
    public void execute(Activity activity) {
        activity.startActivity(MenuActivity.getActivityIntent(activity).putExtra("category", category));
    }
}

package com.bralenor.deeplink.actions;

import android.app.Activity;

import com.bralenor.activities.HomeCategoryFlowActivity;

/**
 * Asks for carryout or delivery, then (through DeepLinkNavigateToCategoryAction) opens the
 * category's menu once a store is chosen.
 */
public class DeepLinkOpenCategoryPageAction implements DeepLinkAction {

    private final String categoryCode;

    public DeepLinkOpenCategoryPageAction(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    @Override
    public void execute(Activity activity) {
        HomeCategoryFlowActivity.Companion.openActivity(activity, categoryCode);
    }
}

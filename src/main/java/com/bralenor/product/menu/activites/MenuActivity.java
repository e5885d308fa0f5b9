/*
 * Hosts the top-level menu screen: it sets the toolbar title and address banner from the launch
 * extras, then chooses which menu fragment to show and may forward straight to a category list.
 * The category comes from the serialized extra, or else from a "category" code resolved against a
 * copy of the menu's food category, and a pending push category takes priority over both. The cart
 * badge is driven by the view model's live data, and each count update bumps a counter that back
 * and home navigation check before leaving to decide whether cart prices are cleared. A launch
 * with the from-product-detail flag makes both exits go to the cart instead of closing.
 */
package com.bralenor.product.menu.activites;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.bralenor.analytics.AnalyticsShortcuts;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralenor.StoreLocator.activity.DispatchingClickListener;
import com.bralenor.analytics.Analytics;
import com.bralenor.bot.SwitchingObserver;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.MenuItem;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.mobilepush.MobilePushManager;
import com.bralenor.mobilepush.MobilePushUtil;
import com.bralenor.product.common.ProductBaseActivity;
import com.bralenor.product.menu.fragment.MenuFragment;
import com.bralenor.product.menu.fragment.MenuTabbedFragment;
import com.bralenor.product.menu.viewmodel.MenuViewModel;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.CategoryUtil;
import com.bralenor.utils.ViewExtensionsKt;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.ViewModelProvider;

public class MenuActivity extends ProductBaseActivity {

    /**
     * These keys are written by getActivityIntent and read in onAfterViews, setMenuTitle and both
     * exit handlers.
     */
    private static final String KEY_MENU_CATEGORY = "key_bundle_menu_category";
    private static final String KEY_FROM_PRODUCT_DETAIL = "key_bundle_from_product_detail";
    private MenuViewModel mViewModel;
    /**
     * Incremented on every cart count update; both exits clear order prices only once more than
     * one update has arrived.
     */
    private int mRequireCartPricingInc;

    /**
     * A null category is left out of the intent, so onAfterViews finds no serialized category and
     * falls back to the deep-link or push lookup.
     */
    public static Intent getActivityIntent(Context context, Category category, boolean fromProductDetails) {
        Intent intent = new Intent(context, MenuActivity.class);
        if (category != null) {
            intent.putExtra(KEY_MENU_CATEGORY, category);
        }
        intent.putExtra(KEY_FROM_PRODUCT_DETAIL, fromProductDetails);
        return intent;
    }

    public static Intent getActivityIntent( Context context ){
        return getActivityIntent( context, null, false );
    }

    /**
     * The view model must exist before setMenuTitle and the fragment choice run. isDeepLink is set
     * only when the category came from the "category" extra, not from the serialized one.
     */
    @Override protected void onAfterViews() {
        setContentView(R.layout.activity_menu);

        mViewModel = new ViewModelProvider(this).get(MenuViewModel.class);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            setMenuTitle(extras);
        }

        AlseaUtils.Companion.setUpAddressInfo((RelativeLayout) getViewById(R.id.address_info), getSession(), getApplicationContext(), (CardView) getViewById(R.id.alert_address));

        Category menuCategory = (Category) getIntent().getSerializableExtra(KEY_MENU_CATEGORY);
        Boolean isDeepLink = false;
        if (menuCategory == null && extras != null) {
             menuCategory = getCategoryFromDeepLink(extras);
            isDeepLink = true;
        }

        // With no category and no pending push, eligible customers get the tabbed fragment.
        // Otherwise the plain menu fragment is added and any resolved category is opened on top of
        // it.
        if ((menuCategory == null) && mViewModel.isCustomerEligibleForPreviouslyOrderedItems(getSession()) && !(MobilePushUtil.Companion.isPendingPushCategory())) {
            setUpForPOI();
        } else {
            addContentFragment(MenuFragment.Companion.newInstance(), "MenuFragment");
            setUpCartIcon();

            // A deep-linked category opens a one-item list here. When a push is pending this
            // branch is skipped, and the push block below opens the list instead, so the list is
            // not launched twice.
            if (menuCategory != null && isDeepLink && !(MobilePushUtil.Companion.isPendingPushCategory())) {
                ArrayList<Category> cat = new ArrayList<>();
                cat.add(menuCategory);
                MenuListActivity.openActivity(this, cat);
            }

            if (MobilePushUtil.Companion.isPendingPushCategory()) {
                // The already resolved category is used in preference to the push params'
                // "categoryCode".
                openMenuListActivity((menuCategory == null) ? getCategoryFromPush(getSession().getPushNotificationParams().getString("categoryCode")) : menuCategory);
            }
        }
        displayGeneralCalorieInformation();
    }

    private void setUpForPOI() {
        addContentFragment(MenuTabbedFragment.Companion.newInstance(), "MenuTabbedFragment");
        setUpCartIcon();
    }

    /**
     * Uses add rather than replace, so every call puts another fragment into the container;
     * onAfterViews calls it once per path.
     */
    private void addContentFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.menu_fl_fragment_container, fragment, tag);
        transaction.commit();
    }

    /**
     * Maps "Pizzas" to "Premium", then compares the trimmed code against the subcategories of a
     * copy of the food category. For example, " Sides " is compared as "Sides". The scan does not
     * stop at a hit, so if codes repeat, the last match wins. Returns null when the extra is
     * absent, the copy is null or nothing matches.
     */
    private Category getCategoryFromDeepLink(Bundle extras) {
        String code = extras.getString("category");
        Category category = null;
        if (code != null) {
            if (code.equals("Pizzas")) {
                code = "Premium";
            }
            Category foodCategory = DominosSDK.getManagerFactory().getMenuManager(getSession()).getFoodCategory();
            Category normalized = CategoryUtil.getCategoryCopy(foodCategory);

            if (normalized != null) {
                List<Category> categories = normalized.getCategories();
                for (int i = 0; i < categories.size(); i++) {
                    if ( StringUtil.equals(categories.get(i).getCode(), code.trim()) ) {
                        category = categories.get(i);
                    }
                }
            }
        }
        return category;
    }

    /**
     * Same lookup as getCategoryFromDeepLink, but the code is passed in directly and is
     * dereferenced without a null check.
     */
    private Category getCategoryFromPush(String code) {
        if (code.equals("Pizzas")) {
            code = "Premium";
        }
        Category foodCategory = DominosSDK.getManagerFactory().getMenuManager(getSession()).getFoodCategory();
        Category normalized = CategoryUtil.getCategoryCopy(foodCategory);
        Category category = null;

        if (normalized != null) {
            List<Category> categories = normalized.getCategories();
            for (int i = 0; i < categories.size(); i++) {
                if ( StringUtil.equals(categories.get(i).getCode(), code.trim()) ) {
                    category = categories.get(i);
                }
            }
        }
        return category;
    }

    /**
     * The title source falls back from the serialized category, to the deep-link lookup, to the
     * whole food category. A category named "Food" shows the generic menu string instead of its
     * own name.
     */
    private void setMenuTitle( Bundle extras ){

        MenuItem menuCategory = (Category)extras.get(KEY_MENU_CATEGORY);
        if(menuCategory == null) {
            menuCategory = getCategoryFromDeepLink(extras);
        }
        if (menuCategory == null) {
            menuCategory = DominosSDK.getManagerFactory().getMenuManager(getSession()).getFoodCategory();
        }

        if(menuCategory.getName().equals("Food")){
            setUpToolBar(R.drawable.ic_back_arrow_white, getString(R.string.menu));
        } else {
            setUpToolBar(R.drawable.ic_back_arrow_white, menuCategory.getName());
        }

    }

    /**
     * Existing observers are removed before observing again, so calls from onAfterViews and each
     * onNewIntent leave one observer per live data instead of stacking them.
     */
    private void setUpCartIcon() {
        TextView text = findViewById(R.id.menu_tv_toolbar_cart_icon);
        ObjectAnimator objectScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(text,
                PropertyValuesHolder.ofFloat("scaleX", 1.5f),
                PropertyValuesHolder.ofFloat("scaleY", 1.5f));

        RelativeLayout rl = findViewById(R.id.menu_rl_toolbar_cart_icon);
        ViewExtensionsKt.markComponentAsButton(rl);
        rl.setVisibility(View.VISIBLE);
        rl.setEnabled(true);
        mViewModel.cartSelectedAttended();
        rl.setOnClickListener(new DispatchingClickListener( this, 24 ));
        rl.setContentDescription(getString(R.string.one_item_in_cart_ally,0));

        // With one reverse repeat, each pulse grows the badge to 1.5x over 310 ms and shrinks it
        // back over another 310 ms.
        objectScaleAnimator.setDuration(310);
        objectScaleAnimator.setRepeatCount(1);
        objectScaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        mViewModel.getProductCountData().removeObservers(this);
        mViewModel.getProductCountData().observe(this, new CartCountObserver( 0, this, objectScaleAnimator, text, rl ));
        // Pushes the session's current order products through the view model so the badge can
        // reflect them straight away.
        mViewModel.showProductCount(getSession().getOrderProducts());
        mViewModel.getGoTOCartData().removeObservers(this);
        mViewModel.getGoTOCartData().observe(this, new SwitchingObserver( this, 14 ));
    }

    /**
     * This static entry point forwards to the private handler for the given activity instance.
     */
    public static void onCartCountChanged( MenuActivity activity, ObjectAnimator animator, TextView text, RelativeLayout rl, String count ){
        activity.onCartCountUpdated( animator, text, rl, count );
    }

    /**
     * Any running pulse is ended before the new text is set and the pulse restarts. count must
     * parse as a decimal integer. 0 and 1 use the single-item accessibility text, and 2 or more
     * use the plural text.
     */
    private void onCartCountUpdated( ObjectAnimator objectScaleAnimator, TextView text, RelativeLayout rl, String count ){
        mRequireCartPricingInc++;
        objectScaleAnimator.end();
        text.setText(count);
        if(Integer.parseInt(count) < 2){
            rl.setContentDescription(getString(R.string.one_item_in_cart_ally, count));
        }else{
            rl.setContentDescription(getString(R.string.more_items_in_cart_ally, count));
        }
        objectScaleAnimator.start();
    }

    public static void onCartIconClicked( MenuActivity activity, View source ){
        activity.onCartIconTapped( source );
    }

    /**
     * Records the tap and hands the request to the view model instead of navigating directly.
     */
    private void onCartIconTapped( View source ) {
        AnalyticsShortcuts.trackEvent("Menu", "Cart Icon", "Tap");
        mViewModel.onGoToCartSelected();
    }

    public static void onGoToCartChanged( MenuActivity activity, Boolean goToCart ){
        activity.onGoToCartRequested( goToCart );
    }

    /**
     * Only a true value leads to the cart.
     */
    private void onGoToCartRequested(Boolean goToCart) {
        if (goToCart)
            goToCart();
    }

    /**
     * Prices are cleared before either branch, so this applies whether the user goes to the cart
     * or back to the previous screen.
     */
    @Override public void onBackPressed() {

        if (mRequireCartPricingInc > 1)
            getOrderHelper().clearPrices();

        if (getIntent().getBooleanExtra(KEY_FROM_PRODUCT_DETAIL, false))
            goToCart();
        else
            super.onBackPressed();
    }

    /**
     * The page name depends on whether the wizard came from a coupon wizard. The rest mirrors
     * onBackPressed, except that it calls finish instead of the default back handling.
     */
    @Override protected void onHomeButtonClicked() {
        String pageName;
        if (getProductWizardHelper().isFromCouponWizard())
            pageName = "Coupon Wizard Available Products";
        else
            pageName = "Menu";

        Analytics.trackEvent(new Analytics
                .Builder(pageName)
                .eventName("Home")
                .eventAction("Tap")
                .build());

        if (mRequireCartPricingInc > 1)
            getOrderHelper().clearPrices();

        if (getIntent().getBooleanExtra(KEY_FROM_PRODUCT_DETAIL, false))
            goToCart();
        else
            finish();
    }

    /**
     * Rebuilds the cart badge and title for the new intent; a missing bundle becomes an empty one,
     * so setMenuTitle falls back to the food category. The content fragment is not rebuilt, and
     * getIntent still returns the launch intent, so the from-product-detail flag keeps its
     * original value.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setUpCartIcon();

        Bundle extras = new Bundle();
        if (intent != null && intent.getExtras() != null) {
            extras = intent.getExtras();
        }

        setMenuTitle(extras);
    }

    /**
     * Opens the list titled with the category name, then deletes the pending "category" push
     * action. A null category leaves that action in place.
     */
    private void openMenuListActivity(Category category) {
        if (category != null) {
            ArrayList<Category> categoryArrayList = new ArrayList<>();
            categoryArrayList.add(category);
            MenuListActivity.openActivity(this, categoryArrayList, category.getName(), false);
            MobilePushManager.Companion.getInstance().deleteAction("category");
        }
    }
}

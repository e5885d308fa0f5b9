/*
 * Lists the products of the categories passed in the launch intent, either as a two-column grid
 * fed by ProductListAdapter or, for mix-and-match launches, through a fragment. For coupon-wizard
 * launches with certain coupons, setupCategoriesForCoupons first rewrites the bread categories,
 * moving dip combos into dipsProductList and sometimes into a new category. Tapping a product, or
 * selecting it in the details pop-up, resets the shared wizard and product helpers and routes to
 * the flavor, size or builder screen. The pop-up is kept in a field so that back, resume and a new
 * tap can dismiss it.
 */
package com.bralenor.product.menu.activites;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import com.bralenor.analytics.AnalyticsShortcuts;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bralenor.FlavorConsts;
import com.bralenor.activities.CouponWizardActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.config.ABExperiences;
import com.bralenor.config.ConfigABTestKey;
import com.bralenor.dialogs.ProductDetailsPopUp;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.product.builder.ProductBuilderActivity;
import com.bralenor.product.common.ProductBaseActivity;
import com.bralenor.product.flavor.FlavorListActivity;
import com.bralenor.product.menu.adapter.ProductListAdapter;
import com.bralenor.product.menu.fragment.MixAndMatchMenuListFragment;
import com.bralenor.product.size.SizeListActivity;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.ProductUtil;
import com.bralenor.utils.ViewExtensionsKt;
import com.bralenor.utils.alsea.AlseaAnalyticsUtils;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.Iterator;

public class MenuListActivity extends ProductBaseActivity implements ProductListAdapter.ProductListAdapterListener, MixAndMatchMenuListFragment.Listener, ProductDetailsPopUp.ProductDetailsPopUpListener {

    /**
     * Extra keys written by openActivity and read in onAfterViews and showPopUpDetails.
     */
    private static final String KEY_MENU_CATEGORIES = "key-menu-categories";
    private static final String KEY_IS_MIX_AND_MATCH_COUPON = "com.bralenor.product.menu.activites.KEY_IS_MIX_AND_MATCH_COUPON";
    /**
     * Deserialized from the intent in onAfterViews. setupCategoriesForCoupons and the utility
     * remove calls modify this list in place.
     */
    private ArrayList<Category> categories;
    private String optionalTitle;
    private ProductDetailsPopUp popUp;
    private static final String KEY_OPTIONAL_TITLE = "KEY_OPTIONAL_TITLE";
    /**
     * Filled by setupCategoriesForCoupons with the dip combos taken out of bread categories, and
     * read when choosing the mix-and-match fragment.
     */
    private final ArrayList<Product> dipsProductList = new ArrayList();
    private static final String KEY_COMES_FROM_COUPON_WIZARD = "COMES_FROM_COUPON_WIZARD";

    public static void openActivity(Context context, @NonNull ArrayList<Category> categories) {
        openActivity(context, categories, null, false);
    }

    /**
     * Coupon-wizard callers are flagged so that showPopUpDetails later builds the pop-up without a
     * listener. A null title is omitted, which makes onAfterViews derive the title from a single
     * category.
     */
    public static void openActivity(Context context, @NonNull ArrayList<Category> categories, String title, boolean isMixAndMatchSpecialty) {
        Intent intent = new Intent(context, MenuListActivity.class);
        intent.putExtra(KEY_MENU_CATEGORIES, categories);
        if(context instanceof CouponWizardActivity){
            intent.putExtra(KEY_COMES_FROM_COUPON_WIZARD, true);
        }
        if(title != null){
            intent.putExtra(KEY_OPTIONAL_TITLE, title);
        }
        intent.putExtra(KEY_IS_MIX_AND_MATCH_COUPON, isMixAndMatchSpecialty);
        context.startActivity(intent);
    }

    /**
     * setupCategoriesForCoupons must run before dipsProductList is checked and before the adapter
     * receives the categories, because it moves products between categories.
     */
    @Override protected void onAfterViews() {
        setContentView(R.layout.activity_menu_list);

        ListView listView = findViewById(R.id.menu_lv_products);
        listView.setVisibility(View.GONE);

        GridView gv = findViewById(R.id.menu_gv_products);
        gv.setVisibility(View.VISIBLE);
        gv.setNumColumns(2);
        categories = (ArrayList<Category>) getIntent().getSerializableExtra(KEY_MENU_CATEGORIES);
        optionalTitle = getIntent().getStringExtra(KEY_OPTIONAL_TITLE);
        int dipsAndDippersLogo = R.drawable.ic_back_arrow_white;
        // With no title and several categories, the toolbar is not set up here. For a single
        // "Bread" category with the new dips combo on the menu, a fixed title is used; any other
        // single category shows its lowercased name run through capitalize.
        if (StringUtil.isNotBlank(optionalTitle)) {
            setUpToolBar(dipsAndDippersLogo,  optionalTitle);
        } else {
            if (categories.size() == 1) {
                AlseaUtils.Companion utils = AlseaUtils.Companion;
                boolean cond = categories.get(0).getCode().equalsIgnoreCase("Bread") && ProductUtil.isNewDipsComboInMenu(getMenuHelper());
                String arg = cond ?
                        getString(R.string.bread_dips_title) :
                        utils.capitalize(categories.get(0).getName().toLowerCase());
                setUpToolBar(dipsAndDippersLogo, arg);
            }
        }

        setupCategoriesForCoupons();

        boolean isMixSpecialty = getIntent().getBooleanExtra(KEY_IS_MIX_AND_MATCH_COUPON, false);
        if (isMixSpecialty) {
            ViewExtensionsKt.setViewGone(gv);
            ViewExtensionsKt.setViewVisible(findViewById(R.id.menu_fcv_specialty_upsell_container));

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment;
            // The variant with the dips list is chosen only for experience C of the upsell test,
            // and only when dips were actually collected.
            if (Factory.remoteConfiguration.isUserOnThisTestExperience(getSession(), ConfigABTestKey.TEST_MM_DIPS_TWISTS_UPSELL, ABExperiences.C)
                    && !dipsProductList.isEmpty()) {
                fragment = MixAndMatchMenuListFragment.Companion.newInstance(categories, dipsProductList);
            } else {
                fragment = MixAndMatchMenuListFragment.Companion.newInstance(categories);
            }
            transaction.add(R.id.menu_fcv_specialty_upsell_container, fragment);
            transaction.commit();
        } else {
            // If the application configuration is missing, the discontinued-product alert is
            // turned off.
            boolean isShowDiscontinue = getSession().getApplicationConfiguration() != null && getSession()
                    .getApplicationConfiguration().isShowProductRemovedAlertInMenu();
            ProductListAdapter adapter = new ProductListAdapter(this, getSession(), isShowDiscontinue, this);
            AlseaUtils.Companion.remove1Ing(categories);
            AlseaUtils.Companion.removeCouponOnly(categories, getMenuHelper());
            adapter.setCategories(categories);
            // Each category posts its own page-view event, so three categories send three events.
            for (Category category : categories) {
                if (getProductWizardHelper().isFromCouponWizard()) {
                    AnalyticsShortcuts.trackPageView("Coupon Wizard Available Products");
                } else {
                    AnalyticsUtil.postScreenViews(category);
                }
                gv.setAdapter(adapter);
            }
            displayGeneralCalorieInformationListView(gv);
        }
    }

    /**
     * Applies only to a mix-and-match coupon outside the upsell test's control group. It searches
     * the coupon target products of "Dessert" categories for a fixed product code and returns the
     * first hit, or null.
     */
    private Product getCinnamonBreadTwists() {
        if (CouponUtil.isMixAndMatchCoupon(getSession().getCouponLine().getCouponCode()) && !Factory.remoteConfiguration
                .isControlExperience(getSession(), ConfigABTestKey.TEST_MM_DIPS_TWISTS_UPSELL)) {
            for (Category category : categories) {
                if ("Dessert".equalsIgnoreCase(category.getCode())) {
                    for (Product productCategory : category.getCouponTargetProducts()) {
                        if ("F_CINNAT".equalsIgnoreCase(productCategory.getCode())) return productCategory;
                    }
                }
            }
        }

        return null;
    }

    /**
     * If a pop-up is open, back only closes it. Without one, back clears the partial products and
     * then leaves.
     */
    @Override public void onBackPressed() {
        if(popUpIsShowing()) popUp.dismiss();
        else {
            getDomProductHelper().clearPartialProductsResetProductController();
            super.onBackPressed();
        }
    }

    /**
     * Outside the coupon-wizard case, the page name comes from the first category's code, so
     * categories must not be empty.
     */
    @Override protected void onHomeButtonClicked() {
        String pageName = null;

        if (getProductWizardHelper().isFromCouponWizard())
            pageName = "Coupon Wizard Available Products";
        else
            pageName = AnalyticsUtil.getPageName(categories.get(0).getCode());

        Analytics.trackEvent(new Analytics
                .Builder(pageName)
                .eventName("Home")
                .eventAction("Tap")
                .build());
        super.onHomeButtonClicked();
    }

    /**
     * Both selection paths log the selection, send item analytics and navigate. They differ only
     * in the page name: this one uses the category string passed in, and onProductTapped uses
     * optionalTitle, which can be null.
     */
    @Override public void onProductItemSelected(@NonNull Product product, @NonNull String categories) {
        Analytics.trackProductSelected(AnalyticsUtil.getPageName( categories ), product.getName());
        sendAnalytics(product);
        processAndNavigateToCorrectProductCustomizationScreen(product);
    }

    @Override public void onProductTapped(@NonNull Product product) {
        Analytics.trackProductSelected(optionalTitle, product.getName());
        sendAnalytics(product);
        processAndNavigateToCorrectProductCustomizationScreen(product);
    }

    /**
     * The helpers are reset and marked as created from the menu before routing, and onResume uses
     * that mark to clear partial products on return. When both the flavor and size checks pass,
     * the flavor list takes priority over the size list.
     */
    private void processAndNavigateToCorrectProductCustomizationScreen(Product product) {
        getProductWizardHelper().initialize(product);
        getDomProductHelper().resetCurrentPartialProduct(product);
        getProductWizardHelper().setCreatedFromMenu(true);

        Intent intent = null;

        if (getProductWizardHelper().hasFlavors() && getMenuHelper().isMultipleAvailableFlavors()) {
            intent = new Intent(this, FlavorListActivity.class);
        } else if (getProductWizardHelper().hasSizes() && getMenuHelper().isMultipleAvailableSizes()) {
            intent = new Intent(this, SizeListActivity.class);
        } else {
            intent = new Intent(this, ProductBuilderActivity.class);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override public void onImageProductClick(Product product, String categories) {
       showPopUpDetails(product, categories);
    }

    /**
     * Any open pop-up is dismissed before a new one replaces the field. Coupon-wizard launches
     * pass a null listener; other launches pass this activity, whose onSelectClicked leads back
     * into selection and whose onImagePopUp shows a fresh pop-up.
     */
    public void showPopUpDetails(Product product, String categories) {
        if(popUpIsShowing()) popUp.dismiss();

        if(getIntent() != null && getIntent().getBooleanExtra(KEY_COMES_FROM_COUPON_WIZARD, false)){
            popUp = new ProductDetailsPopUp(this, getSession(), product, categories, getProductWizardHelper(), null);
        }else{
            popUp = new ProductDetailsPopUp(this, getSession(), product, categories, getProductWizardHelper(), this);
        }

        // A transparent window background plus a 0.7 dim amount on the 0 to 1 scale darkens the
        // screen behind the pop-up.
        if(popUp.getWindow() != null) popUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUp.getWindow().getAttributes().dimAmount=0.7f;
        popUp.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popUp.show();
    }

    /**
     * The product's own type string is passed as the categories argument.
     */
    @Override public void onImagePopUp(@NonNull Product product) {
       onImageProductClick(product, product.getProductType());
    }

    @Override public void onSelectClicked(Product product, String categories) {
        onProductItemSelected(product, categories);
    }

    /**
     * On return, any open pop-up is dismissed, and partial products are cleared while the wizard
     * is still marked as created from the menu.
     */
    @Override public void onResume() {
        super.onResume();
        if(popUpIsShowing()) popUp.dismiss();
        if(getProductWizardHelper().isCreatedFromMenu()) getDomProductHelper().clearPartialProductsResetProductController();
    }

    private boolean popUpIsShowing() {
        return popUp != null && popUp.isShowing();
    }

    /**
     * Both discontinued-product alerts log a tap under "Sides" and show a simple dialog of the
     * matching alert type.
     */
    @Override public void onInvokeBreadSticksDiscontinuedAlert() {
        AnalyticsShortcuts.trackEvent("Sides", "Looking for Breadsticks?", "Tap");
        generateSimpleAlertDialog(AlertType.BREAD_STICKS_DISCONTINUED).show(getSupportFragmentManager());
    }

    @Override public void onInvokeCinnaStixsDiscontinuedAlert() {
        AnalyticsShortcuts.trackEvent("Sides", "Looking for Cinna Stix?", "Tap");
        generateSimpleAlertDialog(AlertType.CINNA_STIX_DISCONTINUED).show(getSupportFragmentManager());
    }

    /**
     * Builds a select-item bundle whose index is the 1-based position of the product code in the
     * category's code list. For example, the third code gives 3, and a code that is not in the
     * list gives -1 + 1 = 0. Nothing is posted when no category is found.
     */
    private void sendAnalytics(@NonNull Product product) {
        Bundle bundle = new Bundle();
        Category categoryForProduct = getMenuHelper().getCategoryForProduct(product.getCode());

        bundle.putString("item_id", product.getCode());
        bundle.putString("item_name", product.getName());
        bundle.putString("currency", FlavorConsts.Companion.getCURRENCY());
        bundle.putString("item_brand", AlseaAnalyticsUtils.Companion.getITEM_BRAND_DOMINOS());
        if (categoryForProduct != null) {
            bundle.putString("item_category", categoryForProduct.getCode());
            bundle.putString("item_category2", categoryForProduct.getParentCode());
            bundle.putString("item_list_name", categoryForProduct.getName());
            bundle.putInt("index", categoryForProduct.getProductsCodes().indexOf(product.getCode())+1);
            AnalyticsUtil.postSelectItem(categoryForProduct.getName(), bundle);
        }
    }

    /**
     * Runs only for coupon-wizard launches with a mix-and-match or week-long carryout coupon. In
     * each "Bread" category it first appends the twists product if one was found. It then moves
     * every bread-dips combo out of the coupon target products into both dip lists, removing
     * through the iterator so the loop can edit the list it walks.
     */
    private void setupCategoriesForCoupons() {
        if(!getProductWizardHelper().isFromCouponWizard()) return;

        String couponCode = getSession().getCouponLine().getCouponCode();
        if(!CouponUtil.isMixAndMatchOrWeekLongCarryoutCoupon(couponCode)) return;

        Product breadTwists = getCinnamonBreadTwists();
        ArrayList<Product> tempDipsList = new ArrayList<Product>();

        for (Category category : this.categories) {
            if ("Bread".equalsIgnoreCase(category.getCode())) {
                if(breadTwists != null) category.getCouponTargetProducts().add(breadTwists);

                Iterator<Product> productCouponIterator = category.getCouponTargetProducts().iterator();
                while (productCouponIterator.hasNext()) {
                    Product product = productCouponIterator.next();
                    if (!ProductUtil.isBreadDipsCombo(product)) continue;

                    productCouponIterator.remove();
                    tempDipsList.add(product);
                    dipsProductList.add(product);
                }
            }
        }

        // For a week-long carryout coupon, the collected dips become a category inserted at index
        // 1, right after the first category, or at 0 when the list is empty. For example, [Bread,
        // Wings] becomes [Bread, dips, Wings].
        if(!tempDipsList.isEmpty() && CouponUtil.isWeekLongCarryoutCoupon(couponCode)) {
            Category dipsCategory = new Category();
            dipsCategory.setCouponTargetProducts(tempDipsList);
            dipsCategory.setCode("BreadDipCombos");
            dipsCategory.setName(this.getString(R.string.oven_baked_dips_title));
            dipsCategory.setParentCode("");
            this.categories.add(this.categories.size() > 0 ? 1 : 0, dipsCategory);
        }
    }
}

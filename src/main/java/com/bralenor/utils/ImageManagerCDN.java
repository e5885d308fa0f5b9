package com.bralenor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bralenor.App;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.helper.SharedPreferencesHelper;
import com.bumptech.glide.Glide;
import com.vallerel.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the menu, coupon, category and upsell pictures from the image CDN into image views.
 * A picture's address is the CDN root (the string {@code image_cdn_url}), the folder of its kind
 * and its image code with {@code .png}; a picture that can't be had shows the placeholder.
 */
public final class ImageManagerCDN {
    static final String MENU = "menu/";
    static final String PRODUCT_DETAIL = "product-detail/";
    static final String CATEGORY = "category/";
    static final String COUPON = "coupon/";
    static final String COUPON_BANNER = "coupon-banner/";
    static final String UPSELL = "upsell/";
    static final String SURPRISE_FREES_GIF = "surprise-frees.gif";

    private ImageManagerCDN() {
    }

    /** The CDN address of the picture with the given code in the given folder. */
    static String getImageUrl(Context context, String folder, String imageCode) {
        return context.getString(R.string.image_cdn_url) + folder + imageCode.trim() + ".png";
    }

    public static void addMenuImage(ImageView imageView, String imageCode) {
        addImage(imageView, MENU, imageCode);
    }

    public static void addProductDetailImage(ImageView imageView, String imageCode) {
        addImage(imageView, PRODUCT_DETAIL, imageCode);
    }

    public static void addCategoryImage(ImageView imageView, String imageCode) {
        addImage(imageView, CATEGORY, imageCode);
    }

    public static void addUpsellImage(ImageView imageView, String imageCode) {
        addImage(imageView, UPSELL, imageCode);
    }

    /** A coupon's list tile, or its wide banner when {@code banner} is set. */
    public static void addCouponListImage(ImageView imageView, String imageCode, boolean banner) {
        addImage(imageView, banner ? COUPON_BANNER : COUPON, imageCode);
    }

    /** As {@link #addCouponListImage}; a coupon without an image code shows the one of its code. */
    public static void addCouponListImageWithCoupon(ImageView imageView, Coupon coupon, String imageCode, boolean banner) {
        addCouponListImage(imageView, StringUtil.isNotBlank(imageCode) ? imageCode : coupon.getCode(), banner);
    }

    /** A coupon's banner in the cart's coupon carousel. */
    public static void loadImageIntoCarousel(ImageView imageView, Coupon coupon, String imageCode) {
        addCouponListImageWithCoupon(imageView, coupon, imageCode, true);
    }

    /** A picture whose whole address is given, scaled to fill the view. */
    public static void addImageFromUrl(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.core_utils_image_placeholder)
                .error(R.drawable.core_utils_image_placeholder).centerCrop().into(imageView);
    }

    /** A picture whose whole address is given, whole and centred in the view. */
    public static void addImageFromUrlCentered(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.core_utils_image_placeholder)
                .error(R.drawable.core_utils_image_placeholder).centerInside().into(imageView);
    }

    /** The animated surprise-frees picture of the tracker. */
    public static void loadSurpriseFreeGif(ImageView imageView) {
        Context context = imageView.getContext();
        Glide.with(context).asGif().load(context.getString(R.string.image_cdn_url) + SURPRISE_FREES_GIF)
                .error(R.drawable.core_utils_image_placeholder).into(imageView);
    }

    /**
     * When the application configuration names another image cache date than the one stored, the
     * cached pictures are dropped (memory now, disk in the background) and the new date is stored,
     * so that the next pictures come fresh from the CDN.
     */
    public static void handleCacheVersion(Context context) {
        ApplicationConfiguration configuration = App.getInstance().getSession().getApplicationConfiguration();
        SharedPreferencesHelper preferences = PreferenceProvider.getPreferencesHelper();
        if (configuration == null || configuration.getImageCacheDate() == preferences.getImageCacheDate()) {
            return;
        }
        Glide glide = Glide.get(context.getApplicationContext());
        glide.clearMemory();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(glide::clearDiskCache);
        executor.shutdown();
        preferences.setImageCacheDate(configuration.getImageCacheDate());
    }

    private static void addImage(ImageView imageView, String folder, String imageCode) {
        if (StringUtil.isBlank(imageCode)) {
            imageView.setImageResource(R.drawable.core_utils_image_placeholder);
            return;
        }
        Glide.with(imageView.getContext()).load(getImageUrl(imageView.getContext(), folder, imageCode))
                .placeholder(R.drawable.core_utils_image_placeholder)
                .error(R.drawable.core_utils_image_placeholder).into(imageView);
    }
}

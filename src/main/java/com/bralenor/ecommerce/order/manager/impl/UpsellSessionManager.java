package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.exception.SDKConfigurationException;
import com.bralenor.ecommerce.order.manager.UpsellManager;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.LoadUpsellProductsByCategoryCallback;
import com.bralenor.ecommerce.order.manager.callback.LoadUpsellVariantsCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.upsell.UpsellCategory;
import com.bralenor.ecommerce.order.models.upsell.UpsellData;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Generated;

// Load status codes: 0 success, 1 failure
class UpsellSessionManager extends SessionManager implements UpsellManager {
    private static final String ST_JUDE_CODE = "STJUDE";
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(UpsellSessionManager.class);

    public UpsellSessionManager(Session session) {
        super(session);
    }

    private Product findProductByVariantCodeFromStoreMenu(String variantCode) {
        String convertedCode = org.apache.commons.lang3.StringUtils.substringBefore(variantCode, "/");
        Variant variant = getSession().getMenu().getVariantMap().get(convertedCode);
        if (variant == null) {
            return null;
        }
        return getProductFromCode(variant.getProductCode());
    }

    private Product getProductFromCode(String productCode) {
        Menu menu = getSession().getMenu();
        Product product = null;
        if (menu.getProductMap().containsKey(productCode)) {
            product = menu.getProductMap().get(productCode);
        }
        return product;
    }

    private boolean isOrderWithThisProductType(String excludedCode) {
        List<OrderProduct> orderProductList = getSession().getOrderProducts();
        String currentOrderProductCode;
        for (OrderProduct orderProduct : orderProductList) {
            currentOrderProductCode = org.apache.commons.lang3.StringUtils.substringBefore(orderProduct.getVariantCode(), "/");
            boolean availableCode = StringUtil.containsIgnoreCase(currentOrderProductCode, ST_JUDE_CODE) && StringUtil.containsIgnoreCase(excludedCode, ST_JUDE_CODE);
            if (availableCode) {
                return true;
            }
            Product orderProductItem = findProductByVariantCodeFromStoreMenu(currentOrderProductCode);
            if (orderProductItem != null && StringUtil.equals(orderProductItem.getProductType(), excludedCode)) {
                return true;
            }
        }
        return false;
    }

    private boolean isStJudeUpsell(UpsellData.UpsellProduct upsellProduct) {
        Session session = getSession();
        List<OrderProduct> orderProductList = session.getOrderProducts();
        if (upsellProduct != null && orderProductList != null && !orderProductList.isEmpty()) {
            for (OrderProduct orderProduct : orderProductList) {
                if (StringUtil.containsIgnoreCase(orderProduct.getVariantCode(), ST_JUDE_CODE)) {
                    for (String upsellCode : upsellProduct.getCodes()) {
                        if (StringUtil.containsIgnoreCase(upsellCode, ST_JUDE_CODE)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public List<Variant> getUpsellVariants() {
        return getUpsellVariants(null);
    }

    @Override
    public List<Variant> getUpsellVariants(List<String> excludedCodes) {
        if (getSession().getMenu() == null) {
            LOGGER.info("Menu not loaded to get upsell product!");
            throw new SDKConfigurationException("Store Menu not loaded. It's required to load the store menu to get the upsell products");
        }

        List<Variant> variants = null;
        UpsellData upsellData = getSession().getUpsellData();
        if (upsellData == null) {
            LOGGER.info("No upsell data to get upsell product!");
            return variants;
        }

        List<UpsellData.UpsellProduct> upsellProducts = upsellData.getUpsellProducts();
        if (upsellProducts == null || upsellProducts.isEmpty()) {
            LOGGER.info("Upsell product list is empty on the upsell data");
            return variants;
        }

        for (UpsellData.UpsellProduct upsellProduct : upsellData.getUpsellProducts()) {
            if (isStJudeUpsell(upsellProduct)) {
                continue;
            } else if (CollectionUtil.hasIntersection(upsellProduct.getExcludedBy(), excludedCodes)) {
                continue;
            }
            // Offer the product's variants for the first excluding type not present in the order
            for (String excludedCode : upsellProduct.getExcludedBy()) {
                if (!isOrderWithThisProductType(excludedCode)) {
                    variants = new ArrayList<>();
                    for (String code : upsellProduct.getCodes()) {
                        Variant v = getSession().getMenu().getVariantMap().get(code);
                        if (v != null) {
                            variants.add(v);
                        }
                    }
                    if (variants.isEmpty()) {
                        variants = null;
                    } else {
                        return variants;
                    }
                }
            }
        }

        return variants;
    }

    @Override
    public List<String> getUpsellCodes() {
        if (getSession().getMenu() == null) {
            LOGGER.info("Menu not loaded to get upsell product!");
            throw new SDKConfigurationException("Store Menu not loaded. It's required to load the store menu to get the upsell products");
        }

        List<String> codes = null;
        UpsellData upsellData = getSession().getUpsellData();
        if (upsellData == null) {
            LOGGER.info("No upsell data to get upsell product!");
            return codes;
        }

        List<UpsellData.UpsellProduct> upsellProducts = upsellData.getUpsellProducts();
        if (upsellProducts == null || upsellProducts.isEmpty()) {
            LOGGER.info("Upsell product list is empty on the upsell data");
            return codes;
        }

        for (UpsellData.UpsellProduct upsellProduct : upsellData.getUpsellProducts()) {
            for (String excludedCode : upsellProduct.getExcludedBy()) {
                if (!isOrderWithThisProductType(excludedCode)) {
                    codes = new ArrayList<>();
                    for (String code : upsellProduct.getCodes()) {
                        Variant v = getSession().getMenu().getVariantMap().get(code);
                        if (v != null) {
                            codes.add(code);
                        } else {
                            Coupon coupon = getSession().getMenu().getCouponMap().get(code);
                            if (coupon != null) {
                                codes.add(code);
                            }
                        }
                    }
                    if (codes.isEmpty()) {
                        codes = null;
                    } else {
                        return codes;
                    }
                }
            }
        }

        return codes;
    }

    @Override
    public List<Product> getUpsellProductsByCategory(String category) {
        if (getSession().getMenu() == null) {
            LOGGER.info("Menu not loaded to get upsell products by category");
            throw new SDKConfigurationException("Store Menu not loaded. It's required to load the store menu to get the upsell products");
        }
        List<Product> uniqueProductList = null;
        List<UpsellCategory> upsellCategoryList = getSession().getUpsellCategoryList();
        if (upsellCategoryList != null && !upsellCategoryList.isEmpty()) {
            UpsellCategory targetCategory = null;
            for (UpsellCategory upsellCategory : upsellCategoryList) {
                if (StringUtil.equals(upsellCategory.getCode(), category)) {
                    targetCategory = upsellCategory;
                    break;
                }
            }

            if (targetCategory == null) {
                LOGGER.debug("No matching category found for the category code = {}", category);
                return uniqueProductList;
            }

            final List<UpsellCategory.Product> productList = targetCategory.getProducts();
            if (productList == null || productList.isEmpty()) {
                LOGGER.info("No products on the matched category!");
                return uniqueProductList;
            }
            List<UpsellCategory.Product> filteredUpsellProducts = new ArrayList<>();

            Map<String, Product> productCodeVsProduct = new HashMap<>();
            Product OfferedProduct;
            for (UpsellCategory.Product offeredProduct : productList) {
                OfferedProduct = getProductFromCode(offeredProduct.getProductCode());
                if (OfferedProduct != null) {
                    productCodeVsProduct.put(offeredProduct.getProductCode(), OfferedProduct);
                    filteredUpsellProducts.add(offeredProduct);
                }
            }

            Collections.sort(filteredUpsellProducts, new UpsellProductComparator());

            int maxProductCount = targetCategory.getMaxProductCount();
            if (maxProductCount > 0 && filteredUpsellProducts.size() > maxProductCount) {
                filteredUpsellProducts = filteredUpsellProducts.subList(0, maxProductCount);
            }

            uniqueProductList = new ArrayList<>();
            for (UpsellCategory.Product upsellProduct : filteredUpsellProducts) {
                uniqueProductList.add(productCodeVsProduct.get(upsellProduct.getProductCode()));
            }
        } else {
            LOGGER.info("Upsell category list is empty.");
        }
        return uniqueProductList;
    }

    @Override
    public Response<LoadUpsellVariantsCallback> loadUpsellVariants() {

        UpsellData upsellData = DataProvider.getUpsellDataSource().getUpsell();
        if (upsellData != null) {
            getSession().setUpsellData(upsellData);
            return new LoadUpsellVariantsResponse(0);
        } else {
            return new LoadUpsellVariantsResponse(1);
        }
    }

    @Override
    public Response<LoadUpsellProductsByCategoryCallback> loadUpsellProductsByCategory() {
        List<UpsellCategory> upsellCategories = DataProvider.getUpsellDataSource().getUpsellCategories();
        if (upsellCategories != null) {
            getSession().setUpsellCategoryList(upsellCategories);
            return new LoadUpsellByCategoriesResponse(0);
        } else {
            return new LoadUpsellByCategoriesResponse(1);
        }
    }

    class LoadUpsellVariantsResponse extends Response<LoadUpsellVariantsCallback> {

        public LoadUpsellVariantsResponse(int status) {
            super(status);
        }

        @Override
        public CallbackExecutor<LoadUpsellVariantsCallback> setCallback(LoadUpsellVariantsCallback callback) {
            return new CallbackExecutor<LoadUpsellVariantsCallback>(callback, getStatus()) {
                @Override
                protected void execute(LoadUpsellVariantsCallback callback) {
                    switch (LoadUpsellVariantsResponse.this.getStatus()) {
                        case 0:
                            callback.onUpsellVariantsLoaded();
                            break;
                        case 1:
                            callback.onUpsellVariantsRequestFailure();
                            break;
                    }
                }
            };
        }
    }

    class LoadUpsellByCategoriesResponse extends Response<LoadUpsellProductsByCategoryCallback> {

        public LoadUpsellByCategoriesResponse(int status) {
            super(status);
        }

        @Override
        public CallbackExecutor<LoadUpsellProductsByCategoryCallback> setCallback(LoadUpsellProductsByCategoryCallback callback) {
            return new CallbackExecutor<LoadUpsellProductsByCategoryCallback>(callback, getStatus()) {
                @Override
                protected void execute(LoadUpsellProductsByCategoryCallback callback) {
                    switch (LoadUpsellByCategoriesResponse.this.getStatus()) {
                        case 0:
                            callback.onUpsellProductsByCategoryLoaded();
                            break;
                        case 1:
                            callback.onUpsellProductsByCategoryRequestFailure();
                            break;
                    }
                }
            };
        }
    }

    private static class UpsellProductComparator implements Comparator<UpsellCategory.Product> {

        @Override
        public int compare(UpsellCategory.Product product1, UpsellCategory.Product product2) {
            return product1.getPriority() - product2.getPriority();
        }
    }
}

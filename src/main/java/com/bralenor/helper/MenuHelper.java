package com.bralenor.helper;

import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Topping;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.order.WeightDistribution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Reads the menu of the session's store: products, variants and coupons by code, the category a
 * product is shown in, toppings and cooking instructions; and builds order lines from variants.
 */
public class MenuHelper {

    private final Session session;

    public MenuHelper(Session session) {
        this.session = session;
    }

    public Menu getMenu() {
        return session.getMenu();
    }

    /** The product that the variant with that code belongs to, or null. */
    public static Product getProductFromVariantCode(Session session, String variantCode) {
        return new MenuHelper(session).getProductFromVariantCode(variantCode);
    }

    /** The product that the variant with that code belongs to, or null. */
    public Product getProductFromVariantCode(String variantCode) {
        Variant variant = getVariant(variantCode);
        return variant == null ? null : getProductFromProductCode(variant.getProductCode());
    }

    public Product getProductFromProductCode(String productCode) {
        Menu menu = getMenu();
        return menu == null || productCode == null ? null : menu.getProductMap().get(productCode);
    }

    public Variant getVariant(String variantCode) {
        Menu menu = getMenu();
        return menu == null || variantCode == null ? null : menu.getVariantMap().get(variantCode);
    }

    public Coupon getCoupon(String couponCode) {
        Menu menu = getMenu();
        return menu == null || couponCode == null ? null : menu.getCouponMap().get(couponCode);
    }

    /**
     * A new order line of one of the variant, named and priced from the menu, with the variant's
     * default toppings; null when the menu has no such variant.
     */
    public OrderProduct createProductLineFromVariantCode(String variantCode) {
        Variant variant = getVariant(variantCode);
        if (variant == null) {
            return null;
        }
        OrderProduct orderProduct = new OrderProduct();
        orderProduct.setVariantCode(variant.getCode());
        orderProduct.setName(variant.getName());
        orderProduct.setQuantity(1);
        orderProduct.setPrice(parsePrice(variant.getPrice()));
        Product product = getProductFromProductCode(variant.getProductCode());
        if (product != null) {
            orderProduct.setCategoryCode(product.getProductType());
        }
        loadDefaultOptions(orderProduct);
        return orderProduct;
    }

    private static double parsePrice(String price) {
        try {
            return price == null ? 0 : Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sets the line's toppings to its variant's defaults ("X=1,C=1.5": code=weight, on the whole
     * product). A line whose variant is not on the menu, or has no defaults, is left as it is.
     */
    public void loadDefaultOptions(OrderProduct orderProduct) {
        Variant variant = getVariant(orderProduct.getVariantCode());
        if (variant == null || variant.getTags() == null || variant.getTags().getDefaultToppings() == null) {
            return;
        }
        List<ToppingOption> options = new ArrayList<>();
        for (String entry : variant.getTags().getDefaultToppings().split(",")) {
            String[] codeWeight = entry.trim().split("=");
            if (codeWeight[0].isEmpty()) {
                continue;
            }
            ToppingOption option = new ToppingOption();
            option.setCode(codeWeight[0].trim());
            float weight = codeWeight.length > 1 ? Float.parseFloat(codeWeight[1].trim()) : 1f;
            option.getWeightDistribution().add(new WeightDistribution(ToppingSide.WHOLE, weight));
            options.add(option);
        }
        orderProduct.setToppingOptionList(options);
    }

    /** The menu category (at any depth) that lists the product, or null. */
    public Category getCategoryForProduct(String productCode) {
        Menu menu = getMenu();
        if (menu == null || productCode == null) {
            return null;
        }
        return findCategory(menu.getCategories(), productCode);
    }

    private static Category findCategory(List<Category> categories, String productCode) {
        if (categories == null) {
            return null;
        }
        for (Category category : categories) {
            if (category.getProducts() != null && category.getProducts().contains(productCode)) {
                return category;
            }
            Category found = findCategory(category.getCategories(), productCode);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Gives every sub-category of the menu its parent's code. */
    public void categorize() {
        Menu menu = getMenu();
        if (menu != null) {
            setParentCodes(menu.getCategories());
        }
    }

    private static void setParentCodes(List<Category> categories) {
        if (categories == null) {
            return;
        }
        for (Category category : categories) {
            if (category.getCategories() != null) {
                for (Category child : category.getCategories()) {
                    child.setParentCode(category.getCode());
                }
                setParentCodes(category.getCategories());
            }
        }
    }

    /**
     * The cooking instructions that a line's comma-separated codes name, looked up among the ones
     * the menu's variants allow; unknown codes are skipped.
     */
    public List<CookingInstruction> getCookingInstructionsListForProduct(String cookingInstructions) {
        return getCookingInstructionsListForVariant(cookingInstructions);
    }

    public List<CookingInstruction> getCookingInstructionsListForVariant(String codes) {
        List<CookingInstruction> result = new ArrayList<>();
        Menu menu = getMenu();
        if (codes == null || codes.trim().isEmpty() || menu == null) {
            return result;
        }
        for (String code : codes.split(",")) {
            CookingInstruction instruction = findCookingInstruction(menu, code.trim());
            if (instruction != null) {
                result.add(instruction);
            }
        }
        return result;
    }

    private static CookingInstruction findCookingInstruction(Menu menu, String code) {
        for (Variant variant : menu.getVariantMap().values()) {
            if (variant.getAllowedCookingInstructionList() == null) {
                continue;
            }
            for (CookingInstruction instruction : variant.getAllowedCookingInstructionList()) {
                if (code.equals(instruction.getCode())) {
                    return instruction;
                }
            }
        }
        return null;
    }

    /**
     * Whether the line is flagged for the salt warning: its variant enables it, or it carries at
     * least {@code threshold} toppings (a threshold of 0 or less flags none that way).
     */
    public boolean isSaltWarningProduct(OrderProduct orderProduct, int threshold) {
        Variant variant = getVariant(orderProduct.getVariantCode());
        if (variant != null && variant.getTags() != null && variant.getTags().isSodiumWarningEnabled()) {
            return true;
        }
        if (threshold <= 0) {
            return false;
        }
        int toppings = 0;
        for (ToppingOption option : orderProduct.getToppingOptionList()) {
            for (WeightDistribution distribution : option.getWeightDistribution()) {
                if (distribution.getWeight() > 0) {
                    toppings++;
                    break;
                }
            }
        }
        return toppings >= threshold;
    }

    /** The toppings that the menu offers for the variant's product type. */
    public List<Topping> getAvailableToppingList(String variantCode) {
        Product product = getProductFromVariantCode(variantCode);
        Menu menu = getMenu();
        if (product == null || menu == null || menu.getToppingMap() == null) {
            return Collections.emptyList();
        }
        Map<String, Topping> toppings = menu.getToppingMap().get(product.getProductType());
        return toppings == null ? Collections.emptyList() : new ArrayList<>(toppings.values());
    }

    /** The topping with that code among those the variant may have, or null. */
    public Topping getToppingFromAvailableToppingList(String toppingCode, String variantCode) {
        for (Topping topping : getAvailableToppingList(variantCode)) {
            if (topping.getCode().equals(toppingCode)) {
                return topping;
            }
        }
        return null;
    }
}

package com.bralenor.helper;

import android.content.Context;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.ecommerce.order.models.menu.Flavor;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Side;
import com.bralenor.ecommerce.order.models.menu.Size;
import com.bralenor.ecommerce.order.models.menu.Topping;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.order.WeightDistribution;
import com.bralenor.utils.ToppingUtil;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the menu of the session's store: products, variants and coupons by code, the category a
 * product is shown in, toppings and cooking instructions; and builds order lines from variants.
 */
public class MenuHelper {

    /** What validateSidesOptionsQuantity answers when the toppings fit. */
    public static final String VALID_TOPPINGS_QUANTITY_CODE = "VALID_TOPPINGS_QUANTITY_CODE";
    private static final String CHEESE_CODE = "C";
    /** Flavor codes of the crusts the rules below single out ("14THIN", "14SCREEN": size, then flavor). */
    private static final String PAN_FLAVOR_CODE = "PAN";
    private static final String CRUNCHY_THIN_FLAVOR_CODE = "THIN";
    private static final String BREAD_BOWL_FLAVOR_CODE = "BBOWL";
    private static final String COUPON_CATEGORIES = "Coupons";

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
        orderProduct.setSizeCode(variant.getSizeCode());
        orderProduct.setQuantity(1);
        orderProduct.setPrice(parsePrice(variant.getPrice()));
        Product product = getProductFromProductCode(variant.getProductCode());
        if (product != null) {
            orderProduct.setCategoryCode(product.getProductType());
            orderProduct.setMaxToppingsWeight(product.getTags() == null ? 0 : product.getTags().getMaxToppingsWeight());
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

    /** The menu's flavor of the variant (by its product's type), or null. */
    public Flavor getFlavor(String variantCode) {
        Variant variant = getVariant(variantCode);
        Product product = variant == null ? null : getProductFromProductCode(variant.getProductCode());
        return product == null ? null : lookUp(getMenu().getFlavorMap(), product.getProductType(), variant.getFlavorCode());
    }

    /** The menu's size of the variant (by its product's type), or null. */
    public Size getSize(Variant variant) {
        Product product = variant == null ? null : getProductFromProductCode(variant.getProductCode());
        return product == null ? null : getSizeFromVariantCode(variant.getCode(), product.getProductType());
    }

    /** The size of the variant among the menu's sizes for that product type, or null. */
    public Size getSizeFromVariantCode(String variantCode, String productType) {
        Variant variant = getVariant(variantCode);
        return variant == null ? null : lookUp(getMenu().getSizeMap(), productType, variant.getSizeCode());
    }

    private static <T> T lookUp(Map<String, Map<String, T>> byType, String productType, String code) {
        Map<String, T> items = byType == null || productType == null ? null : byType.get(productType);
        return items == null || code == null ? null : items.get(code);
    }

    /** The analytics' food category of a product type: the name of the menu category of that code, else the type. */
    public String getFoodCategory(String productType) {
        Menu menu = getMenu();
        Category category = menu == null || productType == null ? null : findCategoryByCode(menu.getCategories(), productType);
        return category == null || category.getName() == null ? productType : category.getName();
    }

    private static Category findCategoryByCode(List<Category> categories, String code) {
        if (categories == null) {
            return null;
        }
        for (Category category : categories) {
            if (code.equalsIgnoreCase(category.getCode())) {
                return category;
            }
            Category found = findCategoryByCode(category.getCategories(), code);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The coupon's short text for a cart row (its name), or null when the menu has no such coupon. */
    public String getShortDescriptionForCoupon(String couponCode) {
        Coupon coupon = getCoupon(couponCode);
        return coupon == null ? null : coupon.getName();
    }

    /** The sub-categories of the menu's coupon categorization (empty when it has none). */
    public List<Category> getCouponCategoryList() {
        Menu menu = getMenu();
        Category coupons = menu == null || menu.getCategoryMap() == null ? null : menu.getCategoryMap().get(COUPON_CATEGORIES);
        return coupons == null || coupons.getCategories() == null ? Collections.emptyList() : coupons.getCategories();
    }

    private boolean hasFlavor(String variantCode, String flavorCode) {
        Variant variant = getVariant(variantCode);
        return variant != null && flavorCode.equalsIgnoreCase(variant.getFlavorCode());
    }

    public boolean isPanPizza(String variantCode) {
        return hasFlavor(variantCode, PAN_FLAVOR_CODE);
    }

    public boolean isCrunchyThinPizza(String variantCode) {
        return hasFlavor(variantCode, CRUNCHY_THIN_FLAVOR_CODE);
    }

    /** The product in the wizard (kept on the app's session), or null. */
    private Product wizardProduct() {
        return session instanceof MobileAppSession ? ((MobileAppSession) session).getProduct() : null;
    }

    /** The wizard's product comes in more than one of the flavors the menu lists for its type. */
    public boolean isMultipleAvailableFlavors() {
        return countAvailable(getMenu() == null ? null : getMenu().getFlavorMap(), true) > 1;
    }

    /** The wizard's product comes in more than one of the sizes the menu lists for its type. */
    public boolean isMultipleAvailableSizes() {
        return countAvailable(getMenu() == null ? null : getMenu().getSizeMap(), false) > 1;
    }

    private int countAvailable(Map<String, ? extends Map<String, ?>> byType, boolean flavors) {
        Product product = wizardProduct();
        if (product == null || product.getVariants() == null || byType == null || byType.get(product.getProductType()) == null) {
            return 0;
        }
        Map<String, ?> listed = byType.get(product.getProductType());
        Set<String> codes = new HashSet<>();
        for (String code : product.getVariants()) {
            Variant variant = getVariant(code);
            String itemCode = variant == null ? null : flavors ? variant.getFlavorCode() : variant.getSizeCode();
            if (itemCode != null && listed.containsKey(itemCode)) {
                codes.add(itemCode);
            }
        }
        return codes.size();
    }

    /**
     * The bread-bowl notice shows when the configuration enables it and the wizard's pasta has no
     * variant in the bread-bowl flavor.
     */
    public boolean showBreadBowlNotAvailableWarning() {
        Product product = wizardProduct();
        if (product == null || !"Pasta".equalsIgnoreCase(product.getProductType())
                || ((MobileAppSession) session).getApplicationConfiguration() == null
                || !((MobileAppSession) session).getApplicationConfiguration().isBreadBowlWarningEnabled()) {
            return false;
        }
        if (product.getVariants() != null) {
            for (String code : product.getVariants()) {
                if (hasFlavor(code, BREAD_BOWL_FLAVOR_CODE)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The codes of a "X=1,C=1.5" list (weights dropped), in order. */
    private static List<String> codesOf(String codeList) {
        List<String> codes = new ArrayList<>();
        if (codeList != null) {
            for (String entry : codeList.split(",")) {
                String code = entry.split("=")[0].trim();
                if (!code.isEmpty()) {
                    codes.add(code);
                }
            }
        }
        return codes;
    }

    /** The variant's default topping codes, else its product's. */
    private List<String> defaultToppingCodes(String variantCode) {
        Variant variant = getVariant(variantCode);
        if (variant != null && variant.getTags() != null && variant.getTags().getDefaultToppings() != null) {
            return codesOf(variant.getTags().getDefaultToppings());
        }
        Product product = getProductFromVariantCode(variantCode);
        return codesOf(product == null ? null : product.getDefaultToppings());
    }

    private Map<String, Topping> toppingsOfType(String productType) {
        Menu menu = getMenu();
        Map<String, Topping> toppings = menu == null || menu.getToppingMap() == null ? null : menu.getToppingMap().get(productType);
        return toppings == null ? Collections.emptyMap() : toppings;
    }

    /** The product's default toppings, by code, as the menu lists them for its type (unlisted codes left out). */
    public Map<String, Topping> getDefaultToppingMapForProduct(String productCode) {
        Map<String, Topping> defaults = new LinkedHashMap<>();
        Product product = getProductFromProductCode(productCode);
        if (product == null) {
            return defaults;
        }
        Map<String, Topping> toppings = toppingsOfType(product.getProductType());
        for (String code : codesOf(product.getDefaultToppings())) {
            if (toppings.containsKey(code)) {
                defaults.put(code, toppings.get(code));
            }
        }
        return defaults;
    }

    /** The first of the product's default toppings that is a sauce, or null. */
    public Topping getDefaultSauce(String productCode) {
        for (Topping topping : getDefaultToppingMapForProduct(productCode).values()) {
            if (topping.getTags() != null && topping.getTags().isSauce()) {
                return topping;
            }
        }
        return null;
    }

    /** The option is one of the line's default toppings (which are set to none, not removed). */
    public boolean isDefaultTopping(OrderProduct orderProduct, ToppingOption toppingOption) {
        return orderProduct != null && toppingOption != null
                && defaultToppingCodes(orderProduct.getVariantCode()).contains(toppingOption.getCode());
    }

    /** The line's defaults hold cheese. */
    public boolean shouldContainCheese(OrderProduct orderProduct) {
        return defaultToppingCodes(orderProduct.getVariantCode()).contains(CHEESE_CODE);
    }

    /** The line's defaults hold a topping that the menu tags as a sauce. */
    public boolean shouldContainSauce(OrderProduct orderProduct) {
        Product product = getProductFromVariantCode(orderProduct.getVariantCode());
        if (product == null) {
            return false;
        }
        Map<String, Topping> toppings = toppingsOfType(product.getProductType());
        for (String code : defaultToppingCodes(orderProduct.getVariantCode())) {
            Topping topping = toppings.get(code);
            if (topping != null && topping.getTags() != null && topping.getTags().isSauce()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name of the first topping that the wizard's line carries beyond its defaults (the one
     * a single-topping pizza is named after), or null.
     */
    public String getFirstToppingName() {
        OrderProduct line = session instanceof MobileAppSession ? ((MobileAppSession) session).getOrderProduct() : null;
        Product product = line == null ? null : getProductFromVariantCode(line.getVariantCode());
        if (product == null) {
            return null;
        }
        List<String> defaults = defaultToppingCodes(line.getVariantCode());
        Map<String, Topping> toppings = toppingsOfType(product.getProductType());
        for (ToppingOption option : line.getToppingOptionList()) {
            if (!defaults.contains(option.getCode()) && totalWeight(option) > 0 && toppings.get(option.getCode()) != null) {
                return toppings.get(option.getCode()).getName();
            }
        }
        return null;
    }

    private static float totalWeight(ToppingOption option) {
        float weight = 0;
        for (WeightDistribution distribution : option.getWeightDistribution()) {
            weight += distribution.getWeight();
        }
        return weight;
    }

    /** The variant's default sides (with how many of each it comes with), by code. */
    public Map<String, Side> getDefaultSidesForVariant(String variantCode) {
        Map<String, Side> sides = new LinkedHashMap<>();
        for (Side side : DominosSDK.getManagerFactory().getMenuManager(session).getDefaultSidesForVariant(variantCode)) {
            sides.put(side.getCode(), side);
        }
        return sides;
    }

    /** The sides the product offers, as the menu lists them for its type (unlisted codes left out). */
    public List<Side> getAvailableSidesForProduct(String productCode) {
        List<Side> sides = new ArrayList<>();
        Product product = getProductFromProductCode(productCode);
        Menu menu = getMenu();
        Map<String, Side> listed = product == null || menu.getSideMap() == null ? null : menu.getSideMap().get(product.getProductType());
        if (listed != null) {
            for (String code : codesOf(product.getAvailableSides())) {
                if (listed.containsKey(code)) {
                    sides.add(listed.get(code));
                }
            }
        }
        return sides;
    }

    /** The cooking instructions the variant allows, by group, in the menu's order. */
    public Map<String, List<CookingInstruction>> getCookingInstructionGroupList(Variant variant, Context context) {
        Map<String, List<CookingInstruction>> groups = new LinkedHashMap<>();
        if (variant == null || variant.getAllowedCookingInstructionList() == null) {
            return groups;
        }
        for (CookingInstruction instruction : variant.getAllowedCookingInstructionList()) {
            String group = instruction.getGroup() == null ? "" : instruction.getGroup();
            if (!groups.containsKey(group)) {
                groups.put(group, new ArrayList<>());
            }
            groups.get(group).add(instruction);
        }
        return groups;
    }

    /**
     * The line's options as text, a line a part: "Whole: " (then "Left: ", "Right: ") and the
     * names of the toppings on it, each but the normal amount led by its amount ("Extra Cheese"),
     * then "Sides: " and the sides, a count after those of more than one ("Ranch(2)"). Options
     * with no amount, and codes the menu doesn't list for the type, are left out; so are the parts
     * with none.
     */
    public String getOptionDescription(Context context, OrderProduct orderProduct, String productType) {
        Menu menu = getMenu();
        Map<String, Topping> toppings = toppingsOfType(productType);
        Map<String, Side> sides = menu == null || menu.getSideMap() == null || menu.getSideMap().get(productType) == null
                ? Collections.emptyMap() : menu.getSideMap().get(productType);
        List<List<String>> parts = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            parts.add(new ArrayList<>());
        }
        for (ToppingOption option : orderProduct.getToppingOptionList()) {
            for (WeightDistribution distribution : option.getWeightDistribution()) {
                float weight = distribution.getWeight();
                if (weight <= 0) {
                    continue;
                }
                if (sides.containsKey(option.getCode())) {
                    parts.get(3).add(sides.get(option.getCode()).getName() + (weight > 1 ? "(" + (int) weight + ")" : ""));
                } else if (toppings.containsKey(option.getCode())) {
                    int part = distribution.getSide() == ToppingSide.LEFT ? 1 : distribution.getSide() == ToppingSide.RIGHT ? 2 : 0;
                    String name = toppings.get(option.getCode()).getName();
                    parts.get(part).add(weight == 1f ? name : ToppingUtil.getWeightName(context, weight) + " " + name);
                }
            }
        }
        int[] labels = {R.string.whole_colon, R.string.left_colon, R.string.right_colon, R.string.sides_colon};
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            if (!parts.get(i).isEmpty()) {
                lines.add(context.getString(labels[i]) + " " + String.join(", ", parts.get(i)));
            }
        }
        return String.join("\n", lines);
    }

    /** Weights on the whole line, its left and its right half; [0] whole, [1] left, [2] right. */
    private static double[] sideWeights(OrderProduct orderProduct, Map<String, Topping> onlyNonSauceOf) {
        double[] weights = new double[3];
        for (ToppingOption option : orderProduct.getToppingOptionList()) {
            if (onlyNonSauceOf != null) {
                Topping topping = onlyNonSauceOf.get(option.getCode());
                if (topping == null || (topping.getTags() != null && topping.getTags().isSauce())) {
                    continue;
                }
            }
            for (WeightDistribution distribution : option.getWeightDistribution()) {
                int index = distribution.getSide() == ToppingSide.LEFT ? 1 : distribution.getSide() == ToppingSide.RIGHT ? 2 : 0;
                weights[index] += distribution.getWeight();
            }
        }
        return weights;
    }

    /**
     * Whether the toppings (sauces aside) of a pan pizza weigh the limit or more on a half: the
     * whole-pizza ones count on both halves.
     */
    public boolean isPanQtyLimitReached(OrderProduct orderProduct, double limit, Map<String, Topping> toppingMap) {
        double[] weights = sideWeights(orderProduct, toppingMap);
        return Math.max(weights[0] + weights[1], weights[0] + weights[2]) >= limit;
    }

    /**
     * Checks the line's toppings against its maximum weight (none when 0) after a change on that
     * side: a half holds its own toppings and the whole-pizza ones. VALID_TOPPINGS_QUANTITY_CODE
     * when they fit, else the too-many-toppings code of the side that was changed (a whole-pizza
     * change overflowing either half gives the whole one).
     */
    public String validateSidesOptionsQuantity(OrderProduct orderProduct, ToppingSide side) {
        double max = orderProduct.getMaxToppingsWeight();
        if (max <= 0) {
            return VALID_TOPPINGS_QUANTITY_CODE;
        }
        double[] weights = sideWeights(orderProduct, null);
        boolean leftOver = weights[0] + weights[1] > max;
        boolean rightOver = weights[0] + weights[2] > max;
        if (side == ToppingSide.LEFT) {
            return leftOver ? "TOO_MANY_TOPPINGS_LEFT_ERROR_CODE" : VALID_TOPPINGS_QUANTITY_CODE;
        }
        if (side == ToppingSide.RIGHT) {
            return rightOver ? "TOO_MANY_TOPPINGS_RIGHT_ERROR_CODE" : VALID_TOPPINGS_QUANTITY_CODE;
        }
        return leftOver || rightOver ? "TOO_MANY_TOPPINGS_WHOLE_ERROR_CODE" : VALID_TOPPINGS_QUANTITY_CODE;
    }
}

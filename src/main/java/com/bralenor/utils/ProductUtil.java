package com.bralenor.utils;

import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.ecommerce.order.models.menu.Flavor;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.ProductNutrition;
import com.bralenor.ecommerce.order.models.menu.Side;
import com.bralenor.ecommerce.order.models.menu.Size;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.order.WeightDistribution;
import com.bralenor.helper.MenuHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What kind of menu product a product is, by its product type, and which product is the
 * build-your-own pizza.
 */
public final class ProductUtil {
    private static final String BUILD_YOUR_OWN_PIZZA_CODE = "S_PIZZA";
    private static final String CHEESE_CODE = "C";

    private ProductUtil() {
    }

    private static boolean isType(Product product, String productType) {
        return product != null && productType.equalsIgnoreCase(product.getProductType());
    }

    public static boolean isPizza(Product product) {
        return isType(product, "Pizza");
    }

    public static boolean isWings(Product product) {
        return isType(product, "Wings");
    }

    public static boolean isPasta(Product product) {
        return isType(product, "Pasta");
    }

    public static boolean isSalad(Product product) {
        return isType(product, "GSalad");
    }

    public static boolean isDessert(Product product) {
        return isType(product, "Dessert");
    }

    public static boolean isBread(Product product) {
        return isType(product, "Bread");
    }

    public static boolean isBuildYourOwnPizza(Product product) {
        return product != null && BUILD_YOUR_OWN_PIZZA_CODE.equals(product.getCode());
    }

    /**
     * A pasta the customer builds from nothing: the menu gives it no default toppings (its
     * toppings and sauce are all picked in the builder), the plainest mark that the menu's models
     * hold.
     */
    public static boolean isBuildYourOwnPasta(Product product) {
        return isPasta(product) && (product.getDefaultToppings() == null || product.getDefaultToppings().trim().isEmpty());
    }

    /** A sandwich built from nothing (no default toppings) that its name calls a hoagie. */
    public static boolean isBuildYourOwnHoagie(Product product) {
        return isBuildYourOwnSandwich(product, "hoagie");
    }

    /** A sandwich built from nothing (no default toppings) that its name calls a slide. */
    public static boolean isBuildYourOwnSandwichSlide(Product product) {
        return isBuildYourOwnSandwich(product, "slide");
    }

    private static boolean isBuildYourOwnSandwich(Product product, String nameWord) {
        return isType(product, "Sandwich") && (product.getDefaultToppings() == null || product.getDefaultToppings().trim().isEmpty())
                && product.getName() != null && product.getName().toLowerCase(java.util.Locale.ROOT).contains(nameWord);
    }

    /** Wings on the bone: a wings product whose name does not call it boneless. */
    public static boolean isWingsAndBoneIn(Product product) {
        return isWings(product) && (product.getName() == null
                || !product.getName().toLowerCase(java.util.Locale.ROOT).contains("boneless"));
    }

    /** A drink line (its category is the drinks product type). */
    public static boolean isDrink(OrderProduct orderProduct) {
        return orderProduct != null && "Drinks".equalsIgnoreCase(orderProduct.getCategoryCode());
    }

    /** A bread that comes with dips: it offers sides. */
    public static boolean isBreadDipsCombo(Product product) {
        return isBread(product) && product.getAvailableSides() != null && !product.getAvailableSides().trim().isEmpty();
    }

    /** The menu holds a bread that comes with dips. */
    public static boolean isNewDipsComboInMenu(MenuHelper menuHelper) {
        if (menuHelper.getMenu() == null) {
            return false;
        }
        for (Product product : menuHelper.getMenu().getProductMap().values()) {
            if (isBreadDipsCombo(product)) {
                return true;
            }
        }
        return false;
    }

    /** The product's name, else the variant's. */
    public static String getProductName(Variant variant, Product product) {
        if (product != null && product.getName() != null) {
            return product.getName();
        }
        return variant == null ? null : variant.getName();
    }

    /** The dipping cups a variant comes with: the sum of its default sides' quantities. */
    public static int getMaxDippingCups(Map<String, Side> defaultSides) {
        int cups = 0;
        for (Side side : defaultSides.values()) {
            cups += side.getDefaultQuantity();
        }
        return cups;
    }

    /** Size and flavor names, in that order, space-separated; the missing ones left out. */
    public static String getFormattedFlavor(Size size, Flavor flavor) {
        StringBuilder text = new StringBuilder();
        if (size != null && size.getName() != null) {
            text.append(size.getName());
        }
        if (flavor != null && flavor.getName() != null) {
            text.append(text.length() > 0 ? " " : "").append(flavor.getName());
        }
        return text.toString();
    }

    /** The label, a space and the instructions' names joined by ", "; no instructions give "". */
    public static String getCookingInstructionDescription(List<CookingInstruction> instructions, String label) {
        if (instructions == null || instructions.isEmpty()) {
            return "";
        }
        List<String> names = new ArrayList<>();
        for (CookingInstruction instruction : instructions) {
            names.add(instruction.getName());
        }
        return label + " " + String.join(", ", names);
    }

    /** Writes the instructions' codes, comma-separated, into the line. */
    public static void updateCookingInstructionString(List<CookingInstruction> instructions, OrderProduct orderProduct) {
        List<String> codes = new ArrayList<>();
        for (CookingInstruction instruction : instructions) {
            codes.add(instruction.getCode());
        }
        orderProduct.setCookingInstructions(String.join(",", codes));
    }

    /**
     * The line's calories: from the last pricing's nutrition, else from its variant's tags on the
     * menu; null when neither knows them.
     */
    public static String getCaloriesText(Session session, OrderProduct orderProduct) {
        if (orderProduct == null) {
            return null;
        }
        Map<String, ProductNutrition> nutrition = session.getProductNutritionMap();
        if (nutrition != null && nutrition.get(orderProduct.getVariantCode()) != null) {
            return nutrition.get(orderProduct.getVariantCode()).getCalories();
        }
        Variant variant = new MenuHelper(session).getVariant(orderProduct.getVariantCode());
        return variant == null || variant.getTags() == null ? null : variant.getTags().getCalorieText();
    }

    /** Cheese put on both halves at one weight is written as that weight on the whole product. */
    public static void fixCheeseFormat(OrderProduct orderProduct) {
        for (ToppingOption option : orderProduct.getToppingOptionList()) {
            if (!CHEESE_CODE.equals(option.getCode()) || option.getWeightDistribution().size() != 2) {
                continue;
            }
            WeightDistribution first = option.getWeightDistribution().get(0);
            WeightDistribution second = option.getWeightDistribution().get(1);
            boolean halves = (first.getSide() == ToppingSide.LEFT && second.getSide() == ToppingSide.RIGHT)
                    || (first.getSide() == ToppingSide.RIGHT && second.getSide() == ToppingSide.LEFT);
            if (halves && first.getWeight() == second.getWeight()) {
                List<WeightDistribution> whole = new ArrayList<>();
                whole.add(new WeightDistribution(ToppingSide.WHOLE, first.getWeight()));
                option.setWeightDistribution(whole);
            }
        }
    }
}

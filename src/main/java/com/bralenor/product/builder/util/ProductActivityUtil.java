/*
 * Static helpers that sort a product's menu toppings into the lists a product builder screen
 * shows, and answer yes/no questions about the selected product. Most methods walk a list of menu
 * Topping entries and skip null entries. Each entry is paired with the ToppingOption already on
 * the OrderProduct, looked up by code through ToppingUtil, or with a new option. The results are
 * appended into lists the caller passes in, and no list is cleared first. Hide filters arrive as
 * one colon-separated string and are split by getHideToppings.
 */
package com.bralenor.product.builder.util;

import androidx.annotation.NonNull;

import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Topping;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.order.WeightDistribution;
import com.bralenor.ecommerce.order.util.MenuUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.MenuHelper;
import com.bralenor.utils.ProductUtil;
import com.bralenor.utils.ToppingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class ProductActivityUtil {

    /**
     * Used as an exact, case-sensitive key into the menu's topping map by
     * isShowMushroomsMissingMessage.
     */
    private static final String MUSHROOM_TOPPING_CODE = "M";
    /**
     * Compared ignoring case against default topping codes in isShowHamMissingMessage.
     */
    private static final String HAM_TOPPING_CODE = "H";

    /**
     * Adds single topping list data to the topping option list.
     *
     * @param op the order product, which list of toppings are being worked on.
     * @param toppingList the list of available toppings.
     */
    public static void addMissingDefaultToppings(OrderProduct op, List<Topping> toppingList,
            List<ToppingOption> toppingOptionList, Map<String, Topping> toppingCodeMap) {
        // First pass over the menu toppings. A topping already on the order line is kept only when
        // its weight availability list is non-null and does not hold exactly one weight. A topping
        // not on the line gets a WHOLE entry at weight 0. A topping found on the line with null or
        // single-weight availability is skipped here.
        for (Topping top : toppingList) {
            if (top == null) {
                continue;
            }
            final ToppingOption toppingOption = ToppingUtil.getToppingOptionFromProductLine(top.getCode(), op);

            if (toppingOption != null
                    && top.getOptionWeightAvailability() != null
                    && top.getOptionWeightAvailability().size() != 1) {
                toppingOptionList.add(toppingOption);
            } else if (toppingOption == null) {
                ToppingOption tempToppingOption = new ToppingOption();
                tempToppingOption.setCode(top.getCode());
                tempToppingOption.setWeightDistribution(new ArrayList<>());
                tempToppingOption.getWeightDistribution().add(new WeightDistribution(ToppingSide.WHOLE, 0));
                toppingOptionList.add(tempToppingOption);
            }
        }

        // Second pass adds a WHOLE, weight 0 entry for each map key not yet in the list, so a code
        // skipped above still appears if it is a key. Only the keys are read.
        for (String toppingCode: toppingCodeMap.keySet()) {
            if (!containsTopping(toppingCode, toppingOptionList)) {
                ToppingOption tempToppingOption = new ToppingOption();
                tempToppingOption.setCode(toppingCode);
                tempToppingOption.setWeightDistribution(new ArrayList<>());
                tempToppingOption.getWeightDistribution().add(new WeightDistribution(ToppingSide.WHOLE, 0));
                toppingOptionList.add(tempToppingOption);
            }
        }
    }

    /**
     * False as soon as the product's tags allow two or more sauces. Otherwise true when at least
     * one non-null sauce topping is not hidden; with hideToppings "X:Y", sauces coded X or Y are
     * passed over.
     */
    public static boolean containsSauceSelector(List<Topping> availableToppingList, String hideToppings, Product product) {
        if (product.getTags().getMaxSauceQty() >= 2) return false;

        List<String> hideToppingsList = getHideToppings(hideToppings);

        for (Topping topping : availableToppingList) {
            if (topping == null) continue;

            if (!topping.getTags().isSauce()) continue;

            // Don't return if the sauce is in the hide list
            if (hideToppings != null && hideToppingsList.contains(topping.getCode())) continue;

            return true;
        }
        return false;
    }

    /**
     * Exact code match through StringUtil.equals; stops at the first hit and gives false for an
     * empty list.
     */
    public static boolean containsTopping(String toppingCode, List<ToppingOption> toppingOptionList){
        for (ToppingOption toppingOption: toppingOptionList){
            if (StringUtil.equals(toppingCode, toppingOption.getCode())){
                return true;
            }
        }
        return false;
    }

    /**
     * Puts each visible topping's option into at most one of sauceList, otherList or meatList, and
     * the first matching tag branch wins, so a sauce also tagged meat lands in sauceList. Options
     * are the order line's own objects when present. Returns the pair for the last cheese topping
     * reaching the final branch, or null.
     */
    public static Pair<Topping, ToppingOption> filterAvailableToppingList(OrderProduct op,
                                                                          ArrayList<ToppingOption> meatList,
                                                                          ArrayList<ToppingOption> otherList,
                                                                          ArrayList<ToppingOption> sauceList,
                                                                          Product product,
                                                                          List<Topping> availableToppingList,
                                                                          String hideToppings, boolean canMakeHalves) {

        List<String> hideToppingsList = getHideToppings(hideToppings);

        Pair<Topping, ToppingOption> selectedSauceTopping = null;

        for (Topping top : availableToppingList) {

            if (top == null) {
                continue;
            }

            if (hideToppings != null && hideToppingsList.contains(top.getCode())) {
                continue;
            }

            ToppingOption toppingOption = ToppingUtil.getToppingOptionFromProductLine(top.getCode(), op);

            // Toppings not yet on the line get a new option with the whole side at the menu
            // default weight, so every visible topping is represented.
            if (toppingOption == null) {
                toppingOption = new ToppingOption();
                toppingOption.setCode(top.getCode());
                ToppingUtil.setQuantityForPart(toppingOption, ToppingSide.WHOLE, top.getDefaultWeight());
            }

            if (top.getTags().isSauce()) {
                sauceList.add(toppingOption);
            } else if (top.getTags().isCheese() && !ProductUtil.isPizza(product)) {
                // non-pizza products treat the cheese as an "additional" property
                otherList.add(toppingOption);
            } else if (top.getTags().isNonMeat() && !top.getTags().isCheese()) {
                boolean shouldAddPepperoniCups = !canMakeHalves || !StringUtil.equalsIgnoreCase(top.getCode(), "Cp"); // "Cp" is left out when halves can be made
                if (shouldAddPepperoniCups) {
                    otherList.add(toppingOption);
                }
            } else if (top.getTags().isMeat() || (top.getTags().isSteakHoagiePatty() &&
                                ProductUtil.isBuildYourOwnHoagie(product))) {
                meatList.add(toppingOption);
            } else if (top.getTags().isCheese()) {
                selectedSauceTopping = new Pair<>(top, toppingOption);
            }
        }
        return selectedSauceTopping;
    }

    /**
     * "A:B" gives [A, B], "A" gives [A] and null gives an empty list. The split result comes from
     * Arrays.asList and is fixed-size, so callers only read it.
     */
    private static List<String> getHideToppings(final String hideToppings) {
        List<String> hideToppingsList = new ArrayList<>();
        if (StringUtil.containsIgnoreCase(hideToppings, ":")) {
            hideToppingsList = Arrays.asList(hideToppings.split(":"));
        } else if (hideToppings != null) {
            hideToppingsList.add(hideToppings);
        }
        return hideToppingsList;
    }

    /**
     * Keeps the sauce toppings of the order line's variant. The list comes back empty when the
     * product is a pasta that is not build-your-own, or when its tags allow two or more sauces.
     * Both tests depend only on the product.
     */
    @NonNull
    public static List<Topping> getSauceList(@NonNull OrderProduct product, @NonNull Product selectedProduct, MenuHelper menuHelper) {
        List<Topping> availableToppings = menuHelper.getAvailableToppingList(product.getVariantCode());
        List<Topping> sauceList = new ArrayList<>();
        for (Topping topping : availableToppings) {
            if (topping == null || !topping.getTags().isSauce()) {
                continue;
            }
            if (ProductUtil.isBuildYourOwnPasta(selectedProduct) || !MenuUtil.isPasta(selectedProduct)) {
                if (selectedProduct.getTags().getMaxSauceQty() >= 2) {
                    continue;
                }
                sauceList.add(topping);
            }
        }
        return sauceList;
    }

    /**
     * Applies only to the four build-your-own kinds and is false for any other product. For those
     * kinds it is true when no default topping has the ham code, and so also for an empty list.
     */
    public static boolean isShowHamMissingMessage(List<ToppingOption> defaultToppings, Product selectedProduct) {
        if (!ProductUtil.isBuildYourOwnPizza(selectedProduct) && !ProductUtil.isBuildYourOwnPasta(selectedProduct) &&
                !ProductUtil.isBuildYourOwnHoagie(selectedProduct) && !ProductUtil.isBuildYourOwnSandwichSlide(selectedProduct)) {
            return false;
        }
        for (ToppingOption toppingOption : defaultToppings) {
            if (HAM_TOPPING_CODE.equalsIgnoreCase(toppingOption.getCode())) {
                return false;
            }
        }
        return true;
    }

    /**
     * False when the menu has no topping map for the product's type; otherwise true exactly when
     * that map lacks the mushroom key.
     */
    public static boolean isShowMushroomsMissingMessage(Menu menu, Product selectedProduct) {
        Map<String, Topping> toppings = menu.getToppingMap().get(selectedProduct.getProductType());
        if(toppings == null) {
            return false;
        }
        Topping topping = toppings.get(MUSHROOM_TOPPING_CODE);
        return topping == null;
    }

    /**
     * Artisan products always qualify; so does any product that is neither a pizza nor a
     * build-your-own pasta, hoagie or sandwich slide.
     */
    public static boolean isSingleToppingListProduct(@NonNull Product selectedProduct) {
        return selectedProduct.getTags().isArtisan() || (!ProductUtil.isPizza(selectedProduct)
            && !ProductUtil.isBuildYourOwnPasta(selectedProduct)
            && !ProductUtil.isBuildYourOwnHoagie(selectedProduct)
                && !ProductUtil.isBuildYourOwnSandwichSlide(selectedProduct));
    }

    /**
     * Finds a line option with the same code, then answers with ToppingUtil.isToppingAdded on the
     * passed option rather than the line's. A code absent from the line gives false.
     */
    @NonNull
    public static boolean isToppingAdded(OrderProduct op, ToppingOption toppingOption) {
        for (ToppingOption pToppingOption : op.getToppingOptionList()) {
            if (StringUtil.equals(pToppingOption.getCode(), toppingOption.getCode())) {
                return ToppingUtil.isToppingAdded(toppingOption);
            }
        }
        return false;
    }

    /**
     * Appends one option per topping offered in exactly one weight, with the whole side set to
     * that weight. This is the opposite case to the existing-option branch in
     * addMissingDefaultToppings.
     */
    public static void singleToppingListReadOnly(ArrayList<ToppingOption> singleToppingList, List<Topping> availableToppingList) {
        for (Topping topping : availableToppingList) {
            if (topping == null) {
                continue;
            }

            final List<Float> optionWeightAvailability = topping.getOptionWeightAvailability();
            // Toppings offered in only one weight go into the single topping list
            final boolean isSingleWeightOptionAvailable = optionWeightAvailability != null && optionWeightAvailability.size() == 1;
            if (isSingleWeightOptionAvailable) {
                final ToppingOption toppingOption = new ToppingOption();
                toppingOption.setCode(topping.getCode());
                ToppingUtil.setQuantityForPart(toppingOption, ToppingSide.WHOLE, optionWeightAvailability.get(0));
                singleToppingList.add(toppingOption);
            }
        }
    }


}

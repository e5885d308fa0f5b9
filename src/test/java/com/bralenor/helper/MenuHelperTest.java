/*
 * Checks MenuHelper against one hand-built menu: the Pizza product S_PIZZA, its Large variant
 * 14SCREEN priced 12.99, a Food category holding Specialty, and the Pizza toppings X, C and P, of
 * which only X is tagged as sauce. The variant's default toppings (X=1, C=1.5) differ from the
 * product's (X=1, C=1), so tests can tell which source a result came from. setUp rebuilds the menu
 * and session before every test, so changes a test makes to the defaults do not reach the next
 * one.
 */
package com.bralenor.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Topping;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.menu.VariantTags;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.order.WeightDistribution;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MenuHelperTest {

    /**
     * These fields let tests compare against, or change, what setUp built after the helper has
     * been made.
     */
    private MenuHelper helper;
    private Product pizza;
    private Category specialty;
    private Map<String, Topping> toppings;

    @Before
    public void setUp() {
        Menu menu = new Menu();
        pizza = new Product();
        pizza.setCode("S_PIZZA");
        pizza.setProductType("Pizza");
        menu.getProductMap().put("S_PIZZA", pizza);
        Variant variant = new Variant();
        variant.setCode("14SCREEN");
        variant.setName("Large");
        variant.setProductCode("S_PIZZA");
        variant.setPrice("12.99");
        VariantTags tags = new VariantTags();
        // Here C has weight 1.5, against 1 on the product, which makes a variant-sourced default
        // visible.
        tags.setDefaultToppings("X=1,C=1.5");
        variant.setTags(tags);
        menu.getVariantMap().put("14SCREEN", variant);
        specialty = new Category();
        specialty.setCode("Specialty");
        specialty.setProducts(Collections.singletonList("S_PIZZA"));
        Category food = new Category();
        food.setCode("Food");
        food.setCategories(Collections.singletonList(specialty));
        menu.setCategories(Arrays.asList(food));
        pizza.setDefaultToppings("X=1,C=1");
        toppings = new HashMap<>();
        for (String code : new String[] {"X", "C", "P"}) {
            Topping topping = new Topping();
            topping.setCode(code);
            topping.setName("Topping " + code);
            // Only X is a sauce.
            topping.getTags().setSauce(code.equals("X"));
            toppings.put(code, topping);
        }
        // Toppings are keyed by product type, matching the product's Pizza type.
        menu.getToppingMap().put("Pizza", toppings);
        Session session = new Session();
        session.setMenu(menu);
        helper = new MenuHelper(session);
    }

    @Test
    public void productIsFoundThroughItsVariant() {
        // The product is found through the variant's productCode, and an unknown variant code
        // gives null.
        assertSame(pizza, helper.getProductFromVariantCode("14SCREEN"));
        assertNull(helper.getProductFromVariantCode("UNKNOWN"));
    }

    @Test
    public void productLineTakesVariantNamePriceAndDefaultToppings() {
        // The line takes the variant's name and price, quantity 1, and its two defaults in listed
        // order. C carries the variant's 1.5, not the product's 1. An unknown code gives null.
        OrderProduct line = helper.createProductLineFromVariantCode("14SCREEN");
        assertEquals("Large", line.getName());
        assertEquals(1, line.getQuantity());
        assertEquals(12.99, line.getPrice(), 0.001);
        assertEquals(2, line.getToppingOptionList().size());
        assertEquals("C", line.getToppingOptionList().get(1).getCode());
        assertEquals(1.5f, line.getToppingOptionList().get(1).getWeightDistribution().get(0).getWeight(), 0.001f);
        assertNull(helper.createProductLineFromVariantCode("UNKNOWN"));
    }

    @Test
    public void categoryIsFoundAtDepthAndGetsItsParentCode() {
        // categorize runs first, and afterwards Specialty, nested in Food, reports Food as its
        // parent code.
        helper.categorize();
        Category found = helper.getCategoryForProduct("S_PIZZA");
        assertSame(specialty, found);
        assertEquals("Food", found.getParentCode());
    }

    /**
     * Builds a topping option with one weight entry on the given side.
     */
    private static ToppingOption option(String code, ToppingSide side, float weight) {
        ToppingOption option = new ToppingOption();
        option.setCode(code);
        option.getWeightDistribution().add(new WeightDistribution(side, weight));
        return option;
    }

    @Test
    public void sidesQuantityValidationCountsWholeToppingsOnEachHalf() {
        OrderProduct line = new OrderProduct();
        line.getToppingOptionList().add(option("P", ToppingSide.WHOLE, 1));
        line.getToppingOptionList().add(option("H", ToppingSide.LEFT, 1));
        // No maximum is set on the line, so it is valid.
        assertEquals("VALID_TOPPINGS_QUANTITY_CODE", helper.validateSidesOptionsQuantity(line, ToppingSide.LEFT));

        line.setMaxToppingsWeight(2);
        // The left half counts P whole 1 + H left 1 = 2, which is within the maximum of 2.
        assertEquals("VALID_TOPPINGS_QUANTITY_CODE", helper.validateSidesOptionsQuantity(line, ToppingSide.LEFT));
        line.getToppingOptionList().add(option("K", ToppingSide.LEFT, 0.5f));
        // K adds 0.5, so the left half reaches 2.5 > 2. The right half holds only P, which is 1.
        // The WHOLE check reports too many whole toppings.
        assertEquals("TOO_MANY_TOPPINGS_LEFT_ERROR_CODE", helper.validateSidesOptionsQuantity(line, ToppingSide.LEFT));
        assertEquals("VALID_TOPPINGS_QUANTITY_CODE", helper.validateSidesOptionsQuantity(line, ToppingSide.RIGHT));
        assertEquals("TOO_MANY_TOPPINGS_WHOLE_ERROR_CODE", helper.validateSidesOptionsQuantity(line, ToppingSide.WHOLE));
    }

    @Test
    public void panLimitIsReachedOnTheFullerHalfWithoutSauces() {
        OrderProduct line = new OrderProduct();
        line.getToppingOptionList().add(option("X", ToppingSide.WHOLE, 1));
        line.getToppingOptionList().add(option("C", ToppingSide.WHOLE, 2));
        // X is a sauce and does not count, so each half holds only C at 2, which is under 3.
        assertFalse(helper.isPanQtyLimitReached(line, 3.0, toppings));
        line.getToppingOptionList().add(option("P", ToppingSide.RIGHT, 1));
        // P on the right makes that half 2 + 1 = 3, which reaches the limit of 3.
        assertTrue(helper.isPanQtyLimitReached(line, 3.0, toppings));
    }

    @Test
    public void defaultToppingsComeFromTheVariantElseTheProduct() {
        OrderProduct line = helper.createProductLineFromVariantCode("14SCREEN");
        // X is a default of the line even at weight 0, while P is not.
        assertTrue(helper.isDefaultTopping(line, option("X", ToppingSide.WHOLE, 0)));
        assertFalse(helper.isDefaultTopping(line, option("P", ToppingSide.WHOLE, 1)));
        // With these variant defaults, the line should contain both cheese and sauce.
        assertTrue(helper.shouldContainCheese(line));
        assertTrue(helper.shouldContainSauce(line));

        // The product's defaults keep their listed order, X then C, and the default sauce is X,
        // the only sauce-tagged topping.
        assertEquals(Arrays.asList("X", "C"), Arrays.asList(helper.getDefaultToppingMapForProduct("S_PIZZA").keySet().toArray()));
        assertEquals("X", helper.getDefaultSauce("S_PIZZA").getCode());
        pizza.setDefaultToppings("C=1");
        // Once the product lists only C, it has no default sauce.
        assertNull(helper.getDefaultSauce("S_PIZZA"));
        helper.getVariant("14SCREEN").getTags().setDefaultToppings(null);
        // With the variant's defaults cleared, the product's C=1 applies, and it holds no sauce.
        assertFalse(helper.shouldContainSauce(line));
    }
}

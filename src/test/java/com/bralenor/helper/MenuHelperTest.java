package com.bralenor.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.menu.VariantTags;
import com.bralenor.ecommerce.order.models.order.OrderProduct;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class MenuHelperTest {

    private MenuHelper helper;
    private Product pizza;
    private Category specialty;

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
        Session session = new Session();
        session.setMenu(menu);
        helper = new MenuHelper(session);
    }

    @Test
    public void productIsFoundThroughItsVariant() {
        assertSame(pizza, helper.getProductFromVariantCode("14SCREEN"));
        assertNull(helper.getProductFromVariantCode("UNKNOWN"));
    }

    @Test
    public void productLineTakesVariantNamePriceAndDefaultToppings() {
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
        helper.categorize();
        Category found = helper.getCategoryForProduct("S_PIZZA");
        assertSame(specialty, found);
        assertEquals("Food", found.getParentCode());
    }
}

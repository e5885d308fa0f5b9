/*
 * Checks how MenuSessionManager picks a product's side options from a menu built by hand on a
 * session, with one bread product and its sides keyed by product type. No back end is involved, so
 * the result depends only on the product's listed codes and the menu's side map.
 */
package com.bralenor.ecommerce.order.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Side;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MenuSessionManagerTest {

    /**
     * Builds a Side that carries only a code.
     */
    private static Side side(String code) {
        Side side = new Side();
        side.setCode(code);
        return side;
    }

    @Test
    public void availableSidesAreTheProductsListedCodesThatTheMenuOffersForItsType() {
        Product bread = new Product();
        bread.setCode("F_PARMT");
        bread.setProductType("Bread");
        // The listing mixes a weighted entry (=1), a comma with no space after it, and SIDGONE,
        // which the Bread side map does not have.
        bread.setAvailableSides("SIDMAR=1, SIDGAR,SIDGONE");
        Map<String, Side> breadSides = new LinkedHashMap<>();
        breadSides.put("SIDGAR", side("SIDGAR"));
        breadSides.put("SIDMAR", side("SIDMAR"));
        Menu menu = new Menu();
        menu.getProductMap().put("F_PARMT", bread);
        menu.getSideMap().put("Bread", breadSides);
        Session session = new Session();
        session.setMenu(menu);
        MenuSessionManager manager = new MenuSessionManager(session);

        List<String> codes = new ArrayList<>();
        for (Side side : manager.getAvailableSidesForProduct("F_PARMT")) {
            codes.add(side.getCode());
        }
        // The result follows the product's listing order, SIDMAR before SIDGAR, not the map's
        // insertion order, and SIDGONE is dropped. An unknown product yields an empty list rather
        // than null.
        assertEquals(List.of("SIDMAR", "SIDGAR"), codes);
        assertTrue(manager.getAvailableSidesForProduct("UNKNOWN").isEmpty());
    }
}

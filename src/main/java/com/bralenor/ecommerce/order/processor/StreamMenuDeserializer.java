package com.bralenor.ecommerce.order.processor;

import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.google.gson.Gson;

/**
 * Reads a store menu from its JSON text in one pass over the stream (the menu is large), with the
 * same names as the menu Gson.
 */
public class StreamMenuDeserializer {
    private final Gson gson;

    public StreamMenuDeserializer(Gson gson) {
        this.gson = gson;
    }

    public Menu deserialize(String json) {
        return gson.fromJson(new java.io.StringReader(json), Menu.class);
    }

    /**
     * A category is shown when it has a code and holds products or subcategories.
     */
    public static boolean isValidCategory(Category category) {
        return category != null && category.getCode() != null
                && ((category.getProducts() != null && !category.getProducts().isEmpty())
                || (category.getCategories() != null && !category.getCategories().isEmpty()));
    }
}

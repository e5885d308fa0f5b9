package com.bralenor.ecommerce.order.util;

import java.util.Collection;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Whether the two hold at least one equal element; false when either is null.
     */
    public static <T> boolean hasIntersection(Collection<T> left, Collection<T> right) {
        if (left == null || right == null) {
            return false;
        }
        for (T item : left) {
            if (right.contains(item)) {
                return true;
            }
        }
        return false;
    }
}

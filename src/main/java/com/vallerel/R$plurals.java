/*
 * Holds one static integer identifier for a plural-form string resource.
 */
package com.vallerel;

public final class R$plurals {
    public static int sync_easyorder_products = 2131820545;

    private R$plurals() {
    }
}

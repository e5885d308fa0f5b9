/*
 * Static integer identifiers for two transition resources, in a class that cannot be instantiated.
 */
package com.vallerel;

public final class R$transition {
    public static int slide_in_right = 2132148224;
    public static int slide_out_left = 2132148225;

    private R$transition() {
    }
}

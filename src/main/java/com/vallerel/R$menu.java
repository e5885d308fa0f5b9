/*
 * Static integer identifiers for three menu resources, held in a class that cannot be
 * instantiated.
 */
package com.vallerel;

public final class R$menu {
    public static int nav_drawer_menu = 2131689472;
    public static int nav_introductory_quick_links_arrow = 2131689473;
    public static int nav_quick_link_bottom_bar = 2131689474;

    private R$menu() {
    }
}

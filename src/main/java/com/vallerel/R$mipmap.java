/*
 * Static integer identifiers for twelve mipmap images, held in a class whose private constructor
 * leaves only the static fields usable.
 */
package com.vallerel;

public final class R$mipmap {
    /**
     * The values here run consecutively, one per field from 2131755008 to 2131755019 in declared
     * order, so each name has its own identifier; code should still use the named field rather
     * than add an offset.
     */
    public static int ic_launcher = 2131755008;
    public static int ic_launcher_alsea = 2131755009;
    public static int ic_launcher_alsea_foreground = 2131755010;
    public static int ic_launcher_alsea_round = 2131755011;
    public static int ic_launcher_alsea_white = 2131755012;
    public static int ic_launcher_alsea_white_foreground = 2131755013;
    public static int ic_launcher_alsea_white_round = 2131755014;
    public static int ic_launcher_ca = 2131755015;
    public static int ic_launcher_foreground = 2131755016;
    public static int ic_launcher_round = 2131755017;
    public static int ic_launcher_save_canada = 2131755018;
    public static int nav_industry_commerce_alsea = 2131755019;

    private R$mipmap() {
    }
}

/*
 * Static integer identifiers for six raw resources, kept in a class with a private constructor.
 */
package com.vallerel;

public final class R$raw {
    public static int bg_home_video_mix_match = 2131886080;
    /**
     * The values skip numbers, going 2131886080, 2131886082, 2131886083, 2131886086, so one
     * identifier cannot be computed from its neighbour.
     */
    public static int dinner_bell_notification_sound = 2131886082;
    public static int dominos_tile_animation = 2131886083;
    public static int nina_invoke = 2131886086;
    public static int surprise_frees_anim = 2131886088;
    public static int surprise_frees_anim_new = 2131886089;

    private R$raw() {
    }
}

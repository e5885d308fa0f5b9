/*
 * Holds three static integer resource identifiers, with a private constructor so no instance can
 * be made.
 */
package androidx.fragment;

/**
 * Resource identifiers for the fragment library.
 */
public final class R$id {
    private R$id() {}

    /**
     * Not final, so references to these fields are not inlined as compile-time constants.
     */
    public static int fragment_container_view_tag = 0x7f0a043f;
    public static int special_effects_controller_view_tag = 0x7f0a0994;
    public static int visible_removing_fragment_view_tag = 0x7f0a0bc8;
}

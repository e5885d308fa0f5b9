/*
 * Integer codes for load outcomes and deep-link kinds; the private constructor blocks instances.
 */
package com.bralenor.loader;

public class ApplicationLoadStatus {

    public static final int FATAL_NETWORK_NOT_AVAILABLE = 0;
    public static final int STORE_UNAVAILABLE           = 1;
    public static final int FATAL_INVALID_DEEP_LINK     = 2;
    public static final int ORDER_UNAVAILABLE           = 3;
    public static final int ORDER_FORCE_UPGRADE         = 4;
    public static final int ORDER_RECOMMENDED_UPGRADE   = 5;

    /**
     * Deep-link codes sit at 10 and above, apart from the 0 to 5 load codes.
     */
    public static final int DEEP_LINK_IS_DINNER_BELL  = 10;
    public static final int DEEP_LINK_IS_FROM_EMAIL   = 20;
    public static final int DEEP_LINK_IS_APP_LINK     = 21;

    private ApplicationLoadStatus() {
    }
}

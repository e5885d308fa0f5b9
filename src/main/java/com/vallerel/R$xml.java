/*
 * Static integer identifiers for two XML resources, in a class that cannot be instantiated.
 */
package com.vallerel;

public final class R$xml {
    public static int network_security_config = 2132213763;
    public static int preference = 2132213764;

    private R$xml() {
    }
}

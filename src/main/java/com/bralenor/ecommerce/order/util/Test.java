/*
 * Formats a fixed UTC timestamp as 12-hour time with a Spanish (Mexico) AM/PM marker and prints it
 * from main.
 */
package com.bralenor.ecommerce.order.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Test {

public static String getHours(){
 String serverTime = "";
        try {
            Date storeOpenTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse("2023-09-21T17:14:43+00:00");
            Locale locale = new Locale("es", "MX");
            // No time zone is set here, so the output uses the JVM default zone, e.g. under UTC
            // the 17:14:43 input prints as 05:14:43 plus the afternoon marker.
            SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss aa", locale);
            serverTime = time.format(storeOpenTime);

        } catch (Exception e) {
            // On failure the method still returns, giving the initial empty string.
            System.out.println("Failed to format date format:" + "hh:mm:ss aa");
        }
        return serverTime;

}

    public static void main(String args[]){
        System.out.println(Test.getHours());
    }

}

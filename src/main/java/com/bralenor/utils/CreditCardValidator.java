package com.bralenor.utils;

import java.util.Calendar;

/**
 * Checks a card's expiration: the card is good through the last day of its month.
 */
public final class CreditCardValidator {

    private CreditCardValidator() {
    }

    /**
     * month is 1 to 12; year has two or four digits ("27" is 2027). False for anything else, and
     * for a month that has already ended.
     */
    public static boolean isValidExpirationDate(String month, String year) {
        int expMonth;
        int expYear;
        try {
            expMonth = Integer.parseInt(month.trim());
            expYear = Integer.parseInt(year.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
        if (expMonth < 1 || expMonth > 12) {
            return false;
        }
        if (expYear < 100) {
            expYear += 2000;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return expYear > thisYear || (expYear == thisYear && expMonth >= thisMonth);
    }
}

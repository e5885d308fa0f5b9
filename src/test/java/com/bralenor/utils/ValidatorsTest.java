/*
 * Checks EmailValidator and the expiry check of CreditCardValidator, whose cases are built from
 * the current date.
 */
package com.bralenor.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class ValidatorsTest {

    @Test
    public void emailNeedsOneAtAndADomainWithATopLevelPart() {
        assertTrue(EmailValidator.isValidEmail("maria.lopez+news@mail.example.com"));
        // Spaces around the address are accepted; a domain without a dot part, a doubled @, a
        // missing @ or null are rejected.
        assertTrue(EmailValidator.isValidEmail(" maria@mail.mx "));
        assertFalse(EmailValidator.isValidEmail("maria@mail"));
        assertFalse(EmailValidator.isValidEmail("maria@@mail.com"));
        assertFalse(EmailValidator.isValidEmail("maria mail.com"));
        assertFalse(EmailValidator.isValidEmail(null));
    }

    @Test
    public void cardIsGoodThroughItsExpirationMonth() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to get the 1 to 12 month the validator
        // takes.
        int month = now.get(Calendar.MONTH) + 1;
        assertTrue(CreditCardValidator.isValidExpirationDate(String.valueOf(month), String.valueOf(year)));
        // A two-digit year is accepted too: subtracting 2000 from next year gives its short form,
        // and January of that year lies ahead.
        assertTrue(CreditCardValidator.isValidExpirationDate("1", String.valueOf(year + 1 - 2000)));
        assertFalse(CreditCardValidator.isValidExpirationDate("12", String.valueOf(year - 1)));
        // The month before the current one falls in the same year only from February on, so in
        // January this check is skipped.
        if (month > 1) {
            assertFalse(CreditCardValidator.isValidExpirationDate(String.valueOf(month - 1), String.valueOf(year)));
        }
        // Month 13 and a non-numeric month are rejected even in a future year.
        assertFalse(CreditCardValidator.isValidExpirationDate("13", String.valueOf(year + 1)));
        assertFalse(CreditCardValidator.isValidExpirationDate("MM", String.valueOf(year + 1)));
    }
}

package com.bralenor.utils;

import java.util.regex.Pattern;

/**
 * Checks the form of an email address: a local part, one "@", and a domain with at least one dot
 * and a top-level part of two or more letters.
 */
public final class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private EmailValidator() {
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}

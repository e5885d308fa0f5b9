/*
 * Gives the code one place for string tests and edits: every static method except with passes its
 * arguments straight to the StringUtils method of the same name, so a null argument gets that
 * library's null handling instead of a NullPointerException. Only the Joiner returned by with has
 * logic of its own: it builds text from any objects through their toString and skips nulls. Other
 * helpers here depend on this class, for example equalsIgnoreCase for product types and isBlank
 * for access tokens.
 */
package com.bralenor.ecommerce.order.util;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * Null-safe string checks for the SDK and the app, handed on to commons-lang's StringUtils.
 */
public final class StringUtil {
    /**
     * No instances: every member is static.
     */
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence value) {
        return StringUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(CharSequence value) {
        return StringUtils.isNotEmpty(value);
    }

    /**
     * Blank also covers text made only of whitespace, so "  " is blank but not empty; this is how
     * OAuthUtil refuses a token made of spaces.
     */
    public static boolean isBlank(CharSequence value) {
        return StringUtils.isBlank(value);
    }

    public static boolean isNotBlank(CharSequence value) {
        return StringUtils.isNotBlank(value);
    }

    public static boolean equals(CharSequence left, CharSequence right) {
        return StringUtils.equals(left, right);
    }

    /**
     * Two nulls count as equal and a null never equals a non-null, so MenuUtil can pass a null
     * product type and simply get false.
     */
    public static boolean equalsIgnoreCase(CharSequence left, CharSequence right) {
        return StringUtils.equalsIgnoreCase(left, right);
    }

    public static boolean contains(CharSequence value, CharSequence search) {
        return StringUtils.contains(value, search);
    }

    public static boolean containsIgnoreCase(CharSequence value, CharSequence search) {
        return StringUtils.containsIgnoreCase(value, search);
    }

    public static boolean startsWith(CharSequence value, CharSequence prefix) {
        return StringUtils.startsWith(value, prefix);
    }

    public static boolean startsWithIgnoreCase(CharSequence value, CharSequence prefix) {
        return StringUtils.startsWithIgnoreCase(value, prefix);
    }

    public static boolean endsWithIgnoreCase(CharSequence value, CharSequence suffix) {
        return StringUtils.endsWithIgnoreCase(value, suffix);
    }

    /**
     * Strips control characters and spaces at both ends, and gives null back for null.
     */
    public static String trim(String value) {
        return StringUtils.trim(value);
    }

    public static int length(CharSequence value) {
        return StringUtils.length(value);
    }

    /**
     * Turns null into the empty string and returns any other value as it is.
     */
    public static String defaultString(String value) {
        return StringUtils.defaultString(value);
    }

    public static String replace(String text, String search, String replacement) {
        return StringUtils.replace(text, search, replacement);
    }

    /**
     * The separators form a set of single characters, not one delimiter: split("a, b", ", ") gives
     * ["a", "b"], because runs of separators count as one and empty pieces are dropped.
     */
    public static String[] split(String value, String separators) {
        return StringUtils.split(value, separators);
    }

    /**
     * Both substring methods cut at the first occurrence; when the separator is missing,
     * substringBefore returns the whole text and substringAfter returns the empty string.
     */
    public static String substringBefore(String value, String separator) {
        return StringUtils.substringBefore(value, separator);
    }

    public static String substringAfter(String value, String separator) {
        return StringUtils.substringAfter(value, separator);
    }

    /**
     * A null element becomes an empty slot, so ["a", null, "b"] joined with ',' gives "a,,b";
     * Joiner leaves nulls out instead.
     */
    public static String join(List<String> values, char separator) {
        return StringUtils.join(values, separator);
    }

    /**
     * A joiner that puts the separator between the non-null parts it is given.
     */
    public static Joiner with(String separator) {
        return new Joiner(separator);
    }

    public static final class Joiner {
        private final String separator;

        private Joiner(String separator) {
            this.separator = separator;
        }

        /**
         * Only nulls are skipped and an empty string still counts as a part: with("-").join("a",
         * "", "b") gives "a--b". An empty first part adds no separator because the builder is
         * still empty, so join("", "b") gives "b".
         */
        public String join(Object... parts) {
            StringBuilder builder = new StringBuilder();
            for (Object part : parts) {
                if (part == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
            return builder.toString();
        }
    }
}

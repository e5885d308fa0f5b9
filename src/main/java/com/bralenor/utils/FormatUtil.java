package com.bralenor.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats prices, amounts, phone numbers and dates for display.
 */
public final class FormatUtil {
    private static final String API_DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String API_DATE_PATTERN = "yyyy-MM-dd";

    private FormatUtil() {
    }

    private static DecimalFormat priceFormat(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * Two decimals with a dollar sign and thousands separators: 1234.5 gives "$1,234.50". A missing
     * amount gives an empty text.
     */
    public static String formatPrice(Double price) {
        if (price == null) {
            return "";
        }
        return priceFormat("$#,##0.00").format(price);
    }

    /**
     * Like formatPrice, but a whole amount drops its cents: 10.0 gives "$10", 10.5 gives "$10.50".
     */
    public static String convertDoubleToDollarString(double amount) {
        if (amount == Math.rint(amount)) {
            return priceFormat("$#,##0").format(amount);
        }
        return formatPrice(amount);
    }

    /**
     * Rounded to the nearest whole number: 4.5 gives "5".
     */
    public static String convertDoubleToRoundedDigitString(double value) {
        return String.valueOf(Math.round(value));
    }

    public static double roundOfDouble(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * percentage percent of amount, rounded to cents: 15 percent of 23.40 gives 3.51.
     */
    public static double getPercentageAmountWithTwoDecimals(double amount, double percentage) {
        return roundOfDouble(amount * percentage / 100, 2);
    }

    /**
     * A tip typed without a decimal point keeps two whole digits; the digits after them become
     * cents: "123" gives "12.3", "1234" gives "12.34".
     */
    public static String formatStringForCustomTipAmount(String digits) {
        return digits.substring(0, 2) + "." + digits.substring(2, Math.min(digits.length(), 4));
    }

    /**
     * A tip typed with a decimal point keeps at most two decimals: "5.678" gives "5.67", ".5"
     * gives "0.5".
     */
    public static String formatStringForCustomTipAmountWithDecimalPoint(String amount) {
        int point = amount.indexOf('.');
        String whole = point == 0 ? "0" : amount.substring(0, point);
        String cents = amount.substring(point + 1).replace(".", "");
        return whole + "." + cents.substring(0, Math.min(cents.length(), 2));
    }

    /**
     * Ten digits as "(555) 123-4567"; other numbers are returned as they are.
     */
    public static String formatPhoneNumberToDisplay(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        String digits = phoneNumber.replaceAll("\\D", "");
        if (digits.length() != 10) {
            return phoneNumber;
        }
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
    }

    /**
     * A future order time ("yyyy-MM-dd HH:mm:ss") as the day and time in the user's language:
     * "Tue, Dec 15, 7:30 PM". A time in another form is returned as it is.
     */
    public static String formatToDisplayDateTime(Context context, String dateTime) {
        Date date = parse(dateTime, API_DATE_TIME_PATTERN);
        if (date == null) {
            return dateTime;
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return new SimpleDateFormat("EEE, MMM d, h:mm a", locale).format(date);
    }

    /**
     * An offer date ("yyyy-MM-dd", a time may follow) as "MM/dd/yyyy"; no date gives "".
     */
    public static String formatDateAaa(String date) {
        Date parsed = parse(date, API_DATE_PATTERN);
        return parsed == null ? "" : new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(parsed);
    }

    /**
     * A campaign end ("yyyy-MM-dd", a time may follow) as "December 15", with the time when
     * withTime is set.
     */
    public static String formatDateBandJumper(String date, boolean withTime) {
        Date parsed = withTime ? parse(date.replace('T', ' '), API_DATE_TIME_PATTERN) : null;
        if (parsed != null) {
            return new SimpleDateFormat("MMMM d, h:mm a", Locale.getDefault()).format(parsed);
        }
        parsed = parse(date, API_DATE_PATTERN);
        return parsed == null ? date : new SimpleDateFormat("MMMM d", Locale.getDefault()).format(parsed);
    }

    private static Date parse(String date, String pattern) {
        if (date == null || date.length() < pattern.length()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date.substring(0, pattern.length()));
        } catch (ParseException e) {
            return null;
        }
    }
}

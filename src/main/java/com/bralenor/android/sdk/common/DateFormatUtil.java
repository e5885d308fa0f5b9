package com.bralenor.android.sdk.common;

import com.bralenor.ecommerce.order.util.DateTimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the screens show them, from the back end's "yyyy-MM-dd" dates and
 * "yyyy-MM-dd HH:mm:ss" times.
 */
public final class DateFormatUtil {
    private static final String API_DATE = "yyyy-MM-dd";
    private static final String API_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String US_DATE = "MM/dd/yyyy";
    private static final String TIME_OF_DAY = "h:mm a";
    /** The store check-in's guarantee times: ISO 8601, with or without milliseconds and zone. */
    private static final String[] CHECK_IN_TIMES = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss"};
    /** The pizza is free when the order isn't out this long after the guarantee starts. */
    private static final int CHECK_IN_GUARANTEE_SECONDS = 120;

    private DateFormatUtil() {
    }

    /** The date in the pattern; empty for none. */
    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** "2024-11-03" as "11/03/2024"; the text as given when it doesn't parse. */
    public static String formatFromApiToUsFormat(String apiDate) {
        final Date date = parse(apiDate, API_DATE);
        return date == null ? apiDate : new SimpleDateFormat(US_DATE, Locale.US).format(date);
    }

    /** The time of day the given minutes after an order time, as "7:35 PM"; empty when it doesn't parse. */
    public static String reformatDateForTrackerHotspot(String orderTime, int minutes) {
        final Date date = parse(orderTime, API_DATE_TIME);
        if (date == null) {
            return "";
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minutes);
        return formatDate(calendar.getTime(), TIME_OF_DAY);
    }

    /** The time of day a delivery that started at start arrives, seconds later; empty without a start. */
    public static String calculateDeliveryTime(Date start, int seconds) {
        if (start == null) {
            return "";
        }
        return formatDate(new Date(start.getTime() + seconds * 1000L), TIME_OF_DAY);
    }

    /** A shown date ("MM/dd/yyyy") as the back end's date; see DateTimeUtil.formatToApiDate. */
    public static String formatToApiDate(String localDate) {
        return DateTimeUtil.formatToApiDate(localDate);
    }

    /** A check-in guarantee time; null when there is none or it doesn't parse. */
    public static Date formatDateStringForDcd2Mg(String time) {
        for (String pattern : CHECK_IN_TIMES) {
            final Date date = parse(time, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /** A check-in guarantee time as the time of day; empty when it doesn't parse. */
    public static String formatDateForDcd2Mg(String time) {
        return formatDate(formatDateStringForDcd2Mg(time), TIME_OF_DAY);
    }

    /** The time of day the guarantee that started at the given time runs out. */
    public static String formatDateForDcd2MgFreePizzaTime(String startTime) {
        final Date start = formatDateStringForDcd2Mg(startTime);
        return start == null ? "" : formatDate(new Date(start.getTime() + CHECK_IN_GUARANTEE_SECONDS * 1000L), TIME_OF_DAY);
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}

package com.bralenor.ecommerce.order.util;

import com.bralenor.ecommerce.order.models.coupon.StringOrArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Reads the back end's dates and times: order times ("yyyy-MM-dd HH:mm:ss"), dates
 * ("yyyy-MM-dd") and times of day ("HH:mm:ss" or "HH:mm"). Text that doesn't parse gives the
 * current time.
 * The order-timing screens show dates as "MM/dd/yyyy" (or day first, "dd-MM/yyyy") and times as "h:mm a" (or "HH:mm" in
 * 24-hour form); the format methods turn one form into the other, and give text that doesn't
 * parse back as it was.
 */
public final class DateTimeUtil {
    private static final String ORDER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "HH:mm:ss";
    private static final String LOCAL_DATE_FORMAT = "MM/dd/yyyy";
    private static final String LOCAL_TIME_FORMAT = "h:mm a";
    private static final String MILITARY_TIME_FORMAT = "HH:mm";
    /** NewOrderTimingActivity shows the dates day first (its convertToDDMMYYYY) and hands that text back. */
    private static final String SHOWN_DATE_FORMAT = "dd-MM/yyyy";

    private DateTimeUtil() {
    }

    public static Calendar formatOrderTimeToCalendar(String orderTime) {
        return parse(orderTime, ORDER_TIME_FORMAT);
    }

    public static Calendar convertDateStringToCalendar(String date) {
        return parse(date, DATE_FORMAT);
    }

    /**
     * The first time of day given, on today's date.
     */
    public static Calendar convertStringOrArrayToTime(List<StringOrArray> times) {
        final Calendar calendar = Calendar.getInstance();
        if (times == null || times.isEmpty() || times.get(0).getName() == null) {
            return calendar;
        }
        final String[] parts = times.get(0).getName().trim().split(":");
        try {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
            calendar.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
            calendar.set(Calendar.SECOND, parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } catch (NumberFormatException e) {
            return Calendar.getInstance();
        }
        return calendar;
    }

    /** A shown date ("MM/dd/yyyy") as the back end's date. */
    public static String formatToApiDate(String localDate) {
        return reformat(localDate, LOCAL_DATE_FORMAT, DATE_FORMAT);
    }

    /** A shown time ("h:mm a") as the back end's time of day. */
    public static String formatToApiTime(String localTime) {
        return reformat(localTime, LOCAL_TIME_FORMAT, TIME_FORMAT);
    }

    /** The back end's time of day as "HH:mm". */
    public static String formatTimeToMilitaryTime(String apiTime) {
        return reformat(apiTime, TIME_FORMAT, MILITARY_TIME_FORMAT);
    }

    /** The back end's time of day as "h:mm a". */
    public static String formatTimeToLocal(String apiTime) {
        return reformat(apiTime, TIME_FORMAT, LOCAL_TIME_FORMAT);
    }

    public static String formatDateToLocal(Calendar calendar) {
        return new SimpleDateFormat(LOCAL_DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    /** A shown date and a "HH:mm" time as the back end's order time. */
    public static String formatMilitaryDateTimeToApi(String localDate, String militaryTime) {
        return reformat(localDate + " " + militaryTime, LOCAL_DATE_FORMAT + " " + MILITARY_TIME_FORMAT,
                ORDER_TIME_FORMAT);
    }

    /** A shown date and a "h:mm a" time as the back end's order time. */
    public static String formatDateTimeToApi(String localDate, String localTime) {
        return reformat(localDate + " " + localTime, LOCAL_DATE_FORMAT + " " + LOCAL_TIME_FORMAT,
                ORDER_TIME_FORMAT);
    }

    /** Whether the back end's date is the day of the store's as-of time ("yyyy-MM-dd HH:mm:ss"). */
    public static boolean isSelectedDateToday(String apiDate, String storeAsOfTime) {
        return apiDate != null && storeAsOfTime != null && storeAsOfTime.startsWith(apiDate + " ");
    }

    private static String reformat(String text, String from, String to) {
        if (text == null) {
            return null;
        }
        for (String format : new String[] {from, from.replace(LOCAL_DATE_FORMAT, SHOWN_DATE_FORMAT)}) {
            final SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            parser.setLenient(false);
            try {
                return new SimpleDateFormat(to, Locale.US).format(parser.parse(text.trim()));
            } catch (ParseException e) {
                // the next form, else the text as it was
            }
        }
        return text;
    }

    private static Calendar parse(String text, String format) {
        final Calendar calendar = Calendar.getInstance();
        if (text == null) {
            return calendar;
        }
        try {
            calendar.setTime(new SimpleDateFormat(format, Locale.US).parse(text));
        } catch (ParseException e) {
            // keeps the current time
        }
        return calendar;
    }
}

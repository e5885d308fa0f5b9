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
 */
public final class DateTimeUtil {
    private static final String ORDER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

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

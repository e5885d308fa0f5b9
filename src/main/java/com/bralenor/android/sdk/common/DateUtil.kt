package com.bralenor.android.sdk.common

import android.annotation.SuppressLint
import com.bralenor.news.model.NewsFeedCard
import com.bralenor.targetoffers.model.CobbReminder
import org.apache.commons.lang3.Range
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Calendar
import java.util.Date

object DateUtil {

    const val FORMAT = "yyyy-MM-dd"

    /**
     * Formats a date and time range, reformatting both times of the range
     *
     * @param input date and time slot. Ex: "Tuesday 3:30PM-8:00PM"
     * @return Date with time range. Ex: "Tuesday:   03:30 PM - 08:00 PM"
     */
    @SuppressLint("SimpleDateFormat")
    @JvmStatic
    fun formatTime(input: String?): String {
        if (input == null) {
            return ""
        }

        // Only the first two space-separated tokens are used, e.g. "Tuesday" and "3:30PM-8:00PM";
        // anything else comes back unchanged.
        val splitDate = input.split(" ")
        if (splitDate.size < 2) {
            return input
        }
        val date = splitDate[0]

        val splitTime = splitDate[1].split("-")
        if (splitTime.size < 2) {
            return input
        }
        val startTime = splitTime[0] // 3:30PM
        val endTime = splitTime[1] // 8:00PM

        return "$date:   ${formatTimePart(startTime)} - ${formatTimePart(endTime)}"
    }

    /**
     * Pads the hour to two digits and separates the AM/PM suffix
     *
     * @param time Ex: "3:30PM"
     * @return Ex: "03:30 PM"
     */
    @SuppressLint("SimpleDateFormat")
    private fun formatTimePart(time: String?): String {
        // Input shorter than 5 chars comes back unchanged, and null becomes "".
        if (time != null && time.length >= 5) {
            val timeShort = time.split(":")
            if (timeShort.size < 2) {
                return time
            }

            val hours = timeShort[0].toIntOrNull()
            // Takes the minutes from "30PM" and the suffix from the end, so "3:30PM" becomes
            // "03:30 PM".
            val minutes = timeShort[1].substring(IntRange(0, 1)) // first 2 chars
            val amPm = time.substring(time.length - 2) // last 2 chars

            // A non-numeric hour returns the input unchanged.
            return hours?.run { "%02d:%s %s".format(hours, minutes, amPm) }
                ?: time
        }
        return time ?: ""
    }

    private fun Calendar.stripTime() {
        this[Calendar.HOUR_OF_DAY] = 0
        this[Calendar.MINUTE] = 0
        this[Calendar.SECOND] = 0
        this[Calendar.MILLISECOND] = 0
    }

    /**
     * A zero period always means false. Otherwise true only when more than period ms have passed,
     * e.g. millis = now - 5000, period = 3000 gives true.
     */
    fun dateAfter(millis: Long, period: Long): Boolean {
        return if (period == 0L) {
            false
        } else {
            val now = Calendar.getInstance().timeInMillis
            now - millis > period
        }
    }

    /**
     * Obtains the Monday date (start of week) and Sunday date (end of week)
     * for the next week
     */
    fun getNextMondayToSunday(): Pair<Date, Date> {
        val startCal = Calendar.getInstance()
        // On a Monday, step off today first so the loop finds the following Monday; the start is
        // always 1 to 7 days ahead.
        if (startCal[Calendar.DAY_OF_WEEK] == (Calendar.MONDAY)) {
            startCal.add(Calendar.DATE, 1)
        }
        while (startCal[Calendar.DAY_OF_WEEK] != (Calendar.MONDAY)) {
            startCal.add(Calendar.DATE, 1)
        }
        // Strip the time only after the loop, so both dates fall at midnight; the end is Sunday at
        // 00:00, not the end of Sunday.
        startCal.stripTime()
        val endCal = startCal.clone() as Calendar
        endCal.add(Calendar.DATE, 6)
        return startCal.time to endCal.time
    }

    /**
     * Discerns whether the current cobb promotion is active,
     * with a reason when it is not
     */
    @SuppressLint("SimpleDateFormat")
    fun isCobbReminderPromotionValid(cobbMetaData: CobbReminder): Pair<Boolean, String> {
        // Empty strings are caught here because parsing them would fail.
        if (cobbMetaData.startDate.isEmpty() || cobbMetaData.expirationDate.isEmpty()) {
            return false to "dates_unavailable"
        }

        return with(Calendar.getInstance()) {
            stripTime()
            val curTime = time
            val startTime = SimpleDateFormat(FORMAT).parse(cobbMetaData.startDate)
            val endTime = SimpleDateFormat(FORMAT).parse(cobbMetaData.expirationDate)
            // Today's midnight is compared with dates parsed at midnight, so the start and
            // expiration days both count as active.
            val isValid = curTime >= startTime && curTime <= endTime
            // Only a past expiration gets a reason; a promotion that has not started yet returns
            // false with an empty reason.
            if (!isValid && endTime < curTime) {
                false to "promotion_expired"
            } else {
                isValid to ""
            }
        }

    }

    /**
     * returns true if the news feed card is valid to be displayed and returns false if not
     */
    @SuppressLint("SimpleDateFormat")
    fun isNewsFeedCardValid(card: NewsFeedCard): Boolean {
        // A card with no dates is always shown; with only one date, the other side is open-ended.
        return if (card.startsAt.isNullOrEmpty() && card.expiresAt.isNullOrEmpty()) {
            true
        } else {
            with(Calendar.getInstance()) {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                val today = time
                when {
                    !card.startsAt.isNullOrEmpty() && !card.expiresAt.isNullOrEmpty() -> {
                        val startsAt = SimpleDateFormat(FORMAT).parse(card.startsAt!!)
                        val expiresAt = SimpleDateFormat(FORMAT).parse(card.expiresAt!!)
                        Range.of(startsAt, expiresAt).contains(today)
                    }
                    !card.startsAt.isNullOrEmpty() -> {
                        today >= SimpleDateFormat(FORMAT).parse(card.startsAt!!)
                    }
                    else -> {
                        today <= SimpleDateFormat(FORMAT).parse(card.expiresAt!!)
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    fun isToday(dateTime: LocalDateTime): Boolean {
        // LocalDate.now() uses the device's default time zone, and only the calendar date is
        // compared.
        return dateTime.toLocalDate() == LocalDate.now()
    }

    @SuppressLint("NewApi")
    fun isTomorrow(dateTime: LocalDateTime): Boolean {
        return dateTime.toLocalDate() == LocalDate.now().plusDays(1)
    }
}

/*
 * Formats one analytics event as a text record (tag, US-locale timestamp, then each entry of the
 * event's data on its own line) and writes it to the caller's stream, letting any IOException
 * propagate.
 */
package com.bralenor.config.networklogs

import com.bralenor.analytics.AnalyticsEvent
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A utility to log analytics calls.
 */

private const val TIME_FORMAT_DATE = "yyyy/MM/dd/HH:mm:ss"

@Throws(IOException::class)
fun logAnalyticsCall(fileOutputStream: FileOutputStream, event: AnalyticsEvent, tag: String) {
    val eventData = event.eventData.toList().joinToString(",\n")
    val timeStamp = SimpleDateFormat(TIME_FORMAT_DATE, Locale.US).format(Date())
    // The three trailing newlines leave blank lines between records when several are written to
    // one stream.
    val data = "$tag: $timeStamp: \n$eventData}\n\n\n"
    fileOutputStream.write(data.toByteArray())
}

/*
 * Builds customer-survey links for two providers by concatenating a base URL, a formatted order
 * date, the store number and the order ID taken from UrlData. Each enum constant sets its own date
 * pattern and field order. baseUrl picks the Spain or global prefix on every read through
 * AlseaUtils.isAlseaSpain(), so the result follows the current region.
 */
package com.bralenor.utils.alsea

import com.bralenor.utils.AlseaUtils
import java.text.SimpleDateFormat

enum class SurveyUrlBuilder {
    MEDALLIA {
        override fun buildUrl(data: UrlData): String {
            // Medallia puts the compact date digits before the store and order; hyphens are
            // stripped from the fallback so it keeps the same digits-only shape.
            val formattedDate = getFormattedDate(data.dateLong, "yyyyMMdd", data.dateOrder.replace("-", ""))
            return "$baseUrl$formattedDate${data.storeNumber}${data.orderId}"
        }
    },
    QUALTRICS {
        override fun buildUrl(data: UrlData): String {
            val formattedDate = getFormattedDate(data.dateLong, "yyyy-MM-dd", data.dateOrder)
            return "$baseUrl${data.storeNumber}$formattedDate${data.orderId}"
        }
    };

    abstract fun buildUrl(data: UrlData): String

    val baseUrl: String
        get() {
            val urls = mapOf(
                MEDALLIA to Pair(
                    "https://survey3.medallia.com/?SURVEY_APP_ID&id=",
                    "https://survey3.medallia.com/?SURVEY_APP_ID_ES&id="
                ),
                QUALTRICS to Pair(
                    "https://survey.example/jfe/form/SURVEY_FORM_ID?id_unico=",
                    "https://feedback.example/"
                )
            )
            // The pair is read as global first, Spain second; the throw is reached only for a
            // constant with no map entry.
            val (globalUrl, spainUrl) = urls[this] ?: throw IllegalArgumentException("Unknown provider: $this")
            return if (AlseaUtils.isAlseaSpain())
                spainUrl
            else
                globalUrl
        }

    fun getFormattedDate(dateLong: Long, formatPattern: String, fallbackDate: String): String {
        return try {
            // The Long is formatted as epoch milliseconds in the default time zone; any formatting
            // failure returns the fallback unchanged.
            SimpleDateFormat(formatPattern).format(dateLong)
        } catch (e: Exception) {
            fallbackDate
        }
    }
}

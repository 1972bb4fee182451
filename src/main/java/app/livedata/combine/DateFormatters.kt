/*
 * Builds date formatters for a given locale. One gives the locale's medium date including the
 * year. The other gives a weekday, day and month with no year, in an order chosen by country.
 */
package app.livedata.combine

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Date formatters of the notifications, in the user's locale.
 */
object DateFormatters {

    fun buildDateWithYearFormatter(locale: Locale): DateTimeFormatter =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale)

    /**
     * For country US, the month name comes before the day number. Every other country gets the day
     * number first.
     */
    fun buildDateFormatter(locale: Locale): DateTimeFormatter =
        DateTimeFormatter.ofPattern(if (locale.country == "US") "EEE, MMM d" else "EEE, d MMM", locale)
}

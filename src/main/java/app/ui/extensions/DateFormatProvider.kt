/*
 * Builds year-less date formatters whose day and month order follows the locale's country:
 * month-first for a fixed set of countries, day-first for every other one.
 */
package app.ui.extensions

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

object DateFormatProvider {

    /** Locales where dates are commonly written month-first. */
    private val monthFirstCountries = setOf("CA", "US", "ZA")

    /**
     * Only the country is checked, so a locale with no country, such as plain English, gets
     * day-first order.
     */
    private fun usesMonthFirst(locale: Locale): Boolean {
        return locale.country in monthFirstCountries
    }

    fun formatterFor(
        formatStyle: FormatStyle,
        locale: Locale
    ): DateTimeFormatter {

        val monthFirst = usesMonthFirst(locale)

        // The styles differ only in how wide the month is; for example, a US locale with FULL puts
        // the full month name before the day, a French locale puts it after, and SHORT uses the
        // bare month number.
        val pattern = when (formatStyle) {

            FormatStyle.FULL -> {
                // No year
                if (monthFirst) "MMMM d" else "d MMMM"
            }

            FormatStyle.LONG -> {
                // No year
                if (monthFirst) "MMM d" else "d MMM"
            }

            FormatStyle.MEDIUM -> {
                // No year
                if (monthFirst) "MM d" else "d MM"
            }

            FormatStyle.SHORT -> {
                // No year
                if (monthFirst) "M d" else "d M"
            }
        }

        return DateTimeFormatter.ofPattern(pattern, locale)
    }

    /**
     * Gives the same pattern as LONG in formatterFor.
     */
    fun shortFormatter(
        locale: Locale
    ): DateTimeFormatter {

        val monthFirst = usesMonthFirst(locale)

        val pattern = if (monthFirst) {
            "MMM d"
        } else {
            "d MMM"
        }

        return DateTimeFormatter.ofPattern(pattern, locale)
    }
}

package app.datetime.format

import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Date-format factories. The full date and month-day formats use the device's default locale.
 *
 * Day comes before month (e.g. "28 Apr") for every locale except exactly [Locale.US],
 * which keeps month-day order (e.g. "Apr 28").
 */
object LocalizedDateFormats {

    /**
     * Full date, e.g. "28 Apr, 2026", or "Apr 28, 2026" for [Locale.US].
     */
    fun localizedDate(): DateTimeFormatter =
        Locale.getDefault().let { locale ->
            DateTimeFormatter.ofPattern(
                if (locale == Locale.US) "MMM d, yyyy" else "d MMM, yyyy",
                locale
            )
        }

    /**
     * Short month-day, e.g. "28 Apr", or "Apr 28" for [Locale.US].
     */
    fun localizedMonthDay(): DateTimeFormatter =
        Locale.getDefault().let { locale ->
            DateTimeFormatter.ofPattern(
                if (locale == Locale.US) "MMM d" else "d MMM",
                locale
            )
        }

    /**
     * Day-of-month only, e.g. "28" — same for all locales.
     */
    fun dayOfMonth(): DateTimeFormatter = DateTimeFormatter.ofPattern("d")

    /**
     * Short day-of-week, e.g. "Mon".
     */
    fun shortWeekday(): DateTimeFormatter = DateTimeFormatter.ofPattern("EEE")

    /**
     * Full day-of-week, e.g. "Monday".
     */
    fun fullWeekday(): DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE")

    /**
     * Narrow day-of-week (single characters).
     */
    fun narrowWeekday(): DateTimeFormatter = DateTimeFormatter.ofPattern("EEEEE")

    /**
     * Month and year only, e.g. "Apr 2026".
     * For day-month-year ordering use [localizedDate].
     */
    fun monthYear(): DateTimeFormatter = DateTimeFormatter.ofPattern("MMM yyyy")
}

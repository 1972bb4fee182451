/*
 * Converts dates, times and date-times to and from ISO-8601 text with the java.time toString and
 * parse methods, so a formatted value parses back to an equal value.
 */
package app.planner.data

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

object DateTimeConverter {
    fun formatDate(value: LocalDate?): String? {
        return value?.toString()
    }

    fun parseDate(value: String?): LocalDate? {
        // A null argument makes value!! throw, and the catch turns that into null just like
        // unparseable text; parseTime and parseDateTime behave the same way.
        return try {
            LocalDate.parse(value!!)
        } catch (exception: Exception) {
            null
        }
    }

    fun formatTime(value: LocalTime?): String? {
        return value?.toString()
    }

    fun parseTime(value: String?): LocalTime? {
        return try {
            LocalTime.parse(value!!)
        } catch (exception: Exception) {
            null
        }
    }

    fun formatDateTime(value: LocalDateTime?): String? {
        return value?.toString()
    }

    fun parseDateTime(value: String?): LocalDateTime? {
        return try {
            LocalDateTime.parse(value!!)
        } catch (exception: Exception) {
            null
        }
    }
}

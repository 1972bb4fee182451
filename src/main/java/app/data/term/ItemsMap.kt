package app.data.term

import android.os.Bundle
import java.time.LocalDate

/**
 * The indicator colours of the calendar's days: each date maps to the colours of its items, in the
 * order they were put. colors holds subject colours by name for callers that look them up.
 */
class ItemsMap(val colors: Bundle) {
    private val contents = HashMap<LocalDate, MutableList<Int>>()

    fun put(date: LocalDate, color: Int) {
        // Each put appends, so the same colour put twice on a date appears twice.
        contents.getOrPut(date) { mutableListOf() }.add(color)
    }

    /**
     * Null, not an empty list, for a date with no items.
     */
    fun get(date: LocalDate): List<Int>? = contents[date]
}

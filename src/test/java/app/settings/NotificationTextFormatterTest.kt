/*
 * Checks the English summaries from NotificationTextFormatter. An empty day set and a full week
 * get fixed phrases, and any other set is listed in week order in the requested TextStyle. A
 * lesson reminder of zero minutes reads as the class start rather than as zero minutes before.
 */
package app.settings

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationTextFormatterTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun agendaDaysAndLessonReminderAreSummarised() {
        val f = NotificationTextFormatter
        assertEquals("No day selected", f.formatDaysOfWeek(context, emptySet(), TextStyle.FULL, Locale.ENGLISH))
        assertEquals("Every day", f.formatDaysOfWeek(context, DayOfWeek.values().toSet(), TextStyle.FULL, Locale.ENGLISH))
        // The set is built with Friday first, yet Monday is printed first, so the days come out
        // sorted in week order.
        assertEquals("Mon, Fri", f.formatDaysOfWeek(context, setOf(DayOfWeek.FRIDAY, DayOfWeek.MONDAY), TextStyle.SHORT, Locale.ENGLISH))
        assertEquals("10 minutes before class", f.formatMinutesBefore(context, 10))
        assertEquals("When the class starts", f.formatMinutesBefore(context, 0))
    }
}

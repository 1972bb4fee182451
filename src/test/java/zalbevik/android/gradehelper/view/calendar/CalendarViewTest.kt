/*
 * Robolectric tests that place a CalendarView with no attributes in a plain AppCompatActivity,
 * wait for the main looper, then inspect its DayTileView children; tiles() flattens the tiles of
 * every MonthView child into one list.
 */
package zalbevik.android.gradehelper.view.calendar

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.dates.YearSetter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class CalendarViewTest {
    /** The day tiles of every month the calendar holds. */
    private fun tiles(calendar: CalendarView) = (0 until calendar.childCount).map { calendar.getChildAt(it) }
        .filterIsInstance<MonthView>()
        .flatMap { month -> (0 until month.childCount).map { month.getChildAt(it) } }
        .filterIsInstance<DayTileView>()

    @Test
    fun tappingADayOfTheShownMonthSelectsOnlyThatDayAndTellsTheListener() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is set before the CalendarView is constructed, so the view is created under
        // AppTheme.
        activity.setTheme(R.style.AppTheme)
        val calendar = CalendarView(activity, null)
        val picked = mutableListOf<LocalDate>()
        calendar.setOnDateChangedListener(YearSetter { picked += it })
        activity.setContentView(calendar)
        shadowOf(Looper.getMainLooper()).idle()

        val tiles = tiles(calendar)
        // Every month has a 15th, and single() proves exactly one tile holds that date even
        // though, as the last assertion checks, the previous month's tiles are present too.
        val day = LocalDate.now().withDayOfMonth(15)
        tiles.single { it.date == day }.performClick()

        assertEquals(listOf(day), picked)
        assertEquals(day, calendar.getDateSelected())
        assertEquals(listOf(day), tiles.filter { it.isSelected }.map { it.date })
        assertTrue(tiles.any { it.date == day.minusMonths(1) })
    }

    /** A month's rows of day tiles: each tile keeps its measured height, so one row ends where the next begins. */
    @Test
    fun dayTileRowsMeetWithoutOverlap() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val calendar = CalendarView(activity, null)
        activity.setContentView(calendar)
        shadowOf(Looper.getMainLooper()).idle()

        val tiles = tiles(calendar)
        // The 8th and the 15th fall in the same month and, seven days apart, in consecutive rows,
        // so the later tile's top must equal the earlier tile's bottom.
        val day = LocalDate.now().withDayOfMonth(8)
        val tile = tiles.single { it.date == day }
        val weekLater = tiles.single { it.date == day.plusDays(7) }
        assertTrue(tile.measuredHeight > 0)
        assertEquals(tile.measuredHeight, tile.height)
        assertEquals(weekLater.top, tile.bottom)
    }
}

package app.holiday

import android.content.Context
import app.livedata.combine.OrdinalFormatter
import app.livedata.combine.TimetableDays
import app.settings.callbacks.PreferencesHelper
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.realm.Timetable
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * Week rotation, shift days and the time texts of the timetable.
 */
object TimetableTimeFormat {

    /**
     * "calendar_start_of_week": 1 Monday, 2 Sunday, anything else the locale's first day.
     */
    @JvmStatic
    fun firstDayOfWeek(context: Context): DayOfWeek =
        when (PreferencesHelper.getPreferences(context).getInt("calendar_start_of_week", 0)) {
            1 -> DayOfWeek.MONDAY
            2 -> DayOfWeek.SUNDAY
            else -> WeekFields.of(context.resources.configuration.locales[0]).firstDayOfWeek
        }

    /**
     * Index of the week of [date] in a rotation of [numberOfWeeks] weeks, where the week of
     * [pivotDate] has index [startWeek]. Weeks whose school days (Monday to Friday) all fall in
     * holidays that push the schedule don't advance the rotation and have index -1.
     */
    @JvmStatic
    fun getIndexOfWeek(
        date: LocalDate,
        pivotDate: LocalDate,
        startWeek: Int,
        numberOfWeeks: Int,
        firstDayOfWeek: DayOfWeek,
        holidays: List<Holiday>
    ): Int {
        // A count of 1 or less gives 0, which also keeps floorMod below from dividing by zero.
        if (numberOfWeeks <= 1) return 0
        // Both dates move back to the first day of their week so the difference counts whole
        // weeks.
        val adjuster = TemporalAdjusters.previousOrSame(firstDayOfWeek)
        val pivotWeek = pivotDate.with(adjuster)
        val dateWeek = date.with(adjuster)
        // Negative when date lies before the pivot.
        val weeks = ChronoUnit.WEEKS.between(pivotWeek, dateWeek)
        val low = minOf(pivotWeek, dateWeek)
        val high = maxOf(pivotWeek, dateWeek)
        val pushedWeeks = pushedWeeks(holidays, adjuster)
        // A week lost to holidays that push the schedule has no index
        if (dateWeek in pushedWeeks) return -1
        // Only weeks strictly between the two count as pushed
        val pushed = pushedWeeks.count { it > low && it < high }
        // Pushed weeks shrink the distance toward zero on either side. Example: pivot index 0,
        // date two weeks later with one pushed week between, rotation of 2: offset 1, index 1.
        val offset = if (weeks >= 0) weeks - pushed else weeks + pushed
        // floorMod keeps dates before the pivot in 0 until numberOfWeeks: offset -1 in a rotation
        // of 3 gives 2.
        return Math.floorMod(startWeek + offset, numberOfWeeks.toLong()).toInt()
    }

    @JvmStatic
    fun getIndexOfWeek(date: LocalDate, timetable: Timetable, firstDayOfWeek: DayOfWeek, holidays: List<Holiday>): Int =
        getIndexOfWeek(date, timetable.startWeekDate, timetable.startWeek, timetable.numberOfWeeks, firstDayOfWeek, holidays)

    /** A day of the first week from [today] on (up to ten years) whose index in the rotation is [indexOfWeek]. */
    @JvmStatic
    fun getRangeStart(
        today: LocalDate, indexOfWeek: Int, pivotDate: LocalDate, startWeek: Int, numberOfWeeks: Int,
        firstDayOfWeek: DayOfWeek, holidays: List<Holiday>
    ): LocalDate? = (0L until 520L).asSequence().map { today.plusWeeks(it) }
        .firstOrNull { getIndexOfWeek(it, pivotDate, startWeek, numberOfWeeks, firstDayOfWeek, holidays) == indexOfWeek }

    /**
     * Week starts, by [adjuster], whose days of Timetable.weekdays all lie in pushing holidays.
     */
    private fun pushedWeeks(holidays: List<Holiday>, adjuster: java.time.temporal.TemporalAdjuster): Set<LocalDate> {
        val pushing = holidays.filter { it.pushSchedule && it.isValidRange() }
        val weeks = HashSet<LocalDate>()
        for (holiday in pushing) {
            // Starts at the week holding the holiday's first day, so a holiday beginning midweek
            // still checks that whole week.
            var week = holiday.startDate.with(adjuster)
            while (week <= holiday.endDate) {
                val schoolDays = (0L..6L).map { week.plusDays(it) }.filter { it.dayOfWeek in Timetable.weekdays }
                // Coverage may come from several holidays together, e.g. one ending Wednesday and
                // another starting Thursday.
                if (schoolDays.all { day -> pushing.any { day >= it.startDate && day <= it.endDate } }) {
                    weeks.add(week)
                }
                week = week.plusWeeks(1)
            }
        }
        return weeks
    }

    /**
     * Index of the shift day of [date] in a cycle of [numberOfDays] days that starts with index 0
     * on [startDay]. Only days of [daysOfWeek] (DayOfWeek values) count, and days of holidays that
     * push the schedule are skipped. -1 when [date] is not one of those days.
     */
    @JvmStatic
    fun getShiftIndexOfDay(
        date: LocalDate,
        daysOfWeek: List<Int>,
        startDay: LocalDate,
        numberOfDays: Int,
        holidays: List<Holiday>
    ): Int {
        // A cycle length of zero or less returns -1 before floorMod could divide by it.
        if (numberOfDays <= 0 || date.dayOfWeek.value !in daysOfWeek) return -1
        val pushing = holidays.filter { it.pushSchedule }
        fun counts(day: LocalDate) =
            day.dayOfWeek.value in daysOfWeek && pushing.none { day >= it.startDate && day <= it.endDate }
        var count = 0L
        // Counts from the earlier day, included, up to the later, excluded, so startDay has index
        // 0. Example: Monday to Friday, start Monday, date Wednesday: 2 days counted, index 2 in a
        // 3-day cycle, 0 in a 2-day one.
        var day = minOf(date, startDay)
        val end = maxOf(date, startDay)
        // Walks day by day, so the cost grows with the distance from startDay.
        while (day < end) {
            if (counts(day)) count++
            day = day.plusDays(1)
        }
        if (date < startDay) count = -count
        // Days before startDay wrap: the Friday before a Monday start counts -1, index 2 in a
        // 3-day cycle.
        return Math.floorMod(count, numberOfDays.toLong()).toInt()
    }

    /**
     * Shift index of [date] for a shift timetable, -1 for a weekly one.
     */
    @JvmStatic
    fun getShiftIndex(date: LocalDate, timetable: Timetable, holidays: List<Holiday>): Int =
        if (timetable.scheduling != Timetable.Scheduling.SHIFT) -1
        else getShiftIndexOfDay(date, timetable.shiftDaysOfWeek.sorted(), timetable.shiftStartDay, timetable.shiftNumberOfDays, holidays)

    /** "Day 2" for shift index 1. */
    @JvmStatic
    fun getShiftName(shiftIndex: Int, context: Context): String =
        context.getString(R.string.timetable_day_format, (shiftIndex + 1).toString())

    /** "Week 2" for week index 1; [numberOfWeeks] is the size of the rotation. */
    @JvmStatic
    fun weekLabel(context: Context, indexOfWeek: Int, numberOfWeeks: Int): String =
        context.getString(R.string.timetable_week_format, (indexOfWeek.coerceIn(0, maxOf(numberOfWeeks - 1, 0)) + 1).toString())

    /**
     * "8:30 - 9:30" for hours (minutes since midnight), "3rd period" or "3rd - 4th period" for
     * periods. Null when the start for that format is missing.
     */
    @JvmStatic
    fun formatTimeRange(
        context: Context,
        startTimeInMinutes: Long?,
        endTimeInMinutes: Long?,
        startTimeInPeriods: Int?,
        endTimeInPeriods: Int?,
        timeFormat: Timetable.TimeFormat,
        locale: Locale
    ): String? = when (timeFormat) {
        // A period range ending where it starts is shown as a single period.
        Timetable.TimeFormat.PERIOD -> startTimeInPeriods?.let { start ->
            if (endTimeInPeriods == null || endTimeInPeriods == start) {
                context.getString(R.string.home_classes_period_format, OrdinalFormatter.formatOrdinal(start, locale))
            } else {
                context.getString(R.string.home_classes_period_range_format, OrdinalFormatter.formatOrdinal(start, locale), OrdinalFormatter.formatOrdinal(endTimeInPeriods, locale))
            }
        }
        // Minutes are narrowed to Int for formatTime; a missing end shows only the start.
        Timetable.TimeFormat.HOUR -> startTimeInMinutes?.let { start ->
            if (endTimeInMinutes == null) TimetableDays.formatTime(context, locale, start.toInt())
            else String.format("%s - %s", TimetableDays.formatTime(context, locale, start.toInt()), TimetableDays.formatTime(context, locale, endTimeInMinutes.toInt()))
        }
    }

    /**
     * The lessons of [timetable] on [date], sorted by start. None on a holiday or outside the
     * timetable's dates. A recurring occurrence without a pattern follows the timetable: its
     * weekday and week of the rotation, or its shift day. A cancelled or moved instance is left out
     * and a moved one shows on its new date with its new times.
     */
    @JvmStatic
    fun lessonsOn(
        lessons: List<Lesson>,
        date: LocalDate,
        timetable: Timetable,
        holidays: List<Holiday>,
        firstDayOfWeek: DayOfWeek
    ): List<Lesson2> {
        // Any holiday empties the day, whether or not it pushes the schedule.
        if (holidays.any { date >= it.startDate && date <= it.endDate }) return emptyList()
        // A null start or end date leaves that side open.
        if (timetable.startDate?.let { date < it } == true || timetable.endDate?.let { date > it } == true) return emptyList()
        val result = ArrayList<Lesson2>()
        for (lesson in lessons) {
            for (occurrence in lesson.occurrences.orEmpty()) {
                val exceptions = occurrence.instanceExceptions.orEmpty()
                // Exceptions are looked up by the date being built.
                val exception = exceptions[date]
                // A cancelled or moved instance is dropped from this date.
                if ((exception == null || !(exception.isCancelled || exception.isRescheduled)) &&
                    occursOn(occurrence, date, timetable, holidays, firstDayOfWeek)
                ) {
                    result.add(Lesson2(lesson, occurrence, date, timetable.timeFormat,
                        occurrence.timeStartInMinutes, occurrence.timeEndInMinutes,
                        occurrence.timeStartInPeriods, occurrence.timeEndInPeriods))
                }
                // Moved instances land on their new date whether or not the occurrence matches it;
                // a cancelled one is skipped even when marked moved. Unset times fall back to the
                // occurrence's.
                exceptions.values.filter { it.isRescheduled && !it.isCancelled && it.rescheduledDate == date }.forEach {
                    result.add(Lesson2(lesson, occurrence, date, timetable.timeFormat,
                        it.timeStartInMinutes ?: occurrence.timeStartInMinutes, it.timeEndInMinutes ?: occurrence.timeEndInMinutes,
                        it.timeStartInPeriods ?: occurrence.timeStartInPeriods, it.timeEndInPeriods ?: occurrence.timeEndInPeriods))
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return result.sortedWith(TimetableComparator(timetable) as Comparator<Lesson2>)
    }

    private fun occursOn(
        occurrence: LessonOccurrence,
        date: LocalDate,
        timetable: Timetable,
        holidays: List<Holiday>,
        firstDayOfWeek: DayOfWeek
    ): Boolean {
        // One-off occurrences match only their own date.
        if (!occurrence.isRecurring) return occurrence.date == date
        // Without a pattern the occurrence follows the timetable: same weekday and week index, or
        // the same shift day index.
        val pattern = occurrence.recurringPattern
            ?: return when (timetable.scheduling) {
                Timetable.Scheduling.WEEKLY -> date.dayOfWeek == occurrence.date.dayOfWeek &&
                    getIndexOfWeek(date, timetable, firstDayOfWeek, holidays) == occurrence.indexOfWeek
                Timetable.Scheduling.SHIFT -> getShiftIndex(date, timetable, holidays) == occurrence.indexOfDay
            }
        val start = occurrence.date
        // Nothing before the first date or after the pattern's end date.
        if (date < start || pattern.endDate?.let { date > it } == true) return false
        // separationCount is the gap between repeats: 0 repeats every time, 1 every other.
        val every = (pattern.separationCount + 1).toLong()
        return when (pattern.recurringType) {
            // Every 2 days from the 1st matches the 3rd and 5th.
            RecurringPattern.RecurringType.DAILY -> ChronoUnit.DAYS.between(start, date) % every == 0L
            RecurringPattern.RecurringType.WEEKLY -> {
                val adjuster = TemporalAdjusters.previousOrSame(firstDayOfWeek)
                // A missing or empty weekday set means the start's own weekday.
                val days = pattern.daysOfWeek?.takeIf { it.isNotEmpty() } ?: setOf(start.dayOfWeek.value)
                // Weeks are counted between week starts, so every listed day of a matching week
                // counts.
                date.dayOfWeek.value in days && ChronoUnit.WEEKS.between(start.with(adjuster), date.with(adjuster)) % every == 0L
            }
            // Months are counted from the 1st; a start on the 31st never matches a shorter month.
            RecurringPattern.RecurringType.MONTHLY -> date.dayOfMonth == start.dayOfMonth &&
                ChronoUnit.MONTHS.between(start.withDayOfMonth(1), date.withDayOfMonth(1)) % every == 0L
            // A start on 29 February matches only in leap years that fit the step.
            RecurringPattern.RecurringType.YEARLY -> date.dayOfMonth == start.dayOfMonth && date.month == start.month &&
                (date.year - start.year) % every == 0L
        }
    }
}

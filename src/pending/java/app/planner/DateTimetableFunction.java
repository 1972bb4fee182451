/*
 * Four-argument adapter bound to a DayScheduleViewModel. When it forwards a call to the static
 * combineLessons, it puts the bound model ahead of the four inputs.
 */
package app.planner;

import app.functions.QuaternaryFunction;
import zalbevik.android.gradehelper.realm.Timetable;
import java.time.LocalDate;

import java.util.List;

public final class DateTimetableFunction implements QuaternaryFunction {
    public final DayScheduleViewModel owner;

    public DateTimetableFunction(DayScheduleViewModel dayScheduleViewModel) {
        this.owner = dayScheduleViewModel;
    }

    @Override
    public final Object apply(Object first, Object second, Object third, Object fourth) {
        // Inputs must come as list, LocalDate, Timetable, list. Any other order fails a cast with
        // ClassCastException before combineLessons runs.
        return DayScheduleViewModel.combineLessons(this.owner, (List) first, (LocalDate) second, (Timetable) third, (List) fourth);
    }
}

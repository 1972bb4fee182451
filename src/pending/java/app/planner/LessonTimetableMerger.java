/*
 * Binds a CalendarViewModel and forwards four inputs, together with that view model, to
 * CalendarViewModel.lessonsFor.
 */
package app.planner;

import app.functions.QuaternaryFunction;
import zalbevik.android.gradehelper.realm.Timetable;

import java.time.LocalDate;

import java.util.List;

public final class LessonTimetableMerger implements QuaternaryFunction {
    public final CalendarViewModel owner;

    public LessonTimetableMerger(CalendarViewModel calendarViewModel) {
        this.owner = calendarViewModel;
    }

    @Override
    public final Object apply(Object timetableList, Object selectedDate, Object timetable, Object holidayList) {
        // The two List casts cannot tell a timetable list from a holiday list, so the first and
        // fourth arguments must come in this order or lessonsFor gets the wrong data without any
        // error.
        return CalendarViewModel.lessonsFor(owner, (List) timetableList, (LocalDate) selectedDate, (Timetable) timetable, (List) holidayList);
    }
}

/*
 * Stateless three-argument adapter that casts a Timetable, a list and a LocalDate, in that order,
 * and forwards them to TimetableViewModel2.newDayState2.
 */
package app.planner;

import app.functions.TernaryFunction;
import zalbevik.android.gradehelper.realm.Timetable;
import java.time.LocalDate;

import java.util.List;

public final class TimetableDateFunction implements TernaryFunction {
    @Override
    public final Object invoke(Object first, Object second, Object third) {
        return TimetableViewModel2.newDayState2((Timetable) first, (List) second, (LocalDate) third);
    }
}

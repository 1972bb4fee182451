/*
 * Six-argument adapter bound to a TimetableViewModel3. It puts that model ahead of its inputs when
 * calling the static createScheduleState.
 */
package app.planner;

import app.functions.SenaryFunction;
import zalbevik.android.gradehelper.realm.Timetable;
import java.time.LocalDate;

import java.util.List;

public final class TimetableSixFunction implements SenaryFunction {
    public final TimetableViewModel3 owner;

    public TimetableSixFunction(TimetableViewModel3 timetableViewModel3) {
        this.owner = timetableViewModel3;
    }

    @Override
    public final Object apply(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        // Inputs must come as Timetable, list, list, LocalDate, Integer, WeekendVisibility. Any
        // input out of place fails its cast with ClassCastException before createScheduleState
        // runs.
        return TimetableViewModel3.createScheduleState(this.owner, (Timetable) first, (List) second, (List) third, (LocalDate) fourth, (Integer) fifth, (WeekendVisibility) sixth);
    }
}

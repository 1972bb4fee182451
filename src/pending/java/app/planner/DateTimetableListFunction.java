/*
 * Four-argument adapter bound to an AgendaViewModel. It puts that model ahead of its inputs when
 * calling the static buildEvents.
 */
package app.planner;

import app.functions.QuaternaryFunction;
import zalbevik.android.gradehelper.realm.Timetable;
import java.time.LocalDate;

import java.util.List;

public final class DateTimetableListFunction implements QuaternaryFunction {
    public final AgendaViewModel owner;

    public DateTimetableListFunction(AgendaViewModel agendaViewModel) {
        this.owner = agendaViewModel;
    }

    @Override
    public final Object apply(Object first, Object second, Object third, Object fourth) {
        // Expected input order is LocalDate, Timetable, list, list. A mismatched type fails its
        // cast before buildEvents is reached.
        return AgendaViewModel.buildEvents(this.owner, (LocalDate) first, (Timetable) second, (List) third, (List) fourth);
    }
}

/*
 * Two-argument callback that casts a Planner and a LocalDate, in that order, and returns the
 * result of CalendarViewModel.selectionForDay for them.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Planner;

import java.time.LocalDate;

public final class PlannerDateMerger implements BinaryFunction {
    @Override
    public final Object invoke(Object planner, Object selectedDate) {
        return CalendarViewModel.selectionForDay((Planner) planner, (LocalDate) selectedDate);
    }
}

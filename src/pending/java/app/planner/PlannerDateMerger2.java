/*
 * Two-argument callback that casts a Planner and a LocalDate, in that order, and returns what
 * CalendarViewModel.selectionForMonth gives for them.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Planner;

import java.time.LocalDate;

public final class PlannerDateMerger2 implements BinaryFunction {
    @Override
    public final Object invoke(Object planner, Object selectedDate) {
        return CalendarViewModel.selectionForMonth((Planner) planner, (LocalDate) selectedDate);
    }
}

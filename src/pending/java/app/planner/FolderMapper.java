/*
 * Casts its input to PlannerViewModel.TimetableSelection and returns what
 * PlannerViewModel.selectedTimetableOf yields for it.
 */
package app.planner;

import app.functions.CountCallback;

public final class FolderMapper implements CountCallback {
    @Override
    public final Object invoke(Object selection) {
        return PlannerViewModel.selectedTimetableOf((PlannerViewModel.TimetableSelection) selection);
    }
}

/*
 * Two-argument adapter bound to a LessonEditViewModel. It casts a Planner and a String and returns
 * the static loadPlannerTimetable result for the model and both values.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerStringLookupFunction implements BinaryFunction {
    public final LessonEditViewModel owner;

    public PlannerStringLookupFunction(LessonEditViewModel lessonEditViewModel) {
        this.owner = lessonEditViewModel;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // The order is fixed: the first input must be a Planner and the second a String.
        return LessonEditViewModel.loadPlannerTimetable(this.owner, (Planner) first, (String) second);
    }
}

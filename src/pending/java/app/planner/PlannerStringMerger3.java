/*
 * Binds a LessonEditViewModel and, on each call, passes it with a Planner and a String key, in
 * that order, to LessonEditViewModel.resolveTimetable.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerStringMerger3 implements BinaryFunction {
    public final LessonEditViewModel owner;

    public PlannerStringMerger3(LessonEditViewModel lessonEditViewModel) {
        this.owner = lessonEditViewModel;
    }

    @Override
    public final Object invoke(Object planner, Object dayKey) {
        return LessonEditViewModel.resolveTimetable(owner, (Planner) planner, (String) dayKey);
    }
}

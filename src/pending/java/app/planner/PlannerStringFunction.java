/*
 * Two-argument adapter bound to a LessonOccurrenceViewModel. It combines a Planner and a String
 * into the static createPlannerQuery result, with the model passed first.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerStringFunction implements BinaryFunction {
    public final LessonOccurrenceViewModel owner;

    public PlannerStringFunction(LessonOccurrenceViewModel lessonOccurrenceViewModel) {
        this.owner = lessonOccurrenceViewModel;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // The inputs must come as Planner then String, and a wrong type fails its cast.
        return LessonOccurrenceViewModel.createPlannerQuery(this.owner, (Planner) first, (String) second);
    }
}
